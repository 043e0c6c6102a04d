/*
 * Keeps cookies only in memory, in a map from host to the latest list, and guards every access by
 * locking on the object. The jar returned by getCookieJar is what an OkHttp client needs to save
 * and send them.
 */
package com.kc.scan.spirit.api

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * The cookies the backend sets, by host, for the life of the process.
 */
object SMJLCookieClass {
    private val cookies = HashMap<String, List<Cookie>>()

    private val cookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // A non-empty response replaces the whole list for its host; an empty one leaves the
            // old list in place.
            if (cookies.isNotEmpty()) synchronized(this@SMJLCookieClass) { this@SMJLCookieClass.cookies[url.host] = cookies }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> =
            synchronized(this@SMJLCookieClass) { cookies[url.host].orEmpty().filter { it.expiresAt > System.currentTimeMillis() } }
    }

    fun getCookieJar(): CookieJar = cookieJar

    /**
     * True when any host has a non-empty list, expired cookies included.
     */
    fun hasCookie(): Boolean = synchronized(this) { cookies.values.any { it.isNotEmpty() } }
}
