/*
 * Wraps either a day header or a single bill as one item for the section adapter. The constructor
 * used decides which field is filled, and itemType reports header or normal from isHeader.
 */
package com.kc.scan.spirit.account.bean

import com.chad.library.adapter.base.entity.SectionEntity

class JLHomeSection : SectionEntity {

    override var isHeader = false

    var dailyBillDetail: JLHomeBillBean.DailyBillDetail? = null
    var userAccountBook: JLHomeBillBean.DailyBillDetail.UserAccountBook? = null

    /**
     * The caller supplies isHeader. Passing false gives a normal row whose userAccountBook is
     * null.
     */
    constructor(isHeader: Boolean, dailyBillDetail: JLHomeBillBean.DailyBillDetail) {
        this.isHeader = isHeader
        this.dailyBillDetail = dailyBillDetail
    }

    /**
     * isHeader keeps its default false, so this item is always a normal bill row.
     */
    constructor(userAccountBook: JLHomeBillBean.DailyBillDetail.UserAccountBook) {
        this.userAccountBook = userAccountBook
    }

    override val itemType: Int
        get() = if (isHeader) SectionEntity.HEADER_TYPE else SectionEntity.NORMAL_TYPE
}
