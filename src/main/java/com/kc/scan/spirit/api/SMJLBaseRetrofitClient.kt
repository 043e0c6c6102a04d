/*
 * Builds Retrofit services on a shared OkHttp setup: getService makes a fresh client whose
 * interceptors add common request parameters, log at BASIC level, buffer each response body and,
 * when a system property is set, redirect requests to another server. Subclasses extend the client
 * through handleBuilder, which runs last, so anything it adds follows the built-in interceptors.
 */
package com.kc.scan.spirit.api

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.SMJLAppUtils
import com.kc.scan.spirit.util.SMJLDeviceUtils
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class SMJLBaseRetrofitClient {

    // Reads the whole body and puts a fresh copy back into the response
    @SuppressLint("BinaryOperationInTimber")
    val mLoggingInterceptor = Interceptor { chain ->
        val request = chain.request()
        val t1 = System.nanoTime()
        val response = chain.proceed(chain.request())
        val t2 = System.nanoTime()
        val mediaType: MediaType? = response.body?.contentType()
        val content = response.body?.string()
        response.newBuilder()
            .body(content?.toResponseBody(mediaType))
            .build()
    }

    /**
     * Interceptors run in the order they are added: the common-parameter one first, then both
     * logging steps, then the optional host rewrite, then whatever handleBuilder adds.
     */
    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        builder.addInterceptor(SMJLHttpCommonInterceptor(getCommonHeadParams()))
        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(mLoggingInterceptor)
        // TIME_OUT is counted in seconds, so both connect and read give up after 5 seconds.
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        // With spirit.api.url set, absolute URLs (the picture translation) go to that server too.
        System.getProperty("spirit.api.url")?.toHttpUrl()?.let { api ->
            builder.addInterceptor { chain ->
                val url = chain.request().url.newBuilder().scheme(api.scheme).host(api.host).port(api.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
        }
        handleBuilder(builder)
        return builder.build()
    }

    companion object {
        const val TIME_OUT = 5
    }

    /**
     * The map is built once per client, when getClient hands it to SMJLHttpCommonInterceptor;
     * subclasses may override it to change the set.
     */
    open fun getCommonHeadParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["brand"] = SMJLDeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        params["reqtime"] = System.currentTimeMillis()
        params["reqAppSource"] = "smjl"
        // Dots are stripped before parsing, so version "2.1.0" becomes 210; any other non-digit
        // character makes toInt throw.
        params["appver"] = SMJLAppUtils.getAppVersionName().replace(".", "").toInt()
        params["reqimei"] = ""
        params["channel"] = MmkvUtil.getString("dst_chl") ?: ""
        return params
    }

    fun <S> getService(
        serviceClass: Class<S>,
        environment: Int
    ): S {
        // Nothing is cached here, so every call builds a new OkHttpClient and Retrofit instance;
        // SMJLRetrofitClient keeps its own result lazily.
        val retrofit = Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(
                GsonConverterFactory.create(
                    Gson()
                )
            )
            .baseUrl(getHost(environment))
            .build()
        return retrofit.create(serviceClass)
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)
}
