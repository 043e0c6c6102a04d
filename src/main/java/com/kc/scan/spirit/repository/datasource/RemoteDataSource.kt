/*
 * Runs the app's network requests through a service built by SMJLRetrofitClient for NEW_URL and
 * turns each response into a ResultDataSMJL. Feedback and update lookups go through public
 * wrappers that pass the raw request functions to safeApiCall. Translation instead checks
 * error_code itself and reports failure as ErrorMessage, not Error. Each request builds a new
 * client.
 */
package com.kc.scan.spirit.repository.datasource

import com.kc.scan.spirit.api.NEW_URL
import com.kc.scan.spirit.api.SMJLRetrofitClient
import com.kc.scan.spirit.bean.FeedbackBean
import com.kc.scan.spirit.bean.JLUpdateBean
import com.kc.scan.spirit.bean.JLUpdateRequest
import com.kc.scan.spirit.bean.TranslationResponse
import com.kc.scan.spirit.bean.base.ResultDataSMJL
import com.kc.scan.spirit.util.ObjectUtils
import com.kc.scan.spirit.util.safeApiCall

import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.IOException

class RemoteDataSource {

    suspend fun feedback(bean: FeedbackBean): ResultDataSMJL<String> =safeApiCall{
            requestFeedback(bean)
        }

    suspend fun getTranslation(q: String,param:HashMap<String, RequestBody>,body:MultipartBody.Part): ResultDataSMJL<TranslationResponse> {
        val response =
            SMJLRetrofitClient(NEW_URL).getService().getTranslation(q,param,body)
        // Success needs an error_code of 0 and data that ObjectUtils.isEmpty does not call empty.
        // Code 0 with empty data gives the fixed message, and any other code passes the server's
        // error_msg through.
        return when(response.error_code){
            0->{
                if (ObjectUtils.isEmpty(response.data)){
                    ResultDataSMJL.ErrorMessage("failed to translation")
                } else ResultDataSMJL.Success(response.data!!)
            }
            else-> ResultDataSMJL.ErrorMessage(response.error_msg)
        }
    }

    suspend fun getUpdateStatu(request:JLUpdateRequest):ResultDataSMJL<JLUpdateBean> = safeApiCall{
        updateStatu(request) }



    // 上传反馈信息
    suspend fun requestFeedback(bean: FeedbackBean): ResultDataSMJL<String> {
        // 获取Retrofit实例并初始化API服务
        val retrofit =
            SMJLRetrofitClient(NEW_URL).getService()

        // 发起请求，获取Result对象
        val response = retrofit.getFeedResult(bean)

        // 使用Result对象的状态码（或其他标识）来判断请求是否成功
        return if (response.code == 200) {
            // Only a code of exactly 200 counts as success. Any other code becomes an Error that
            // wraps an IOException with the server message appended.
            ResultDataSMJL.Success(response.data!!)
        } else {
            ResultDataSMJL.Error(IOException("Failed to get feedback${response.message}"))
        }
    }

    //获取更新
    suspend fun updateStatu(request:JLUpdateRequest):ResultDataSMJL<JLUpdateBean>{
        val retrofit=SMJLRetrofitClient(NEW_URL).getService()
        //发起请求，获取result对象
        val response=retrofit.getUpdate(request)
        // Same rule as feedback: 200 means success, and any other code turns response.message into
        // an IOException.
        return if (response.code==200){
            ResultDataSMJL.Success(response.data!!)
        }else{
            ResultDataSMJL.Error(IOException("Failed to ${response.message}"))
        }
    }

}
