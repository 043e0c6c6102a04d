// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk): the served SDK's classes fail the JVM's bytecode
// verifier, so they can't run under Robolectric, and its collection service is out of reach. This plain stand-in
// keeps the calls the app makes and counts the events it is sent, reporting them nowhere.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    /** Events sent so far, by id. */
    @JvmStatic
    val events = HashMap<String, Int>()

    @JvmStatic
    fun onEvent(context: Context?, eventId: String) {
        synchronized(events) { events[eventId] = (events[eventId] ?: 0) + 1 }
    }

    /**
     * Ignores the mode, where Umeng switches between automatic and manual page tracking.
     */
    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
    }
}
