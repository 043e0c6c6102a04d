// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2), not served by Maven Central:
// the outcome of asking for one permission.
package com.tbruyelle.rxpermissions2

class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)
