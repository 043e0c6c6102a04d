/*
 * Serializable model of a month of bills: neighbouring month labels, month totals, and a list of
 * days. Each day holds its own totals, date, weekday flag and list of individual bills. Amounts
 * are kept as strings defaulting to "0", which the adapter either parses with BigDecimal or
 * compares as text.
 */
package com.kc.scan.spirit.account.bean

import java.io.Serializable

class JLHomeBillBean : Serializable {
    var lastMonth = ""

    var nextMonth = ""

    /**
     * Month totals are text; "0" is the default before data is filled.
     */
    var totalExpenditureAmount = "0"
    var totalIncomeAmount = "0"
    var dailyBillDetailList: MutableList<DailyBillDetail>? = null

    class DailyBillDetail : Serializable {
        var id: Long = 0
        var userId = 0
            /**
             * Only code inside this class can assign userId, so other callers see it stay 0.
             */
            private set

        val appSource = ""
        var billDate = ""
        val createTime = ""
        // 日支出金额
        var expenditureAmount = "0"

        // 日收入金额
        var incomeAmount = "0"
        val updateTime = ""
        var weekFlag = ""
        var userAccountBooks: MutableList<UserAccountBook>? = null

        class UserAccountBook : Serializable {
            val appSource = ""
            var billDate = ""
            val createTime = ""
            var remarks = ""
            val updateTime = ""
            var billAmount = "0"
            var billName = ""
            var billType = 0
            /**
             * The adapter compares this with "支出" to prefix "-" to the amount and to choose
             * expense icons.
             */
            var billTypeName = ""
            var dailyBillId = 0L
            var id = 0L
            var userId = 0
                private set
        }
    }
}
