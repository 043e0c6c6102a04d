/*
 * Declares package-level mutable properties, not a class, so every caller shares one set of these
 * values.
 */
package com.kc.scan.spirit.bean

var log_id: Long = 0
var words_result_num = 0
var direction = 0
var words_result: List<WordsResultBean>? = null
