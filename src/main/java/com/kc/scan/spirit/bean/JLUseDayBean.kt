/*
 * Usage days and account flags are stored as Ints, not Booleans, beside nullable token and VIP end
 * time.
 */
package com.kc.scan.spirit.bean

class JLUseDayBean {
    var useDays = 0
    var isVip = 0
    var isBoundPhone = 0
    var isNewbieGuide = 0
    var token: String? = null
    var vipEndTime: String? = null
}
