// Stand-in for SoulPermission (com.qw.soul.permission, not served): checks the asked permissions against the
// application and reports which are held. It does not show the system request dialog (a device matter).
package com.qw.soul.permission

import android.app.ActivityThread
import android.content.pm.PackageManager
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener

class SoulPermission private constructor() {

    fun checkAndRequestPermissions(permissions: Permissions, listener: CheckRequestPermissionsListener) {
        val context = ActivityThread.currentApplication()
        val all = permissions.names.map {
            Permission(it, context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED)
        }.toTypedArray()
        val denied = all.filter { !it.granted }.toTypedArray()
        if (denied.isEmpty()) listener.onAllPermissionOk(all) else listener.onPermissionDenied(denied)
    }

    companion object {
        private val instance = SoulPermission()

        @JvmStatic
        fun getInstance(): SoulPermission = instance
    }
}
