/*
 * Null or zero-length text is empty; whitespace-only text is not.
 */
package com.kc.scan.spirit.util

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
