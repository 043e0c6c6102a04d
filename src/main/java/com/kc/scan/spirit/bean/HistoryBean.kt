package com.kc.scan.spirit.bean

/**
 * One scan result kept in the history.
 */
data class HistoryBean(
    var id: Long = 0,
    var result: String? = null
)
