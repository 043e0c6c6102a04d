package com.kc.scan.spirit.bean

/**
 * One translated text block of a picture translation.
 */
data class Content(
    val src: String?,
    val dst: String?,
    val rect: String?
)
