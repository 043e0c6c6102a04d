/*
 * Answers permission questions three ways: standard platform calls, vivo's permission content
 * provider queried by this package's name, and Xiaomi app ops reached by reflection. The go and
 * request methods open a settings page through start, which falls back to the app's details page.
 * Every vendor path turns a failure into the not-allowed answer, so on other phones these calls
 * report not allowed instead of throwing.
 */
package com.kc.scan.spirit.util

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/**
 * Permission states and the settings pages of the phone makers (Xiaomi, vivo) for the settings screen.
 * A status of 0 means allowed, 1 not allowed.
 */
object SMJLAppRomutils {

    fun goVivoMainager(activity: Activity) {
        val intent = Intent().setComponent(
            ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
        ).putExtra("packagename", activity.packageName)
        start(activity, intent)
    }

    fun goMiMainager(activity: Activity) {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR").setComponent(
            ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        ).putExtra("extra_pkgname", activity.packageName)
        start(activity, intent)
    }

    fun requestFloatPermission(activity: Activity) {
        start(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
    }

    fun isWallpaperPermissionGranted(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun checkFloatPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun getFloatPermissionStatus(context: Context): Int = if (checkFloatPermission(context)) 0 else 1

    fun getVivoLockStatus(context: Context): Int =
        vivoState(context, "content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action")

    fun getvivoBgStartActivityPermissionStatus(context: Context): Int =
        vivoState(context, "content://com.vivo.permissionmanager.provider.permission/start_bg_activity")

    /** Xiaomi's app op 10021: start activities from the background. */
    fun canBackgroundStart(context: Context): Boolean = miuiOpAllowed(context, 10021)

    /** Xiaomi's app op 10020: show on the lock screen. */
    fun canShowLockView(context: Context): Boolean = miuiOpAllowed(context, 10020)

    fun isIgnoringBatteryOptimizations(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

    /**
     * The vendor pages are named by explicit component, so on a phone without them startActivity
     * throws ActivityNotFoundException and the app details page opens instead; an exception from
     * that fallback reaches the caller.
     */
    private fun start(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
        }
    }

    /**
     * Reads the currentstate column of this package's row; a null cursor, no row, a missing column
     * or any exception all give 1, and any other stored value is returned as it is.
     */
    private fun vivoState(context: Context, uri: String): Int {
        try {
            context.contentResolver.query(Uri.parse(uri), null, "pkgname = ?", arrayOf(context.packageName), null)?.use {
                // Returning from inside use still closes the cursor.
                if (it.moveToFirst()) return it.getInt(it.getColumnIndexOrThrow("currentstate"))
            }
        } catch (e: Exception) {
        }
        return 1
    }

    /**
     * Calls the integer-op form of checkOpNoThrow by reflection, as these ops have only numeric
     * codes; if the method is missing or the call is refused, the catch gives false.
     */
    private fun miuiOpAllowed(context: Context, op: Int): Boolean = try {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val method = AppOpsManager::class.java.getMethod("checkOpNoThrow", Int::class.java, Int::class.java, String::class.java)
        // invoke returns a boxed value, and == compares it by equals, so a boxed MODE_ALLOWED
        // matches.
        method.invoke(ops, op, android.os.Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }
}
