/*
 * Both checks ask the system afresh on every call and keep nothing, so the settings screen can
 * check again after the user returns from the usage access page.
 */
package com.kc.scan.spirit.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings

/** Usage access (app usage statistics) for the settings screen. */
object LockUtil {
    /** True when the phone has a usage access settings page to send the user to. */
    fun isNoOption(context: Context): Boolean =
        context.packageManager.queryIntentActivities(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()

    fun isStatAccessPermissionSet(context: Context): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Only MODE_ALLOWED counts; any other mode, MODE_DEFAULT included, gives false.
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.packageName) ==
                AppOpsManager.MODE_ALLOWED
    }
}
