/*
 * Gives the base client a shared cookie jar and creates the SMJLApiService only on first use,
 * reusing that instance afterwards.
 */
package com.kc.scan.spirit.api

import okhttp3.OkHttpClient

class SMJLRetrofitClient(hostType: Int) : SMJLBaseRetrofitClient() {

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        val cookieJar = SMJLCookieClass.getCookieJar()
        builder.cookieJar(cookieJar)
    }

    private val serviceDelegate = lazy {
        getService(SMJLApiService::class.java, hostType)
    }

    fun getService(): SMJLApiService = serviceDelegate.value

}
