/*
 * Callable from any thread: the toast is built and shown on the main thread through ThreadUtils.
 */
package com.kc.scan.spirit.util

import android.widget.Toast
import com.kc.scan.spirit.app.JLMyApplication

object ToastUtils {
    @JvmStatic
    fun showShort(text: String?) {
        ThreadUtils.runOnUiThread { Toast.makeText(JLMyApplication.CONTEXT, text, Toast.LENGTH_SHORT).show() }
    }
}
