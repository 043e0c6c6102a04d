/*
 * One handler on the main looper serves every call, so posted blocks run in the order they were
 * posted.
 */
package com.kc.scan.spirit.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs at once on the main thread, else posts to it. */
    fun runOnUiThread(runnable: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable() else mainHandler.post(runnable)
    }
}
