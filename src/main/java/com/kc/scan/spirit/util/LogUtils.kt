/*
 * Logs at error level, writing the text null when the message is null.
 */
package com.kc.scan.spirit.util

import android.util.Log

object LogUtils {
    fun eTag(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }
}
