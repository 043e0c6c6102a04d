/*
 * Pairs a date string with one month's bill data, both serializable.
 */
package com.kc.scan.spirit.account.bean

import java.io.Serializable

class JLocalBillInfo : Serializable{
    var date: String = ""
    var jzHomeBillBean: JLHomeBillBean? = null
}
