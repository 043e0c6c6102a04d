/*
 * Parses by the given pattern in the default locale; text it cannot parse throws ParseException.
 */
package com.kc.scan.spirit.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SMJLDateUtil {
    fun strToDate(str: String?, pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(str ?: "")!!
}
