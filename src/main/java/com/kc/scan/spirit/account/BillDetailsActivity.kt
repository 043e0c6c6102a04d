/*
 * Shows one bill's details taken from intent extras and lets the user edit or delete that bill.
 * initView copies the extras into mutable fields and calls refreshData, which writes them into the
 * views and has setColor pick an icon and a title colour. Editing passes the same fields to
 * AppendBillActivity under request code 100, and onActivityResult replaces the fields from the
 * returned JLSingleBillBean and refreshes. Deleting goes through DeleteBillDialog. It edits the
 * billInfoList held by SharedPreUtils in place, finding the bill by chooseMonth, then dailyBillId,
 * then billId, and writes the whole list back.
 */
package com.kc.scan.spirit.account

import android.content.Intent
import android.os.Bundle

import com.bumptech.glide.Glide

import com.kc.scan.spirit.R
import com.kc.scan.spirit.account.bean.JLSingleBillBean
import com.kc.scan.spirit.account.bean.JLocalBillInfo
import com.kc.scan.spirit.account.util.SharedPreUtils
import com.kc.scan.spirit.ext.showLongToast
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.RxUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.ac_bill_details.*

import java.math.BigDecimal

/**
 * The fields hold the bill currently on screen; they start from the launching intent and are
 * overwritten after an edit, so the edit and delete paths act on the latest values.
 */
class BillDetailsActivity : BaseActivity() {

    /**
     * billId locates the entry within userAccountBooks and dailyBillId locates its day within
     * dailyBillDetailList; both stay 0 when the extra is absent.
     */
    var billId: Long = 0
    var billTypeName = ""
    var billName: String ?= null
    var billAmount = ""
    var billDate : String ?= null
    var remarks : String ?= null
    var dailyBillId: Long = 0
    /**
     * Compared with JLocalBillInfo.date when deleting; an empty value only matches a stored month
     * whose date is also empty.
     */
    var chooseMonth = ""

    override fun setLayoutId(): Int {
       return R.layout.ac_bill_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@BillDetailsActivity, "billDetails")

        billId = intent.getLongExtra("billId", 0)
        // The billTypeName and billAmount extras are required, because the !! throws if either is
        // missing; the other string extras may be null.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        chooseMonth = intent.getStringExtra("chooseMonth") ?: ""

        refreshData()
    }

    override fun initData() {

        // Back only finishes; no result is set for the caller.
        iv_back.setOnClickListener {
            finish()
        }

        // Sends every displayed field with isAppend 2 and request code 100, which onActivityResult
        // checks before reading the result.
        RxUtils.doubleClick(tv_editor, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BillDetailsActivity, "editBill")
                val intent = Intent(this@BillDetailsActivity, AppendBillActivity::class.java)
                intent.putExtra("isAppend", 2)
                intent.putExtra("billId", billId)
                intent.putExtra("dailyBillId", dailyBillId)
                intent.putExtra("billTypeName", billTypeName)
                intent.putExtra("billName", billName)
                intent.putExtra("billAmount", billAmount)
                intent.putExtra("billDate", billDate)
                intent.putExtra("remarks", remarks)
                intent.putExtra("chooseMonth", chooseMonth)
                startActivityForResult(intent, 100)
            }
        })


        RxUtils.doubleClick(tv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {

                // A new dialog is built on each tap, and its delete callback does the actual
                // removal.
                val mDialog = DeleteBillDialog(this@BillDetailsActivity)
                mDialog.setOnDeleteClickListence(object : DeleteBillDialog.OnDeleteClickListence{
                    override fun delete() {
                        MobclickAgent.onEvent(this@BillDetailsActivity, "deleteBill")
                        // Removes this bill from the locally stored month data and
                        // subtracts its amount from the daily and monthly totals
                        var flag = false
                        val list = SharedPreUtils.getInstance()
                            .getDataList<JLocalBillInfo>("billInfoList")
                        list?.let {
                            for (localBillInfo in list) {
                                // flag both records success and blocks further matches, so only
                                // the first bill matching month, day and id is removed; the loops
                                // keep running without effect after that.
                                if (chooseMonth == localBillInfo.date && !flag) {
                                    // The !! assumes each matching month has jzHomeBillBean and
                                    // dailyBillDetailList; if either is missing, this throws.
                                    val jzHomeBillBean = localBillInfo.jzHomeBillBean!!
                                    val dailyBillDetailList = jzHomeBillBean.dailyBillDetailList!!
                                    for (dailyBillDetail in dailyBillDetailList) {
                                        if (dailyBillDetail.id == dailyBillId && !flag) {
                                            val userAccountBooks = dailyBillDetail.userAccountBooks!!
                                            for (userAccountBook in userAccountBooks) {
                                                if (userAccountBook.id == billId && !flag) {

                                                    // Example: incomeAmount "120.50" minus billAmount
                                                    // "20" gives "100.50", and the month total drops by
                                                    // the same 20. Any type name other than 收入 is booked
                                                    // against the expenditure fields.
                                                    if (billTypeName == "收入") {
                                                        dailyBillDetail.incomeAmount =
                                                            BigDecimal(dailyBillDetail.incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                        jzHomeBillBean.totalIncomeAmount =
                                                            BigDecimal(jzHomeBillBean.totalIncomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                    } else {
                                                        dailyBillDetail.expenditureAmount =
                                                            BigDecimal(dailyBillDetail.expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                        jzHomeBillBean.totalExpenditureAmount =
                                                            BigDecimal(jzHomeBillBean.totalExpenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                    }
                                                    flag = true
                                                    // Breaking right after the removal stops the for
                                                    // loop from advancing over the list it just changed.
                                                    userAccountBooks.remove(userAccountBook)
                                                    break
                                                }
                                            }
                                            // Runs for the matched day whether or not the bill was
                                            // found in it; an emptied day is dropped from the
                                            // month, again breaking straight after the removal.
                                            if (userAccountBooks.size == 0) {
                                                dailyBillDetailList.remove(dailyBillDetail)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            // The list is saved, the toast shown and the screen closed only when the
                            // bill was found. When nothing is stored under the key, none of this runs
                            // and the screen stays open.
                            if (!flag) {
                                showLongToast("删除失败")
                                return
                            }
                            // The same list object, edited in place above, is written back whole
                            // under billInfoList.
                            SharedPreUtils.getInstance()
                                .setDataList("billInfoList", list)
                            showLongToast("删除成功")
                            finish()
                        }

                    }

                })
                mDialog.show()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any resultCode is accepted as long as data is present. The singleBillBean extra must
        // then exist, because casting null throws. dailyBillId and chooseMonth follow the bill to
        // the day and month it was filed under.
        if (requestCode == 100 && data != null) {
            val singleBillBean: JLSingleBillBean =
                data.getSerializableExtra("singleBillBean") as JLSingleBillBean
            // billType 1 becomes 收入 and every other value becomes 支出, the string setColor compares
            // against.
            if (singleBillBean.billType == 1) {
                billTypeName = "收入"
            } else {
                billTypeName = "支出"
            }
            // Overwriting the fields makes a later edit or delete act on the updated bill rather
            // than the one first passed in.
            billId = singleBillBean.id
            // If the result lacks these extras, the current values are kept.
            dailyBillId = data.getLongExtra("dailyBillId", dailyBillId)
            chooseMonth = data.getStringExtra("chooseMonth") ?: chooseMonth
            billName = singleBillBean.billName
            // The delete path later parses this text with BigDecimal.
            billAmount = singleBillBean.billAmount.toString()
            billDate = singleBillBean.billDate
            remarks = singleBillBean.remarks
            refreshData()
        }
    }

    fun refreshData() {
        tv_type_name.text = billTypeName
        tv_bill_name.text = billName
        tv_amount.text = billAmount
        tv_time.text = billDate
        tv_remarks.text = remarks

        // billName must be non-null here; a missing billName extra at launch, or a null billName
        // in the edit result, throws at this call.
        setColor(billName!!, billTypeName)
    }

    // Picks the category icon and title background colour for the bill
    fun setColor(billName: String, billTypeName: String) {
        // For a name no branch matches, the else branch only swaps the colour to color_2DBBE4 and
        // keeps this default icon. Branches that set only resId, such as 学习, keep color_FD9036.
        var resId = R.mipmap.icon_expend_qt_selected
        var colorId = R.color.color_FD9036
        when (billName) {
            "学习" -> {
                resId = R.mipmap.icon_xx_selected
            }
            "餐饮" -> {
                resId = R.mipmap.icon_cy_selected
                colorId = R.color.color_FFA81E
            }
            "服饰" -> {
                resId = R.mipmap.icon_fs_selected
                colorId = R.color.color_00D2D8
            }
            "通讯" -> {
                resId = R.mipmap.icon_tx_selected
                colorId = R.color.color_F75C90
            }
            "日用" -> {
                resId = R.mipmap.icon_ry_selected
                colorId = R.color.color_5A89E9
            }
            "娱乐" -> {
                resId = R.mipmap.icon_yl_selected
                colorId = R.color.color_5A89E9
            }
            "住房" -> {
                resId = R.mipmap.icon_zf_selected
            }
            "其他" -> {
                // Only an exact 支出 selects the expenditure variant; any other type name, including
                // 收入, gets the income icon and color_F85D53.
                if (billTypeName == "支出") {
                    colorId = R.color.color_5A89E9
                    resId = R.mipmap.icon_expend_qt_selected
                } else {
                    colorId = R.color.color_F85D53
                    resId = R.mipmap.icon_income_qt_selected
                }
            }
            "美容" -> {
                resId = R.mipmap.icon_mr_selected
                colorId = R.color.color_FFA81E
            }
            "理财" -> {
                resId = R.mipmap.icon_lc_selected
                colorId = R.color.color_F75C90
            }
            "书籍" -> {
                resId = R.mipmap.icon_shuj_selected
                colorId = R.color.color_F85D53
            }
            "办公" -> {
                resId = R.mipmap.icon_bg_selected
                colorId = R.color.color_F75C90
            }
            "社交" -> {
                resId = R.mipmap.icon_sj_selected
                colorId = R.color.color_F75C90
            }
            "零食" -> {
                resId = R.mipmap.icon_ls_selected
                colorId = R.color.color_BD69DC
            }
            "烟酒" -> {
                resId = R.mipmap.icon_yj_selected
                colorId = R.color.color_FFA81E
            }
            "数码" -> {
                resId = R.mipmap.icon_sm_selected
                colorId = R.color.color_5A89E9
            }
            "水果" -> {
                resId = R.mipmap.icon_sg_selected
            }
            "蔬菜" -> {
                resId = R.mipmap.icon_sc_selected
                colorId = R.color.color_F85D53
            }
            "宠物" -> {
                resId = R.mipmap.icon_cw_selected
                colorId = R.color.color_00D2D8
            }
            "长辈" -> {
                resId = R.mipmap.icon_zb_selected
                colorId = R.color.color_F85D53
            }
            "汽车" -> {
                resId = R.mipmap.icon_qc_selected
                colorId = R.color.color_BD69DC
            }
            "医疗" -> {
                resId = R.mipmap.icon_yil_selected
                colorId = R.color.color_2DBBE4
            }
            "购物" -> {
                resId = R.mipmap.icon_gw_selected
                colorId = R.color.color_F75C90
            }
            "交通" -> {
                resId = R.mipmap.icon_jt_selected
                colorId = R.color.color_00D2D8
            }
            "兼职" -> {
                resId = R.mipmap.icon_jianz_selected
                colorId = R.color.color_5A89E9
            }
            "快递" -> {
                resId = R.mipmap.icon_kd_selected
                colorId = R.color.color_FFA81E
            }
            "捐赠" -> {
                resId = R.mipmap.icon_jz_selected
                colorId = R.color.color_F85D53
            }
            "维修" -> {
                resId = R.mipmap.icon_wx_selected
                colorId = R.color.color_2DBBE4
            }
            "礼金" -> {
                // Same split as 其他: 支出 gives icon_expend_ljselected with color_FFA81E, and any
                // other type name gives the income icon with color_00D2D8.
                if (billTypeName == "支出") {
                    resId = R.mipmap.icon_expend_ljselected
                    colorId = R.color.color_FFA81E
                } else {
                    resId = R.mipmap.icon_income_lj_selected
                    colorId = R.color.color_00D2D8
                }
            }
            "工资" -> {
                resId = R.mipmap.icon_gz_selected
                colorId = R.color.color_FFA81E
            }
            "礼物" -> {
                resId = R.mipmap.icon_lw_selected
                colorId = R.color.color_5A89E9
            }
            "亲友" -> {
                resId = R.mipmap.icon_qy_selected
                colorId = R.color.color_BD69DC
            }
            "孩子" -> {
                resId = R.mipmap.icon_hz_selected
                colorId = R.color.color_2DBBE4
            }
            "居家" -> {
                resId = R.mipmap.icon_jj_selected
                colorId = R.color.color_BD69DC
            }
            "旅行" -> {
                resId = R.mipmap.icon_lx_selected
                colorId = R.color.color_00D2D8
            }
            "运动" -> {
                resId = R.mipmap.icon_yd_selected
                colorId = R.color.color_2DBBE4
            }
            else -> {
                colorId = R.color.color_2DBBE4
            }
        }

        // Glide loads the icon by resource id into iv_type, and the colour resource becomes
        // rl_title's background.
        Glide.with(this).load(resId).into(iv_type)
        rl_title.setBackgroundResource(colorId)
    }
}
