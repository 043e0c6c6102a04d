/*
 * Formats epoch milliseconds to the minute in the default time zone; seconds are dropped.
 */
package com.kc.scan.spirit.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SMJLDateUtils {
    fun convertMsToDate1(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(ms))
}
