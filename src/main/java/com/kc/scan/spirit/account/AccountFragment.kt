/*
 * Shows one month of locally stored bills as a list of day headers, each followed by that day's
 * entries, and lets the user delete rows by swiping and move between months. All data comes from
 * the "billInfoList" entry read through SharedPreUtils. Each handler (swipe delete, pull down,
 * pull up, month picker, returning activities) first changes chooseMonth or the stored list, then
 * calls refreshLocalData, which finds the chosen month and passes it to setListData to rebuild
 * dataList, the totals and the empty-state views. isRefresh and isLoadMore must be set before that
 * call, because setListData reads them to choose a slide-in animation.
 */
package com.kc.scan.spirit.account

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuItem

import com.kc.scan.spirit.R
import com.kc.scan.spirit.account.bean.JLHomeBillBean
import com.kc.scan.spirit.account.bean.JLHomeSection
import com.kc.scan.spirit.account.bean.JLocalBillInfo
import com.kc.scan.spirit.account.util.SharedPreUtils
import com.kc.scan.spirit.ui.base.BaseFragment
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeMenuLayout

import kotlinx.android.synthetic.main.fragment_account.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * initData dereferences the adapter that initView creates, so initView must run before initData.
 */
class AccountFragment : BaseFragment() {
    /**
     * Built over dataList in initView and told to redraw by setListData after dataList is rebuilt.
     */
    var acountMonthBillAapter: QMAccountMonthBillAapter? = null
    /**
     * True only for a pull-down month change, which makes setListData slide the list in from
     * above; every other path clears it before reloading.
     */
    var isRefresh = false
    /**
     * True only for a pull-up month change, which makes setListData slide the list in from below.
     */
    var isLoadMore = false
    /**
     * Month on screen as "yyyy-MM", the key matched against JLocalBillInfo.date when reading,
     * deleting and moving between months.
     */
    var chooseMonth = ""
    /**
     * Flat rows for the adapter: one header section per day, followed by one section per entry of
     * that day; its indexes are the adapter positions used by the delete and click handlers.
     */
    var dataList: MutableList<JLHomeSection> = ArrayList()
    /**
     * Set from the calendar in initView, then replaced by the bill data's value in setListData, or
     * by "" when the data has none.
     */
    var lastMonth = ""
    var nextMonth = ""
    override fun setLayoutResId(): Int {
        return R.layout.fragment_account
    }

    /**
     * 初始化控件
     */
    override fun initView() {
        SMJLStatusBarUtil.setPaddingSmart(requireActivity(), rl_account_top)
        val calendar: Calendar = Calendar.getInstance()
        val df: SimpleDateFormat = SimpleDateFormat("yyyy-MM")
        chooseMonth = df.format(calendar.time)
        // Splitting "yyyy-MM" gives the year in index 0 and the two-digit month in index 1 for the
        // two labels.
        chooseMonth.split("-")
            .also {
                tv_year.text = it[0]
                tv_month.text = it[1]
            }
        val lastMonthCalendar: Calendar = Calendar.getInstance()
        // Calendar.add rolls the year over, so from January the previous month is December of the
        // year before.
        lastMonthCalendar.add(Calendar.MONTH, -1)
        lastMonth = df.format(lastMonthCalendar.time)
        val nextMonthCalendar: Calendar = Calendar.getInstance()
        nextMonthCalendar.add(Calendar.MONTH, 1)
        nextMonth = df.format(nextMonthCalendar.time)
        Log.d("hahah", "$lastMonth....$nextMonth")
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_month_bill.layoutManager = layoutManager
        // Every row gets a single delete item on its right side, 67dp wide and as tall as the row.
        rv_month_bill.setSwipeMenuCreator { leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, i: Int ->
            val deleteItem: SwipeMenuItem = SwipeMenuItem(activity)
            deleteItem.setBackground(ColorDrawable(
                resources.getColor(
                    R.color.color_FE6A69
                )
            ))
            deleteItem.setText("删除")
            deleteItem.setTextColor(
                resources
                    .getColor(
                        R.color.color_ffffff
                    )
            )
            // Worked example: at a density of 1.5, dp2px(67F) gives 67 * 1.5 + 0.5 = 101 pixels.
            deleteItem.setWidth(dp2px(67F))
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            // Throws if the library passes a null right menu.
            rightMenu!!.addMenuItem(deleteItem)
        }
        // The position indexes dataList. Header rows, which carry dailyBillDetail, delete a whole
        // day; all other rows delete one entry. Both branches edit the stored list, write it back,
        // and reload without animation.
        rv_month_bill.setOnItemMenuClickListener { menuBridge: SwipeMenuBridge, adapterPosition: Int ->
            menuBridge.closeMenu()
            MobclickAgent.onEvent(activity, "deleteBill")
            val itemData: JLHomeSection = dataList[adapterPosition]
            // Header row branch: the day's own income and expenditure are taken off the month
            // totals before the day is removed.
            if (itemData.dailyBillDetail != null) {
                val itemId: Long = itemData.dailyBillDetail!!.id
                val billInfoList: MutableList<JLocalBillInfo>? =
                    SharedPreUtils.getInstance().getDataList("billInfoList")
                if (billInfoList != null) {
                    var isFinish = false
                    for (jLocalBillInfo: JLocalBillInfo in billInfoList) {
                        // isFinish makes only the first stored month equal to chooseMonth change,
                        // even if the list holds that month twice.
                        if (chooseMonth == jLocalBillInfo.date && !isFinish) {
                            val jZHomeBillBean: JLHomeBillBean = jLocalBillInfo.jzHomeBillBean!!
                            val jZHomeDailyBillList: MutableList<JLHomeBillBean.DailyBillDetail> =
                                jZHomeBillBean.dailyBillDetailList!!
                            val totalIncomeAmount: String = jZHomeBillBean.totalIncomeAmount
                            val totalExpenditureAmount: String =
                                jZHomeBillBean.totalExpenditureAmount
                            for (jZHomeDailyBillBean: JLHomeBillBean.DailyBillDetail in jZHomeDailyBillList) {
                                if (jZHomeDailyBillBean.id == itemId && !isFinish) {
                                    val incomeAmount: String = jZHomeDailyBillBean.incomeAmount
                                    val expenditureAmount: String =
                                        jZHomeDailyBillBean.expenditureAmount
                                    // Example: a month income of "100.50" minus a day income of
                                    // "20.00" becomes "80.50". BigDecimal(String) throws
                                    // NumberFormatException if either amount is not a plain
                                    // number.
                                    jZHomeBillBean.totalIncomeAmount =
                                        (BigDecimal(totalIncomeAmount).subtract(
                                            BigDecimal(
                                                incomeAmount
                                            )
                                        )).toString()
                                    jZHomeBillBean.totalExpenditureAmount =
                                        (BigDecimal(totalExpenditureAmount).subtract(
                                            BigDecimal(
                                                expenditureAmount
                                            )
                                        )).toString()
                                    // The break right after remove stops the for-each iterator
                                    // from advancing over the changed list, which would throw
                                    // ConcurrentModificationException.
                                    jZHomeDailyBillList.remove(jZHomeDailyBillBean)
                                    isFinish = true
                                    break
                                }
                            }
                        }
                    }
                    // The whole list is written back, even when no day matched, and the screen is
                    // rebuilt from it.
                    SharedPreUtils.getInstance().setDataList("billInfoList", billInfoList)
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }
            } else {
                // Entry rows are assumed to carry userAccountBook; the !! throws otherwise.
                val billId: Long = itemData.userAccountBook!!.id
                // dailyBillId links the entry to its day, which is found first, before the entry
                // itself is searched for inside it.
                val billDailyId: Long = itemData.userAccountBook!!.dailyBillId
                val billAmount: String = itemData.userAccountBook!!.billAmount
                val typeName: String = itemData.userAccountBook!!.billTypeName
                val billInfoList: MutableList<JLocalBillInfo>? =
                    SharedPreUtils.getInstance().getDataList("billInfoList")
                if (billInfoList != null) {
                    var isFinish = false
                    for (jLocalBillInfo: JLocalBillInfo in billInfoList) {
                        if (chooseMonth == jLocalBillInfo.date && !isFinish) {
                            val jZHomeBillBean: JLHomeBillBean = jLocalBillInfo.jzHomeBillBean!!
                            val jZHomeDailyBillList: MutableList<JLHomeBillBean.DailyBillDetail> =
                                jZHomeBillBean.dailyBillDetailList!!
                            for (jZHomeDailyBillBean: JLHomeBillBean.DailyBillDetail in jZHomeDailyBillList) {
                                if (jZHomeDailyBillBean.id == billDailyId && !isFinish) {
                                    val userAccountBooks: MutableList<JLHomeBillBean.DailyBillDetail.UserAccountBook> =
                                        jZHomeDailyBillBean.userAccountBooks!!
                                    for (userAccountBook: JLHomeBillBean.DailyBillDetail.UserAccountBook in userAccountBooks) {
                                        if (userAccountBook.id == billId && !isFinish) {
                                            // An entry whose type name equals the income type name
                                            // is taken off the day's and the month's income; any
                                            // other type name is taken off expenditure. Example:
                                            // day expenditure "50" and month expenditure "300",
                                            // minus "12.5", become "37.5" and "287.5".
                                            if (typeName == "收入") {
                                                jZHomeDailyBillBean.incomeAmount =
                                                    (BigDecimal(jZHomeDailyBillBean.incomeAmount).subtract(
                                                        BigDecimal(
                                                            billAmount
                                                        )
                                                    )).toString()
                                                jZHomeBillBean.totalIncomeAmount =
                                                    (BigDecimal(jZHomeBillBean.totalIncomeAmount).subtract(
                                                        BigDecimal(
                                                            billAmount
                                                        )
                                                    )).toString()
                                            } else {
                                                jZHomeDailyBillBean.expenditureAmount =
                                                    (BigDecimal(jZHomeDailyBillBean.expenditureAmount).subtract(
                                                        BigDecimal(
                                                            billAmount
                                                        )
                                                    )).toString()
                                                jZHomeBillBean.totalExpenditureAmount =
                                                    (BigDecimal(jZHomeBillBean.totalExpenditureAmount).subtract(
                                                        BigDecimal(
                                                            billAmount
                                                        )
                                                    )).toString()
                                            }
                                            // Removing and then breaking at once keeps the entry
                                            // iterator from running over the changed list.
                                            userAccountBooks.remove(userAccountBook)
                                            isFinish = true
                                            break
                                        }
                                    }
                                    // A day left with no entries is removed too; the break leaves
                                    // the day loop before its iterator advances past the removal.
                                    if (userAccountBooks.size == 0) {
                                        jZHomeDailyBillList.remove(jZHomeDailyBillBean)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    SharedPreUtils.getInstance().setDataList("billInfoList", billInfoList)
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }
            }
        }
        // initData and setListData dereference this adapter with !!, so it must exist before
        // either runs.
        acountMonthBillAapter = QMAccountMonthBillAapter(dataList)
        rv_month_bill.adapter = acountMonthBillAapter
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Pull-down handler: moves to a later stored month, if one exists, and reloads with the
        // top slide-in.
        val refreshListener = object : OnRefreshListener, OnLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                isLoadMore = false
                val monthList: MutableList<JLocalBillInfo>? =
                    SharedPreUtils.getInstance().getDataList("billInfoList")
                if (monthList != null) {
                    var month = ""
                    var isFinish = false
                    // Picks the first stored month, in list order, that compareDate finds later
                    // than chooseMonth; this is not necessarily the nearest later month.
                    for (jLocalBillInfo: JLocalBillInfo in monthList) {
                        if (!isFinish && chooseMonth != jLocalBillInfo.date && compareDate(
                                chooseMonth,
                                jLocalBillInfo.date
                            )
                        ) {
                            month = jLocalBillInfo.date
                            isFinish = true
                        }
                    }
                    // An empty month means there is no later month, so only the refresh indicators
                    // are stopped and the view stays as it is.
                    if (month.isNotEmpty()) {
                        chooseMonth = month
                        chooseMonth.split("-")
                            .also {
                                tv_year.text = it[0]
                                tv_month.text = it[1]
                            }
                        refreshLocalData()
                    } else {
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                } else {
                    tv_income.text = "0"
                    tv_expend.text = "0"
                    rv_month_bill.visibility = View.GONE
                    ll_month_no_bill.visibility = View.VISIBLE
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        }
        // the same object handles both refresh and load more
        refresh.setOnRefreshListener(refreshListener)
        refresh.setOnLoadMoreListener(refreshListener)
        refresh.setEnableAutoLoadMore(false)
        // Registered after the object above; SmartRefreshLayout holds one load-more listener, so
        // this lambda is the one that pull-up calls.
        refresh.setOnLoadMoreListener {
            isRefresh = false
            isLoadMore = true
            val monthList: MutableList<JLocalBillInfo>? =
                SharedPreUtils.getInstance().getDataList("billInfoList")
            // month starts at chooseMonth, and every stored month earlier than it overwrites it,
            // so the last earlier month in list order wins. With no earlier month, the same month
            // is reloaded with the bottom slide-in.
            var month = chooseMonth
            if (monthList != null) {
                var isFinish = false
                for (jLocalBillInfo: JLocalBillInfo in monthList) {
                    if (!isFinish && chooseMonth != jLocalBillInfo.date && compareDate(
                            jLocalBillInfo.date,
                            chooseMonth
                        )
                    ) {
                        month = jLocalBillInfo.date
                    }
                }
                if (month.isNotEmpty()) {
                    chooseMonth = month
                    chooseMonth.split("-")
                        .also {
                            tv_year.text = it[0]
                            tv_month.text = it[1]
                        }
                    refreshLocalData()
                } else {
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                }
            } else {
                tv_income.text = "0"
                tv_expend.text = "0"
                rv_month_bill.visibility = View.GONE
                ll_month_no_bill.visibility = View.VISIBLE
                refresh.finishRefresh()
                refresh.finishLoadMore()
            }
        }
        // Only a tap on the ll_bill_details child of an entry row opens the details screen; header
        // rows have no userAccountBook and are ignored.
        acountMonthBillAapter!!.setOnItemChildClickListener(object :
            OnItemChildClickListener {
            override fun onItemChildClick(aapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (view.id == R.id.ll_bill_details) {
                    val bean = dataList[i]
                    if (bean.userAccountBook != null) {
                        val userAccountBook: JLHomeBillBean.DailyBillDetail.UserAccountBook =
                            bean.userAccountBook!!
                        // The entry's fields and the current month travel as extras, so the
                        // details screen needs no further lookup here.
                        val intent = Intent(context, BillDetailsActivity::class.java)
                        intent.putExtra("billId", userAccountBook.id)
                        intent.putExtra("dailyBillId", userAccountBook.dailyBillId)
                        intent.putExtra("billTypeName", userAccountBook.billTypeName)
                        intent.putExtra("billName", userAccountBook.billName)
                        intent.putExtra("billAmount", userAccountBook.billAmount)
                        intent.putExtra("billDate", userAccountBook.billDate)
                        intent.putExtra("remarks", userAccountBook.remarks)
                        intent.putExtra("chooseMonth", chooseMonth)
                        // Request code 100 is the one onActivityResult checks before it reloads
                        // the month.
                        startActivityForResult(
                            intent,
                            100
                        )
                    }
                }
            }
        })
        // The month is loaded once the row click listener is set: BRVAH binds it to a row only when it
        // makes the row.
        refreshLocalData()
        /**
         *   添加账单
         */
        RxUtils.doubleClick(iv_append_bill, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Uses the same request code 100, so returning from adding a bill also reloads the
                // month.
                startActivityForResult(
                    Intent(activity, AppendBillActivity::class.java),
                    100
                )
            }
        })
        /**
         *  选择月份
         */
        RxUtils.doubleClick(ll_month_choose, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "chooseMonth")
                // The current month presets the picker wheels.
                val dateList: List<String> =
                    chooseMonth.split("-")
                val startDate: Calendar = Calendar.getInstance()
                // The start and end calendars bound the years the picker offers.
                startDate.set(1900, 0, 1)
                val endDate: Calendar = Calendar.getInstance()
                endDate.set(2100, 0, 1)
                val selectedDate: Calendar = Calendar.getInstance()
                // Calendar months are zero-based, so a month part of "05" becomes 4, which
                // Calendar treats as May.
                selectedDate.set(dateList[0].toInt(), dateList[1].toInt() - 1, 1)
                val timePickerOptions = PickerOptions(PickerOptions.TYPE_PICKER_TIME)
                timePickerOptions.context = activity
                // On confirm, the picked date is formatted back to "yyyy-MM", the labels are
                // updated, and the month reloads without animation because both flags are cleared.
                timePickerOptions.timeSelectListener = OnTimeSelectListener { date: Date, v: View? ->
                    val df: SimpleDateFormat = SimpleDateFormat("yyyy-MM")
                    chooseMonth = df.format(date)
                    chooseMonth.split("-")
                        .also {
                            tv_year.text = it[0]
                            tv_month.text = it[1]
                        }
                    /**
                     * 刷新UI
                     */
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }
                // Only the first two flags, which match the year and month labels set below, are
                // on, so only year and month wheels appear.
                timePickerOptions.type = booleanArrayOf(true, true, false, false, false, false)
                timePickerOptions.textContentCancel = "取消"
                timePickerOptions.textContentConfirm = "确定"
                timePickerOptions.textSizeContent = 20
                timePickerOptions.textSizeTitle = 20
                timePickerOptions.textContentTitle = "选择月份"
                // The picker can't be dismissed by tapping outside it; only cancel or confirm
                // close it.
                timePickerOptions.cancelable = false
                timePickerOptions.cyclic = false
                timePickerOptions.bgColorTitle = resources.getColor(R.color.color_ffffff)
                timePickerOptions.textColorTitle = resources.getColor(R.color.color333333)
                timePickerOptions.textColorConfirm = resources.getColor(R.color.color333333)
                timePickerOptions.textColorCancel = resources.getColor(R.color.color333333)
                timePickerOptions.bgColorWheel = resources.getColor(R.color.color_ffffff)
                timePickerOptions.date = selectedDate
                timePickerOptions.startDate = startDate
                timePickerOptions.endDate = endDate
                timePickerOptions.label_year = "年"
                timePickerOptions.label_month = "月"
                timePickerOptions.label_day = ""
                timePickerOptions.label_hours = ""
                timePickerOptions.label_minutes = ""
                timePickerOptions.label_seconds = ""
                timePickerOptions.isCenterLabel = false
                // Shown as a panel in the page rather than as a dialog.
                timePickerOptions.isDialog = false
                val timePickerView: TimePickerView = TimePickerView(timePickerOptions)
                timePickerView.show()
            }
        })
    }

    //判断第一个日期是否小于第二个日期
    fun compareDate(nowDate: String, compareDate: String): Boolean {
        // Returns true only when the first "yyyy-MM" string is strictly earlier than the second.
        // Equal months give false, and so does a string that fails to parse, since the exception
        // is caught and isDateBean keeps its false. Example: a March string against an April
        // string of the same year gives true; the reverse gives false.
        var isDateBean = false
        val sdFormat = SimpleDateFormat("yyyy-MM")
        try {
            val beforeDate = sdFormat.parse(nowDate)
            val afterDate = sdFormat.parse(compareDate)
            isDateBean = beforeDate.before(afterDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isDateBean
    }

    fun dp2px(dp: Float): Int {
        // Uses the system display density rather than the fragment's context. Adding 0.5 before
        // truncation rounds to the nearest pixel.
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both AppendBillActivity and BillDetailsActivity are started with code 100. The month
        // reloads whatever resultCode they return, with both flags cleared so nothing animates.
        if (requestCode == 100) {
            isRefresh = false
            isLoadMore = false
            refreshLocalData()
        }
    }

    /**
     * 刷新UI
     */
    fun refreshLocalData() {
        // Stays false unless some stored month equals chooseMonth; it decides whether the empty
        // state is shown below.
        var isHasMonth = false
        val monthList: MutableList<JLocalBillInfo>? =
            SharedPreUtils.getInstance().getDataList("billInfoList")
        if (monthList != null) {
            for (jLocalBillInfo: JLocalBillInfo in monthList) {
                // Every stored entry whose date equals chooseMonth is passed to setListData, so if
                // a month were stored twice the last one would be what shows.
                if (jLocalBillInfo.date == chooseMonth) {
                    setListData(jLocalBillInfo.jzHomeBillBean!!)
                    isHasMonth = true
                }
            }
        } else {
            tv_income.text = "0"
            tv_expend.text = "0"
        }
        if (!isHasMonth) {
            // The stale rows are cleared even though dataList is left as it was.
            rv_month_bill.removeAllViews()
            rv_month_bill.visibility = View.GONE
            ll_month_no_bill.visibility = View.VISIBLE
            tv_income.text = "0"
            tv_expend.text = "0"
        }
        // Both indicators are always stopped, which the pull handlers rely on when they route
        // through this method.
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    /**
     * 解析数据
     */
    fun setListData(data: JLHomeBillBean) {
        // dataList is rebuilt from scratch for each call, so rows from the previous month never
        // mix in.
        dataList.clear()
        rv_month_bill.removeAllViews()
        // A stored "0.0" or "0.00" is shown as "0"; any other value is shown exactly as stored.
        var income: String = if (data.totalIncomeAmount == "0.0" || data.totalIncomeAmount == "0.00") "0" else {
            data.totalIncomeAmount
        }
        tv_income.text = income
        // The font size follows the stored string's length, not its value: "12345678.90" (11
        // chars) gets 16sp, "123456.789" (10 chars) gets 19sp, and 8 chars or fewer get 25sp. The
        // float textSize setter is in sp.
        if (data.totalIncomeAmount.length > 10) {
            tv_income.textSize = 16f
        } else if (data.totalIncomeAmount.length > 8) {
            tv_income.textSize = 19f
        } else {
            tv_income.textSize = 25f
        }
        var expend = data.totalExpenditureAmount
        // Same zero display rule as for income.
        expend = if (expend == "0.0" || expend == "0.00") "0" else expend
        tv_expend.text = expend
        if (data.totalExpenditureAmount.length > 10) {
            tv_expend.textSize = 16f
        } else if (data.totalExpenditureAmount.length > 8) {
            tv_expend.textSize = 19f
        } else {
            tv_expend.textSize = 25f
        }
        if (data.lastMonth.isNullOrEmpty()) {
            lastMonth = ""
        } else {
            lastMonth = data.lastMonth
        }
        if (data.nextMonth.isNullOrEmpty()) {
            nextMonth = ""
        } else {
            nextMonth = data.nextMonth
        }
        // The day list must be present; the !! throws for a month stored without one.
        val dailyBillDetailList: MutableList<JLHomeBillBean.DailyBillDetail> = data.dailyBillDetailList!!
        if (dailyBillDetailList.isNotEmpty()) {
            for (dailyBillDetail: JLHomeBillBean.DailyBillDetail in dailyBillDetailList) {
                // The true flag marks this section as a day header; the entry sections that follow
                // are built without it.
                val dailyBillBean = JLHomeSection(true, dailyBillDetail)
                dataList.add(dailyBillBean)
                val userAccountBooks = dailyBillDetail.userAccountBooks
                // A day with a null or empty entry list still gets its header row.
                if (userAccountBooks != null && userAccountBooks.isNotEmpty()) {
                    for (userAccountBook: JLHomeBillBean.DailyBillDetail.UserAccountBook in userAccountBooks) {
                        val accountBean = JLHomeSection(userAccountBook)
                        dataList.add(accountBean)
                    }
                }
            }
        }
        // An empty month shows the placeholder instead of the list.
        if (dataList.size > 0) {
            rv_month_bill.visibility = View.VISIBLE
            ll_month_no_bill.visibility = View.GONE
        } else {
            rv_month_bill.visibility = View.GONE
            ll_month_no_bill.visibility = View.VISIBLE
        }
        acountMonthBillAapter!!.notifyDataSetChanged()
        rv_month_bill.measure(0, 0)
        val measuredHeight = rv_month_bill.measuredHeight
        val dm = DisplayMetrics()
        // The screen height in pixels sets where the pull-up animation starts.
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val screenHeight = dm.heightPixels
        // Pull-down case: the list slides down from 1000px above its place over 400ms. Refresh and
        // load-more are off and the header and footer heights are 0 while it plays, so no second
        // pull can start; the end listener turns both back on and sets both heights to 100.
        if (isRefresh) {

            refresh.setEnableRefresh(false)
            refresh.setEnableLoadMore(false)
            refresh.setHeaderHeight(0f)
            refresh.setFooterHeight(0f)
            val animation = TranslateAnimation(0f, 0f, -1000f, 0f)
            animation.duration = 400

            //自动播放动画过程中保留并显示第一帧
            animation.isFillEnabled = true

            //动画结束后保留结束状态
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    refresh.setEnableRefresh(true)
                    refresh.setEnableLoadMore(true)
                    refresh.setHeaderHeight(100f)
                    refresh.setFooterHeight(100f)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            // The animation is attached to the list and started at once; fillAfter keeps the list
            // at its final place.
            rv_month_bill.animation = animation
            animation.startNow()
            // Each month change starts at the top of the list.
            rv_month_bill.scrollToPosition(0)
        }
        // Pull-up case: the list slides up from 300px above the bottom of the screen (1700px on a
        // 2000px-tall screen) over 400ms. Only the pull gestures are disabled, and the header and
        // footer heights are left unchanged.
        if (isLoadMore) {
            refresh.setEnableRefresh(false)
            refresh.setEnableLoadMore(false)
            val animation = TranslateAnimation(
                0f,
                0f,
                (screenHeight - 300).toFloat(),
                0f
            )
            animation.duration = 400

            //自动播放动画过程中保留并显示第一帧
            animation.isFillEnabled = true

            //动画结束后保留结束状态
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Both pull gestures come back once the list reaches its place.
                    refresh.setEnableLoadMore(true)
                    refresh.setEnableRefresh(true)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            rv_month_bill.animation = animation
            animation.startNow()
            rv_month_bill.scrollToPosition(0)
        }
    }
}
