/*
 * Both values come from the system uncached; a null ANDROID_ID becomes an empty string, so callers
 * always get non-null text.
 */
package com.kc.scan.spirit.util

import android.os.Build
import android.provider.Settings
import com.kc.scan.spirit.app.JLMyApplication

object SMJLDeviceUtils {
    fun getManufacturer(): String = Build.MANUFACTURER

    /** The device's ANDROID_ID, stable for this app on this device. */
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(JLMyApplication.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
