package com.kc.scan.spirit.bean

/**
 * One agreement page from the config list: protocolType 1 privacy, 2 user, 7 SDK list, 8 detailed list.
 */
data class AgreementConfig(
    var protocolType: Int? = null,
    var protocolUrl: String? = null
)
