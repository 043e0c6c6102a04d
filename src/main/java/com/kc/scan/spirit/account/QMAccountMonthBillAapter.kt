/*
 * Renders a RecyclerView list of bill sections, where each JLHomeSection is either a day header
 * carrying a DailyBillDetail or a bill row carrying a UserAccountBook. BaseSectionQuickAdapter
 * chooses the layout from the section's itemType. It then calls convertHeader for headers and
 * convert for bill rows, so each method reads only the field its section's constructor filled.
 * Bill rows show name, optional remark, signed amount and a category icon loaded through Glide.
 * Headers show date, weekday and the day's income and expense, each hidden when its amount text is
 * a zero form.
 */
package com.kc.scan.spirit.account

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.scan.spirit.R
import com.kc.scan.spirit.account.bean.JLHomeSection
import java.math.BigDecimal

/**
 * The first layout is used for header sections and the second for bill rows; data is the list the
 * adapter shows and updates.
 */
class QMAccountMonthBillAapter(data: MutableList<JLHomeSection>) :
    BaseSectionQuickAdapter<JLHomeSection, BaseViewHolder>(R.layout.item_rv_home_bill_hea, R.layout.item_rv_home_bill_details, data) {

    // Registered before any row is created: BRVAH binds child clicks when it creates a holder.
    init {
        addChildClickViewIds(R.id.ll_bill_details)
    }

    /**
     * Binds a bill row. Rows come from the UserAccountBook constructor, and the !! reads below
     * throw NullPointerException if that field is null.
     */
    override fun convert(holder: BaseViewHolder, item: JLHomeSection) {
        item.run {
            //具体账单
            val userAccountBook = userAccountBook
            holder.getView<TextView>(R.id.tv_name).text = userAccountBook?.billName
            holder.getView<TextView>(R.id.tv_remark).run {
                // Holders are recycled, so both branches set visibility; otherwise a row could
                // keep a remark shown for an earlier bill. GONE removes the remark's space
                // entirely.
                if (userAccountBook?.remarks != null && userAccountBook.remarks != "") {
                    visibility = View.VISIBLE
                    text = userAccountBook.remarks
                } else {
                    visibility = View.GONE
                }
            }

            // billAmount is parsed with BigDecimal, which keeps the written scale and throws
            // NumberFormatException on non-numeric text. For expense "12.50" the text is "-12.50";
            // for income "8" it is "8".
            holder.getView<TextView>(R.id.tv_cost).run {
                //支出-，收入不显示
                if (userAccountBook!!.billTypeName == "支出") {
                    text = "-" + BigDecimal(userAccountBook.billAmount)
                } else {
                    text = BigDecimal(userAccountBook.billAmount).toString()
                }

            }

            // The icon is picked by billName, and only "其他" and "礼金" also depend on billTypeName.
            // For those two, "支出" selects the expend icon and any other type name the income icon.
            // Any name not listed falls back to icon_income_qt_selected.
            holder.getView<ImageView>(R.id.iv_icon).run {
                // 按账单名选图标，其他和礼金再按支出/收入区分
                val icon = when (userAccountBook!!.billName) {
                    "亲友" -> R.mipmap.icon_qy_selected
                    "书籍" -> R.mipmap.icon_shuj_selected
                    "住房" -> R.mipmap.icon_zf_selected
                    "交通" -> R.mipmap.icon_jt_selected
                    "其他" -> if (userAccountBook.billTypeName == "支出") {
                        R.mipmap.icon_expend_qt_selected
                    } else {
                        R.mipmap.icon_income_qt_selected
                    }
                    "办公" -> R.mipmap.icon_bg_selected
                    "兼职" -> R.mipmap.icon_jianz_selected
                    "医疗" -> R.mipmap.icon_yil_selected
                    "娱乐" -> R.mipmap.icon_yl_selected
                    "学习" -> R.mipmap.icon_xx_selected
                    "孩子" -> R.mipmap.icon_hz_selected
                    "居家" -> R.mipmap.icon_jj_selected
                    "宠物" -> R.mipmap.icon_cw_selected
                    "工资" -> R.mipmap.icon_gz_selected
                    "彩票" -> R.mipmap.icon_cp_selected
                    "快递" -> R.mipmap.icon_kd_selected
                    "捐赠" -> R.mipmap.icon_jz_selected
                    "数码" -> R.mipmap.icon_sm_selected
                    "日用" -> R.mipmap.icon_ry_selected
                    "旅行" -> R.mipmap.icon_lx_selected
                    "服饰" -> R.mipmap.icon_fs_selected
                    "水果" -> R.mipmap.icon_sg_selected
                    "汽车" -> R.mipmap.icon_qc_selected
                    "烟酒" -> R.mipmap.icon_yj_selected
                    "理财" -> R.mipmap.icon_lc_selected
                    "社交" -> R.mipmap.icon_sj_selected
                    "礼物" -> R.mipmap.icon_lw_selected
                    "礼金" -> if (userAccountBook.billTypeName == "支出") {
                        R.mipmap.icon_expend_ljselected
                    } else {
                        R.mipmap.icon_income_lj_selected
                    }
                    "维修" -> R.mipmap.icon_wx_selected
                    "美容" -> R.mipmap.icon_mr_selected
                    "蔬菜" -> R.mipmap.icon_sc_selected
                    "购物" -> R.mipmap.icon_gw_selected
                    "运动" -> R.mipmap.icon_yd_selected
                    "通讯" -> R.mipmap.icon_tx_selected
                    "长辈" -> R.mipmap.icon_zb_selected
                    "零食" -> R.mipmap.icon_ls_selected
                    "餐饮" -> R.mipmap.icon_cy_selected
                    else -> R.mipmap.icon_income_qt_selected
                }
                // Glide loads the resource id into this ImageView using the adapter's context.
                Glide.with(this@QMAccountMonthBillAapter.context)
                    .load(icon)
                    .into(this)
            }
        }
    }

    /**
     * Binds a day header from the DailyBillDetail set by the header constructor; a null detail
     * leaves the date and weekday text null.
     */
    override fun convertHeader(helper: BaseViewHolder, item: JLHomeSection) {
        //头部区域
        val dailyBillDetail = item.dailyBillDetail
        helper.getView<TextView>(R.id.tv_date).text = dailyBillDetail?.billDate
        helper.getView<TextView>(R.id.tv_week).text = dailyBillDetail?.weekFlag

        helper.getView<TextView>(R.id.tv_month_income).run {
            // The zero test compares text, so only "0", "0.0" and "0.00" hide the line. "0.000"
            // would still show, and "35.5" shows as "收入：35.5". Both branches set visibility
            // because holders are reused.
            if (dailyBillDetail?.incomeAmount
                    .toString() == "0.00" ||
                dailyBillDetail?.incomeAmount.toString() == "0" ||
                dailyBillDetail?.incomeAmount
                    .toString() == "0.0"
            ) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = "收入：" + dailyBillDetail?.incomeAmount
            }

        }
        // The same textual zero rule applies to the expense line: "0.00" is hidden, while "12"
        // shows as "支出：12".
        helper.getView<TextView>(R.id.tv_month_expend).run {
            if (dailyBillDetail?.expenditureAmount
                    .toString() == "0.00" ||
                dailyBillDetail?.expenditureAmount.toString() == "0" ||
                dailyBillDetail?.expenditureAmount
                    .toString() == "0.0"
            ) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = "支出：" + dailyBillDetail?.expenditureAmount
            }

        }

    }

}
