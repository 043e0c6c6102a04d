/*
 * Immutable translation payload; every field is read-only and non-null, with content holding
 * Content items.
 */
package com.kc.scan.spirit.bean

data class TranslationResponse (
    val content: List<Content>,
    val from: String,
    val pasteImg: String,
    val sumDst: String,
    val sumSrc: String,
    val to: String
)
