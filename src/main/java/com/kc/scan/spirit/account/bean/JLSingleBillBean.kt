/*
 * Serializable fields of one bill. Here the amount is a nullable BigDecimal and the type a
 * nullable Int, not strings.
 */
package com.kc.scan.spirit.account.bean

import java.io.Serializable
import java.math.BigDecimal

class JLSingleBillBean : Serializable {
    var id = 0L

    // 账单金额
    var billAmount: BigDecimal? = null

    // 账单类型
    var billType: Int? = null

    // 账单时间
    var billDate: String? = ""

    // 账单名
    var billName: String? = ""

    // 账单类型名：收入，支出
    var billTypeName: String? = ""

    // 备注
    var remarks: String? = ""
}
