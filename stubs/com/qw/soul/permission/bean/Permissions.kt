// Stand-in for SoulPermission's Permissions (com.qw.soul.permission.bean): the names asked for.
package com.qw.soul.permission.bean

class Permissions private constructor(val names: Array<out String>) {
    companion object {
        @JvmStatic
        fun build(vararg names: String): Permissions = Permissions(names)
    }
}
