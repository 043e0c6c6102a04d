package com.kc.scan.spirit.bean

/**
 * A card type of the ID scan; isChoose marks the chosen one.
 */
data class CardTypeBean(
    var type: String? = null,
    var isChoose: Boolean = false
)
