/*
 * An OkHttp interceptor that copies a fixed header map onto every outgoing request before passing
 * it down the chain.
 */
package com.kc.scan.spirit.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common parameters to every request as headers.
 */
class SMJLHttpCommonInterceptor(private val headers: Map<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header replaces any earlier value of the same name; values are sent through toString.
        headers.forEach { (name, value) -> builder.header(name, value.toString()) }
        return chain.proceed(builder.build())
    }
}
