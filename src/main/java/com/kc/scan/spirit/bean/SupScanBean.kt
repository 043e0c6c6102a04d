/*
 * Scan result data class whose defaults allow a no-argument constructor; words_result holds
 * WordsResultBean entries or null.
 */
package com.kc.scan.spirit.bean

data class SupScanBean(
    var log_id: Long = 0,
    var words_result_num: Int = 0,
    var direction:Int = 0,
    var words_result: List<WordsResultBean>? = null
)
