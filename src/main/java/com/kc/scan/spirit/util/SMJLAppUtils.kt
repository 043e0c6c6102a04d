/*
 * Reads this package's version name, empty when the manifest sets none.
 */
package com.kc.scan.spirit.util

import com.kc.scan.spirit.app.JLMyApplication

object SMJLAppUtils {
    fun getAppVersionName(): String {
        val context = JLMyApplication.CONTEXT
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
