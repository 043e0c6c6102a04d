/*
 * Holds shared string constants used as keys and identifiers, including the keys for the user,
 * privacy, SDK-list and detailed-list agreement pages.
 */
package com.kc.scan.spirit.ext

object SMJLConstans {
    const val APP_SOURCE = "smjl"
    const val IS_SHOW = "isShortcutCreated"

    const val appNotifa = "zy"


    const val FROM_STATU = "from_statu"


    //协议与隐私
    const val AGREEMENT_USER = "user_agreement"
    const val AGREEMENT_PRIVACY = "privacy_agreement"
    const val AGREEMENT_SDK_LIST = "sdk_list_agreement"
    const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement"
}
