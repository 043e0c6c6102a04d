// Stand-in for SoulPermission's Permission (com.qw.soul.permission.bean): one permission and whether it is held.
package com.qw.soul.permission.bean

class Permission(val permissionName: String, val granted: Boolean)
