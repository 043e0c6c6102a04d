/*
 * Declares Retrofit suspend calls to the app server and to an image translation service. The three
 * JSON POSTs use paths relative to the Retrofit base URL. Their replies come back as ApiResult, so
 * callers expect code 200. The translation call returns SMJLApiResult, where success means
 * error_code 0.
 */
package com.kc.scan.spirit.api

import com.kc.scan.spirit.bean.AgreementConfig
import com.kc.scan.spirit.bean.FeedbackBean
import com.kc.scan.spirit.bean.JLUpdateBean
import com.kc.scan.spirit.bean.JLUpdateRequest
import com.kc.scan.spirit.bean.TranslationResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

import java.util.HashMap

interface SMJLApiService {

    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body request: JLUpdateRequest): ApiResult<JLUpdateBean>

    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body request: FeedbackBean): ApiResult<String>

    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiResult<List<AgreementConfig>>

    /**
     * The absolute URL makes Retrofit skip the base URL. Each params entry is sent as a named form
     * part, body is sent as the file part, and the token goes in the query string.
     */
    @Multipart
    @POST("https://aip.baidubce.com/file/2.0/mt/pictrans/v1")
    suspend fun getTranslation(
        @Query("access_token") accessToken: String,
        @PartMap params: HashMap<String, RequestBody>,
        @Part body: MultipartBody.Part
    ): SMJLApiResult<TranslationResponse>

}
