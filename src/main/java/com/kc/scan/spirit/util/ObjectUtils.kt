/*
 * Decides emptiness by runtime type: every other type, an empty array included, is never empty.
 */
package com.kc.scan.spirit.util

object ObjectUtils {
    /** null, an empty char sequence, collection or map. */
    fun isEmpty(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> obj.isEmpty()
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        else -> false
    }

    fun isNotEmpty(obj: Any?): Boolean = !isEmpty(obj)
}
