package com.kc.scan.spirit.api

const val debugUrl = "https://t-app-api.scanapp.example/"
const val newUrl = "https://app-api.scanapp.example/"
const val NEW_URL = 1
const val IS_DEBUG = false


fun getHost(apiType: Int): String {
    // Only NEW_URL assigns host. Any other apiType throws on return because the lateinit is still
    // unset. The system property spirit.api.url, when set, points NEW_URL at another server.
    lateinit var host: String
    when (apiType) {
        NEW_URL -> host = System.getProperty("spirit.api.url") ?: newUrl
    }
    return host
}
