// Stand-in for SoulPermission's CheckRequestPermissionsListener (com.qw.soul.permission.callbcak, the library's spelling).
package com.qw.soul.permission.callbcak

import com.qw.soul.permission.bean.Permission

interface CheckRequestPermissionsListener {
    fun onAllPermissionOk(allPermissions: Array<Permission>)
    fun onPermissionDenied(refusedPermissions: Array<Permission>)
}
