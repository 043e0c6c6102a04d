/*
 * Lets the user append a new income or expense bill, or edit an existing one, and stores it in the
 * month-grouped list kept under the "billInfoList" key of SharedPreUtils. initView sets the
 * default screen and, when isAppend is 2, prefills amount, date, remarks and the category button
 * from the intent extras. initData wires the tabs, the two category radio groups, the date picker
 * and a calculator keypad that builds an expression such as "12.5+3" in tv_amount. appendNumber,
 * dotInput and calculateNumber keep that expression to one pending operator and two decimals, and
 * the finish button evaluates it before saving. Saving goes through appendMonthBillDate, which
 * grows the month and day totals and inserts the record, while an edit first takes the old amount
 * back out; the steps share state through the activity's fields, chiefly billType, billName,
 * billDate, billId and dailyBillId.
 */
package com.kc.scan.spirit.account

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.account.bean.JLHomeBillBean
import com.kc.scan.spirit.account.bean.JLSingleBillBean
import com.kc.scan.spirit.account.bean.JLocalBillInfo
import com.kc.scan.spirit.account.util.SharedPreUtils
import com.kc.scan.spirit.account.view.AndroidBugInputBoxAndSoftKeyboard
import com.kc.scan.spirit.account.view.ContainsEmojiEditText
import com.kc.scan.spirit.account.view.MultiLineRadioGroup
import com.kc.scan.spirit.ext.showLongToast
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLDateUtil
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 追加账单界面
 **/
class AppendBillActivity : BaseActivity() {

    //选择账单日期
    var billDate: String? = null
    //当前选中的类型按钮
    var chooseCheckedId = -1
    /**
     * Read from the "isAppend" extra in initView. Only 2 makes initView prefill the form, the tab
     * handlers skip their reset and the keypad replace the prefilled amount on the first press;
     * the save appends only when the value is exactly 1 and takes the edit branch for anything
     * else.
     */
    var isAppend = 1  //是否是追加账单操作：1、是；2、否
    /**
     * Category label written into the saved record. The radio-group listeners set it, with an
     * empty string for an id they don't know, edit mode sets it from the "billName" extra, and an
     * append-mode tab switch resets it to "". appendMonthBillDate applies !! to it, so it must be
     * non-null by the time the bill is saved.
     */
    var billName: String? = null  //账单类型
    /**
     * Set by the append-mode tab handlers, by whichever category group last reported a change, and
     * from the "billTypeName" extra when editing; appendMonthBillDate uses it to choose which
     * total grows and which type name the new record gets.
     */
    var billType = 2 //账单类型：1、收入；2、支出
    /**
     * In edit mode, the id of the edited record within its day entry. appendMonthBillDate
     * overwrites it with the id it assigns, so after a date change the result intent carries the
     * record's new id.
     */
    var billId = 0L
    /**
     * Id of the day entry holding the edited record, matched against DailyBillDetail.id in the
     * edit save; like billId it is replaced by appendMonthBillDate and sent back in the result
     * intent.
     */
    var dailyBillId = 0L
    /**
     * Matters only in edit mode: the first digit or dot replaces the prefilled amount, while
     * pressing + or - first clears the flag, so the prefilled amount stays as the left operand.
     */
    var isFistEdit = true  //是否是首次编辑
    var billDateId = 0L
    /**
     * The bill's date as received for editing; the save compares it with billDate to decide
     * between updating the record in place and moving it to another day.
     */
    var billOldDate: String? = null  //编辑之前的日期
    /**
     * Display height in pixels, read once in initView; half of it is the scroll distance used to
     * bring the lower category buttons into view.
     */
    var screenHeight = 0
    /**
     * Month the edited bill was opened from, taken from the "chooseMonth" extra. The edit save
     * keeps month entries whose date this string starts with and applies !! to it, so callers that
     * open the screen for editing must pass it.
     */
    var chooseMonth: String? = null  //选择的月份

    override fun setLayoutId(): Int = R.layout.ac_add_bill

    /**
     * Sets the default state (expense tab, today's date, info panel hidden), then, when isAppend
     * is 2, overwrites it from the extras of the bill being edited. In edit mode the opposite
     * tab's layout is hidden. Together with the isAppend guards in the tab handlers, this keeps
     * billType at the loaded type while editing.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_title)
        //设置距离系统状态栏的距离
        SMJLStatusBarUtil.setPaddingSmart(this, rlTitle)
        // The listener acts only while the info panel (name, date, remarks) is showing. An open
        // soft keyboard hides ll_bottom and shows the remarks cursor, and a closed one restores
        // ll_bottom and hides the cursor, so the cursor is visible only while the keyboard is up.
        AndroidBugInputBoxAndSoftKeyboard.assistActivity(this, true, object : AndroidBugInputBoxAndSoftKeyboard.OnChangeListener {
            override fun showChange(show: Boolean) {
                if (findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility == View.VISIBLE) {
                    if (show) {
                        //打开软键盘
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                        findViewById<ContainsEmojiEditText>(R.id.et_remarks).isCursorVisible = true
                    } else {
                        //关闭软键盘
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                        findViewById<ContainsEmojiEditText>(R.id.et_remarks).isCursorVisible = false
                    }
                }
            }
        })

        //得到屏幕的高度
        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        // heightPixels is read once here; a rotation or window resize after this point does not
        // update screenHeight.
        screenHeight = dm.heightPixels

        // Default tab is expense: its underline shows, its label is bold, and only the expense
        // category group is visible. The info panel stays hidden until a category is picked, or
        // until edit mode shows it below.
        findViewById<View>(R.id.view_expend).visibility = View.VISIBLE
        findViewById<View>(R.id.view_income).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
        findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT
        findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = View.VISIBLE
        findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.GONE

        // billDate holds a yyyy-MM-dd string, the same format the picker writes. Later code slices
        // it by position, taking the first seven characters as the month key, and splits it on
        // "-".
        val calendar1 = Calendar.getInstance()
        val sim2 = SimpleDateFormat("yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_time).text = sim2.format(calendar1.time)
        billDate = sim2.format(calendar1.time)

        //获取标题栏传递过来的编辑具体账单的数据
        isAppend = intent.getIntExtra("isAppend", 1) //isAppend判断追加还是编辑
        billId = intent.getLongExtra("billId", 0L) //获得账单ID
        billDateId = intent.getLongExtra("billDateId", 0L)  //获得账单日期ID
        // Edit mode: every field shown on screen is overwritten from the extras of the bill being
        // edited.
        if (isAppend == 2) {
            val month = intent.getStringExtra("chooseMonth")
            // Without the extra, chooseMonth stays null.
            if (null != month) {
                chooseMonth = month
            }

            billName = intent.getStringExtra("billName")
            val billAmount = intent.getStringExtra("billAmount")
            findViewById<TextView>(R.id.tv_amount).text = billAmount
            billDate = intent.getStringExtra("billDate")
            // Keeps the received date so that a later pick in the date picker can be detected by
            // comparing billOldDate with billDate at save time.
            billOldDate = billDate
            val billNewDate = billDate
            findViewById<TextView>(R.id.tv_time).text = billNewDate
            val remarks = intent.getStringExtra("remarks")
            findViewById<ContainsEmojiEditText>(R.id.et_remarks).setText(remarks)
            // Any value other than "支出" takes the income branch, including an absent extra.
            val billTypeName = intent.getStringExtra("billTypeName")
            dailyBillId = intent.getLongExtra("dailyBillId", 0L)   //所属账单日期id
            // Expense edit: the income tab layout is hidden so the type can't be switched, and the
            // expense underline is hidden too, while the expense group stays visible.
            if (billTypeName == "支出") {
                billType = 2
                findViewById<LinearLayout>(R.id.ll_income).visibility = View.GONE
                findViewById<View>(R.id.view_expend).visibility = View.GONE
                findViewById<View>(R.id.view_income).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = View.VISIBLE
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = View.GONE

                //画勾勾
                val rbId = when (billName) {
                    "餐饮" -> {
                        R.id.rb_cy
                    }
                    "零食" -> {
                        R.id.rb_ls
                    }
                    "水果" -> {
                        R.id.rb_sg
                    }
                    "蔬菜" -> {
                        R.id.rb_sc
                    }
                    "服饰" -> {
                        R.id.rb_fs
                    }
                    "美容" -> {
                        R.id.rb_mr
                    }
                    "汽车" -> {
                        scrollToShow()
                        R.id.rb_qc
                    }
                    "交通" -> {
                        R.id.rb_jt
                    }
                    "通讯" -> {
                        R.id.rb_tx
                    }
                    "居家" -> {
                        R.id.rb_jj
                    }
                    "住房" -> {
                        R.id.rb_zf
                    }
                    "捐赠" -> {
                        scrollToShow()
                        R.id.rb_jz
                    }
                    "亲友" -> {
                        scrollToShow()
                        R.id.rb_qy
                    }
                    "办公" -> {
                        scrollToShow()
                        R.id.rb_bg
                    }
                    "宠物" -> {
                        scrollToShow()
                        R.id.rb_cw
                    }
                    "孩子" -> {
                        R.id.rb_hz
                    }
                    "烟酒" -> {
                        // Runs 300 ms later on the view's queue. scrollBy is relative to the
                        // current position, so on a 2000-pixel-tall display the content moves down
                        // 1000 pixels from wherever it is then.
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                        R.id.rb_yj
                    }
                    "长辈" -> {
                        R.id.rb_zb
                    }
                    "运动" -> {
                        R.id.rb_yd
                    }
                    "医疗" -> {
                        scrollToShow()
                        R.id.rb_yil
                    }
                    "社交" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                        R.id.rb_sj
                    }
                    "娱乐" -> {
                        R.id.rb_yl
                    }
                    "礼物" -> {
                        scrollToShow()
                        R.id.rb_lw
                    }
                    "礼金" -> {
                        scrollToShow()
                        R.id.rb_expend_lj
                    }
                    "数码" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                        R.id.rb_sm
                    }
                    "书籍" -> {
                        scrollToShow()
                        R.id.rb_shuj
                    }
                    "旅行" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                        R.id.rb_lx
                    }
                    "学习" -> {
                        scrollToShow()
                        R.id.rb_xx
                    }
                    "快递" -> {
                        scrollToShow()
                        R.id.rb_kd
                    }
                    "购物" -> {
                        R.id.rb_gw
                    }
                    "日用" -> {
                        R.id.rb_ry
                    }
                    "维修" -> {
                        scrollToShow()
                        R.id.rb_wx
                    }
                    "其他" -> {
                        scrollToShow()
                        R.id.rb_expend_qt
                    }
                    else -> {
                        R.id.rb_cy
                    }
                }
                // The button is checked and the group's mCheckedId is set, so both record the
                // selection; chooseCheckedId mirrors it the same way the radio listeners do.
                val rb = findViewById<RadioButton>(rbId)
                rb.isChecked = true
                chooseCheckedId = rbId
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).mCheckedId = rbId
            } else {
                billType = 1
                findViewById<LinearLayout>(R.id.ll_expend).visibility = View.GONE
                findViewById<View>(R.id.view_expend).visibility = View.INVISIBLE
                findViewById<View>(R.id.view_income).visibility = View.GONE
                findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT_BOLD
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = View.GONE
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = View.VISIBLE

                //画勾勾
                val rbId = when (billName) {
                    "工资" -> {
                        R.id.rb_gongzi
                    }
                    "兼职" -> {
                        R.id.rb_jianz
                    }
                    "理财" -> {
                        R.id.rb_lc
                    }
                    "礼金" -> {
                        R.id.rb_income_lj
                    }
                    "其他" -> {
                        R.id.rb_income_qt
                    }
                    else -> {
                        R.id.rb_gongzi
                    }
                }

                val rb = findViewById<RadioButton>(rbId)
                rb.isChecked = true
                chooseCheckedId = rbId
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).mCheckedId = rbId
            }
            // In edit mode the info panel shows at once, whereas in append mode it appears only
            // after a category is chosen.
            findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE //名称、时间、备注
        }
    }

    //滑动ScrollView至最底部
    fun scrollToShow() {
        // post defers fullScroll to a later turn of the main thread's queue instead of running it
        // inside the current init or click call; FOCUS_DOWN scrolls to the end of the content.
        findViewById<ScrollView>(R.id.scroll).post(Runnable {
            findViewById<ScrollView>(R.id.scroll).fullScroll(View.FOCUS_DOWN)
        })
    }

    //根据日期获取星期几
    fun toWeek(date: Date): String {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an
        // index from 0 to 6 in this array's order. For example, a Wednesday gives 4 - 1 = 3,
        // "星期三". The result becomes the weekFlag of a new day entry.
        val str = arrayListOf("星期日","星期一","星期二","星期三","星期四","星期五","星期六")
        val cal = Calendar.getInstance()
        cal.time = date
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) w = 0
        return str[w]
    }

    //比较日期的先后
    /**
     * 比较日期的大小
     * nowDate<　compareDate则返回true
     */
    fun compareDate(nowDate: String, compareDate: String): Boolean {
        // Used by appendMonthBillDate to place a new day entry. Both strings are parsed with the
        // same pattern and the result is whether the first parsed instant is before the second;
        // SimpleDateFormat.parse throws ParseException when the start of a string does not match.
        val sdf = SimpleDateFormat("yyyy-mm-dd")
        val dt1 = sdf.parse(nowDate)
        val dt2 = sdf.parse(compareDate)
        return dt1.before(dt2)
    }

    //比较日期的先后
    /**
     * 比较日期的大小
     * nowDate<　compareDate则返回true
     */
    fun compareDate1(nowDate: String, compareDate: String): Boolean {
        // Used when a month that is not yet stored is inserted. The first argument is date1, the
        // first seven characters of billDate, and the second is each stored JLocalBillInfo.date;
        // the parse and before test work as in compareDate.
        val sdf = SimpleDateFormat("yyyy-mm")
        val dt1 = sdf.parse(nowDate)
        val dt2 = sdf.parse(compareDate)
        return dt1.before(dt2)
    }

    //选择时间
    private fun showChooseTime() {
        // Builds a new TimePickerView on every call. The picker opens on the current time, not on
        // billDate, so in edit mode the wheels don't start at the bill's own date.
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so month 0 with day 1 is the first of January; startDate
        // and endDate bound the range the wheels offer.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2100, 0, 1)

        // 时间选择器的配置
        val pickerOptions = PickerOptions(PickerOptions.TYPE_PICKER_TIME)
        pickerOptions.context = this
        // Apart from the append-mode tab reset, this is the only place billDate changes after
        // initView. The label and the field get the same yyyy-MM-dd text, which the save later
        // slices by position.
        pickerOptions.timeSelectListener = OnTimeSelectListener { date, v ->
            val sim = SimpleDateFormat("yyyy-MM-dd")
            findViewById<TextView>(R.id.tv_time).text = sim.format(date)
            billDate = sim.format(date)
            MobclickAgent.onEvent(this@AppendBillActivity, "appendBillDate")
        }
        //年月日时分秒 的显示与否
        pickerOptions.type = booleanArrayOf(true, true, true, false, false, false)
        pickerOptions.textContentCancel = "取消"//取消按钮文字
        pickerOptions.textContentConfirm = "确定"//确认按钮文字
        pickerOptions.textSizeContent = 20//滚轮文字大小
        pickerOptions.textSizeTitle = 20//标题文字大小
        pickerOptions.textContentTitle = "选择日期"//标题文字
        pickerOptions.cancelable = false
        pickerOptions.cyclic = false
        pickerOptions.bgColorTitle = resources.getColor(R.color.color_ffffff)
        pickerOptions.textColorTitle = resources.getColor(R.color.color333333)
        pickerOptions.textColorConfirm = resources.getColor(R.color.color333333)
        pickerOptions.textColorCancel = resources.getColor(R.color.color333333)
        pickerOptions.bgColorWheel = resources.getColor(R.color.color_ffffff)
        pickerOptions.date = selectedDate
        //起始终止年月日设定
        pickerOptions.startDate = startDate
        pickerOptions.endDate = endDate
        //年月日时分秒的标签
        pickerOptions.label_year = "年"
        pickerOptions.label_month = "月"
        pickerOptions.label_day = "日"
        // Empty labels go with the hidden time wheels.
        pickerOptions.label_hours = ""
        pickerOptions.label_minutes = ""
        pickerOptions.label_seconds = ""
        pickerOptions.isCenterLabel = false
        pickerOptions.isDialog = false

        TimePickerView(pickerOptions).show()
    }

    /**
     * Attaches every handler. initData holds no state of its own and works through the activity's
     * fields and the tv_amount and tv_finish texts: tv_finish reading "=" means an operator is
     * pending, and "完成" means the next press saves.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        //支出布局
        findViewById<LinearLayout>(R.id.ll_expend).setOnClickListener {
            MobclickAgent.onEvent(this, "expend")
            // In edit mode the tab only restyles. In append mode switching tabs discards the
            // half-entered bill of the other type: the selection, the name, the remarks, the
            // amount (back to "0") and the date (back to today).
            if (isAppend != 2) {
                billType = 2
                // Clears the checked button of either group, as the income tab does.
                if (chooseCheckedId != -1) {
                    findViewById<RadioButton>(chooseCheckedId).isChecked = false
                    findViewById<MultiLineRadioGroup>(R.id.mrg_income).mCheckedId = -1
                    findViewById<MultiLineRadioGroup>(R.id.mrg_expend).mCheckedId = -1
                }
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.GONE
                billName = ""
                findViewById<ContainsEmojiEditText>(R.id.et_remarks).setText("")
                findViewById<TextView>(R.id.tv_amount).text = "0"
                val calendar1 = Calendar.getInstance()
                val sim2 = SimpleDateFormat("yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_time).text = sim2.format(calendar1.time)
                billDate = sim2.format(calendar1.time)
            }
            findViewById<View>(R.id.view_expend).visibility = View.VISIBLE
            findViewById<View>(R.id.view_income).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT
            findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = View.VISIBLE
            findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = View.GONE
        }

        //收入布局
        findViewById<LinearLayout>(R.id.ll_income).setOnClickListener {
            // Mirror of the expense tab: it does the same append-mode reset with billType 1 and
            // shows the income group instead.
            MobclickAgent.onEvent(this, "income")
            if (isAppend != 2) {
                billType = 1
                if (chooseCheckedId != -1) {
                    findViewById<RadioButton>(chooseCheckedId).isChecked = false
                    findViewById<MultiLineRadioGroup>(R.id.mrg_income).mCheckedId = -1
                    findViewById<MultiLineRadioGroup>(R.id.mrg_expend).mCheckedId = -1
                }
                billName = ""
                findViewById<ContainsEmojiEditText>(R.id.et_remarks).setText("")
                findViewById<TextView>(R.id.tv_amount).text = "0"
                val calendar1 = Calendar.getInstance()
                val sim2 = SimpleDateFormat("yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_time).text = sim2.format(calendar1.time)
                billDate = sim2.format(calendar1.time)
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.GONE
            }
            findViewById<View>(R.id.view_expend).visibility = View.INVISIBLE
            findViewById<View>(R.id.view_income).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT
            findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT_BOLD
            findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = View.GONE
            findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = View.VISIBLE
        }

        // Every change in the expense group makes expense the active type and shows the info
        // panel. Buttons placed lower in the grid also scroll: scrollTo sets an absolute offset of
        // half the screen height (1000 pixels on a 2000-pixel display), while scrollToShow jumps
        // to the bottom.
        findViewById<MultiLineRadioGroup>(R.id.mrg_expend).setOnCheckedChangeListener(object : MultiLineRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: MultiLineRadioGroup?, checkedId: Int) {
                MobclickAgent.onEvent(this@AppendBillActivity, "expendType")
                chooseCheckedId = checkedId
                billType = 2
                when (checkedId) {
                    R.id.rb_cy -> {
                        billName = "餐饮"
                    }
                    R.id.rb_ls -> {
                        billName = "零食"

                    }
                    R.id.rb_sg -> {
                        billName = "水果"

                    }
                    R.id.rb_sc -> {
                        billName = "蔬菜"

                    }
                    R.id.rb_fs -> {
                        billName = "服饰"

                    }
                    R.id.rb_mr -> {
                        billName = "美容"

                    }
                    R.id.rb_qc -> {
                        billName = "汽车"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_jt -> {
                        billName = "交通"

                    }
                    R.id.rb_tx -> {
                        billName = "通讯"

                    }
                    R.id.rb_jj -> {
                        billName = "居家"

                    }
                    R.id.rb_zf -> {
                        billName = "住房"

                    }
                    R.id.rb_jz -> {
                        billName = "捐赠"
                        scrollToShow()
                    }
                    R.id.rb_qy -> {
                        billName = "亲友"
                        scrollToShow()
                    }
                    R.id.rb_bg -> {
                        billName = "办公"
                        scrollToShow()
                    }
                    R.id.rb_cw -> {
                        billName = "宠物"
                        scrollToShow()
                    }
                    R.id.rb_hz -> {
                        billName = "孩子"

                    }
                    R.id.rb_yj -> {
                        billName = "烟酒"

                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_zb -> {
                        billName = "长辈"

                    }
                    R.id.rb_yd -> {
                        billName = "运动"

                    }
                    R.id.rb_yil -> {
                        billName = "医疗"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_sj -> {
                        billName = "社交"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_yl -> {
                        billName = "娱乐"

                    }
                    R.id.rb_lw -> {
                        billName = "礼物"
                        scrollToShow()
                    }
                    R.id.rb_expend_lj -> {
                        billName = "礼金"
                        scrollToShow()
                    }
                    R.id.rb_sm -> {
                        billName = "数码"

                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_shuj -> {
                        billName = "书籍"

                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_lx -> {
                        billName = "旅行"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_xx -> {
                        billName = "学习"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_kd -> {
                        billName = "快递"
                        scrollToShow()
                    }
                    R.id.rb_gw -> {
                        billName = "购物"
                    }
                    R.id.rb_ry -> {
                        billName = "日用"

                    }
                    R.id.rb_wx -> {
                        billName = "维修"
                        scrollToShow()
                    }
                    R.id.rb_expend_qt -> {
                        billName = "其他"
                        scrollToShow()
                    }
                    else -> {
                        // An id without a label leaves billName as an empty string rather than
                        // null, so the !! in appendMonthBillDate does not throw on it.
                        billName = ""
                    }
                }
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE
            }
        })

        // Same contract as the expense listener: type 1, a label from the five income buttons or
        // an empty string, and the info panel shown.
        findViewById<MultiLineRadioGroup>(R.id.mrg_income).setOnCheckedChangeListener(object : MultiLineRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: MultiLineRadioGroup?, checkedId: Int) {
                MobclickAgent.onEvent(this@AppendBillActivity, "incomeType")
                chooseCheckedId = checkedId
                billType = 1
                billName = when (checkedId) {
                    R.id.rb_gongzi -> {
                        "工资"
                    }
                    R.id.rb_jianz -> {
                        "兼职"
                    }
                    R.id.rb_lc -> {
                        "理财"
                    }
                    R.id.rb_income_lj -> {
                        "礼金"
                    }
                    R.id.rb_income_qt -> {
                        "其他"
                    }
                    else -> {
                        ""
                    }
                }
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE//名称、时间、备注
            }
        })

        //设置选择时间
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_time), object : RxUtils.OnEvent {
            // Opens the date picker; the chosen date reaches billDate through the picker's select
            // listener.
            override fun onEventClick() {
                //时间选择器
                showChooseTime()
            }
        })

        //数字键盘
        findViewById<TextView>(R.id.tv_0).setOnClickListener {
            // In edit mode the first digit clears the prefilled amount, unless an operator came
            // first. Later digits append as usual.
            if (isAppend == 2) {
                // For a prefilled "35", pressing 7 clears the text and appendNumber then writes
                // "7"; pressing + or - before any digit keeps "35" as the left operand.
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text=""
                    appendNumber("0")
                } else {
                    appendNumber("0")
                }
            } else {
                appendNumber("0")
            }
        }
        // Digits 1 to 9 follow the same edit-mode rule as 0.
        findViewById<TextView>(R.id.tv_1).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text=""
                    appendNumber("1")
                } else {
                    appendNumber("1")
                }
            } else {
                appendNumber("1")
            }
        }
        findViewById<TextView>(R.id.tv_2).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text=""
                    appendNumber("2")
                } else {
                    appendNumber("2")
                }
            } else {
                appendNumber("2")
            }
        }
        findViewById<TextView>(R.id.tv_3).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text=""
                    appendNumber("3")
                } else {
                    appendNumber("3")
                }
            } else {
                appendNumber("3")
            }
        }
        findViewById<TextView>(R.id.tv_4).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text=""
                    appendNumber("4")
                } else {
                    appendNumber("4")
                }
            } else {
                appendNumber("4")
            }
        }
        findViewById<TextView>(R.id.tv_5).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text=""
                    appendNumber("5")
                } else {
                    appendNumber("5")
                }
            } else {
                appendNumber("5")
            }
        }
        findViewById<TextView>(R.id.tv_6).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text=""
                    appendNumber("6")
                } else {
                    appendNumber("6")
                }
            } else {
                appendNumber("6")
            }
        }
        findViewById<TextView>(R.id.tv_7).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text=""
                    appendNumber("7")
                } else {
                    appendNumber("7")
                }
            } else {
                appendNumber("7")
            }
        }
        findViewById<TextView>(R.id.tv_8).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text=""
                    appendNumber("8")
                } else {
                    appendNumber("8")
                }
            } else {
                appendNumber("8")
            }
        }
        findViewById<TextView>(R.id.tv_9).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text=""
                    appendNumber("9")
                } else {
                    appendNumber("9")
                }
            } else {
                appendNumber("9")
            }
        }
        // In edit mode the first dot replaces the prefilled amount with "0", which dotInput turns
        // into "0.".
        findViewById<TextView>(R.id.tv_dot).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text="0"
                    dotInput()
                } else {
                    dotInput()
                }
            } else {
                dotInput()
            }
        }
        // Consecutive operators replace each other rather than stacking: a trailing "-" becomes
        // "+", and a trailing "+" stays. Otherwise any pending operation is evaluated first, so
        // the text holds at most one operator; "12-3" followed by + gives "9.00+".
        findViewById<TextView>(R.id.tv_plus).setOnClickListener {
            isFistEdit = false
            var amount = findViewById<TextView>(R.id.tv_amount).text.toString()
            // This substring needs tv_amount to hold at least one character.
            var endNum = amount.substring(amount.length - 1, amount.length)
            if (endNum == "-") {
                amount = amount.substring(0, amount.length - 1)
                findViewById<TextView>(R.id.tv_amount).text = "${amount}+"
                findViewById<TextView>(R.id.tv_finish).text = "="
            } else if (endNum == "+") {
                findViewById<TextView>(R.id.tv_finish).text = "="
            } else {
                var firstStr = ""
                if (amount.isNotEmpty()) {
                    firstStr = amount.substring(0, 1)
                }
                // A leading "-" is the sign of an earlier result, not an operator, so it is cut
                // off before looking for a pending operator: "-5.00" has none, while "-5.00+2" has
                // one.
                if (firstStr == "-") {
                    amount = amount.substring(1, amount.length)
                    if (amount.contains("-") || amount.contains("+")) {
                        calculateNumber()  //计算接下来的数字
                    }
                } else {
                    if (amount.contains("-") || amount.contains("+")) {
                        calculateNumber()  //计算接下来的数字
                    }
                }
                // Read again because calculateNumber may have replaced the text with its rounded
                // result.
                amount = findViewById<TextView>(R.id.tv_amount).text.toString()
                findViewById<TextView>(R.id.tv_amount).text = "${amount}+"
                findViewById<TextView>(R.id.tv_finish).text = "="
            }
        }
        // Mirror of tv_plus: a trailing "+" becomes "-", a trailing "-" stays, and a pending
        // operation is evaluated before "-" is appended, so "12+3" followed by - gives "15.00-".
        findViewById<TextView>(R.id.tv_minus).setOnClickListener {
            isFistEdit = false
            var amount = findViewById<TextView>(R.id.tv_amount).text.toString()
            var endNum = amount.substring(amount.length - 1, amount.length)
            if (endNum == "-") {
                findViewById<TextView>(R.id.tv_finish).text = "="
            } else if (endNum == "+") {
                amount = amount.substring(0, amount.length - 1)
                findViewById<TextView>(R.id.tv_amount).text = "${amount}-"
                findViewById<TextView>(R.id.tv_finish).text = "="
            } else {
                var firstStr = ""
                if (amount.isNotEmpty()) {
                    firstStr = amount.substring(0, 1)
                }
                if (firstStr == "-") {
                    amount = amount.substring(1, amount.length)
                    if (amount.contains("-") || amount.contains("+")) {
                        calculateNumber()  //计算接下来的数字
                    }
                } else {
                    if (amount.contains("-") || amount.contains("+")) {
                        calculateNumber()  //计算接下来的数字
                    }
                }
                amount = findViewById<TextView>(R.id.tv_amount).text.toString()
                findViewById<TextView>(R.id.tv_amount).text = "${amount}-"
                findViewById<TextView>(R.id.tv_finish).text = "="
            }
        }
        // Two-state button. While it reads "=", a press only evaluates the expression and switches
        // the label to "完成"; the next press saves.
        findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            if (findViewById<TextView>(R.id.tv_finish).text == "=") {
                calculateNumber()
                findViewById<TextView>(R.id.tv_finish).text = "完成"
            } else {
                MobclickAgent.onEvent(this, "appendBill")
                // Rejects a zero amount in each of the forms the keypad produces, and any text
                // that contains "-", which covers both negative results and a subtraction not yet
                // evaluated.
                if (findViewById<TextView>(R.id.tv_amount).text=="0"||findViewById<TextView>(R.id.tv_amount).text=="0.0"||findViewById<TextView>(R.id.tv_amount).text=="0.00"||findViewById<TextView>(R.id.tv_amount).text=="0."||findViewById<TextView>(R.id.tv_amount).text.contains("-")) {
                    showLongToast("输入金额必须大于0~")
                } else {
                    // The stored value is a list of month entries (JLocalBillInfo), each holding a
                    // JLHomeBillBean with the totals and the day entries; it is null before
                    // anything has been saved.
                    var dataList = SharedPreUtils.getInstance().getDataList<JLocalBillInfo>("billInfoList")
                    // Month key: the yyyy-MM part of billDate, compared with JLocalBillInfo.date.
                    val date1 = billDate!!.substring(0, 7)
                    //追加操作
                    if (isAppend == 1) {
                        var jzHomeBillBean: JLHomeBillBean? = null
                        if (dataList == null) {
                            dataList = ArrayList()
                        }

                        //如果年月账单数据存在，更新月账单数据
                        for (bill in dataList!!) {
                            if (bill.date == date1) {
                                jzHomeBillBean = bill.jzHomeBillBean
                                appendMonthBillDate(jzHomeBillBean!!) //具体日期追加收入或者支出
                            }
                        }

                        //追加新月信息
                        if (jzHomeBillBean == null) {
                            // No month matched, so a new month entry is built and filled by
                            // appendMonthBillDate before it is inserted.
                            val newBillInfo = JLocalBillInfo()
                            newBillInfo.date = date1  //年月账单日期
                            val newHomeBill = JLHomeBillBean()

                            appendMonthBillDate(newHomeBill)
                            newBillInfo.jzHomeBillBean = newHomeBill
                            if (dataList.size > 0) {
                                var index = 0
                                // any stops at the first entry for which compareDate1(date1,
                                // entry.date) is true, and index counts the entries passed before
                                // it. The new month goes in front of that entry, or at the end
                                // when none qualifies. With three entries where only the third
                                // gives true, index is 2.
                                val isExist = dataList.any {
                                    val date = it.date
                                    if (compareDate1(date1, date)) {
                                        true
                                    } else {
                                        index++
                                        false
                                    }
                                }
                                if (!isExist) {
                                    dataList.add(newBillInfo)
                                } else {
                                    dataList.add(index, newBillInfo)
                                }
                            } else {
                                dataList.add(newBillInfo)
                            }
                        }
                        // The whole list is written back under the same key and the screen closes;
                        // append mode sets no activity result.
                        SharedPreUtils.getInstance().setDataList("billInfoList", dataList)
                        finish()
                    } else {
                        //编辑账单操作(编辑日期、编辑金额、编辑类型、编辑备注)
                        if (dataList != null) {
                            // The list is read a second time, and all later edits and the final
                            // save use this second copy.
                            val localBillInfoList: MutableList<JLocalBillInfo>? = SharedPreUtils.getInstance().getDataList("billInfoList")
                            if (localBillInfoList != null) {
                                var isEdit = false
                                var isExist = false
                                // isEdit ends the search once the edited record is handled, so
                                // only the first month entry whose date prefixes chooseMonth is
                                // changed. isExist means the record was removed because its date
                                // changed and must be added again under the new date.
                                for (bill in localBillInfoList) {
                                    //判断修改的是不是原来的月份，原来的月份如果存在直接修改
                                    if (chooseMonth!!.startsWith(bill.date) && !isEdit) {
                                        val jzHomeBillBean = bill.jzHomeBillBean!!
                                        val dailyBillDetailList = jzHomeBillBean.dailyBillDetailList!!
                                        for (dailyBill in dailyBillDetailList) {
                                            // The record is located by dailyBillId inside the
                                            // month, then by billId inside that day.
                                            if (dailyBill.id == dailyBillId) {
                                                if (!isEdit) {
                                                    val billList = dailyBill.userAccountBooks!!
                                                    for (billInfo in billList) {
                                                        if (billInfo.id == billId) {
                                                            //原来的日期包含于现在日期，说明日期没有修改
                                                            if (billOldDate!!.startsWith(billDate!!)) {
                                                                //获取输入的账单金额
                                                                var amount = findViewById<TextView>(R.id.tv_amount).text.toString()
                                                                // BigDecimal(...).toString() normalises the typed
                                                                // text, so "12." becomes "12" and "12.50" stays
                                                                // "12.50"; text that is not a plain number makes the
                                                                // constructor throw NumberFormatException.
                                                                amount = BigDecimal(amount).toString()
                                                                // The branch follows the stored record's
                                                                // billTypeName. Because the other tab is hidden in
                                                                // edit mode, the entered type matches the stored
                                                                // one.
                                                                if (billInfo.billTypeName == "收入") {
                                                                    var incomeAmount = dailyBill.incomeAmount//获得当前收入
                                                                    // Day and month totals are corrected by the
                                                                    // difference. With an old amount of 30, a new amount
                                                                    // of 45 and a day expense total of 100, the day
                                                                    // becomes 100 - 30 + 45 = 115, and the month total
                                                                    // moves by the same 15.
                                                                    incomeAmount = (BigDecimal(incomeAmount).subtract(BigDecimal(billInfo.billAmount))).add(BigDecimal(amount)).toString()
                                                                    dailyBill.incomeAmount = incomeAmount

                                                                    var totalIncomeAmount = jzHomeBillBean.totalIncomeAmount //获得当前总收入
                                                                    totalIncomeAmount = (BigDecimal(totalIncomeAmount).subtract(BigDecimal(billInfo.billAmount))).add(BigDecimal(amount)).toString()
                                                                    jzHomeBillBean.totalIncomeAmount = totalIncomeAmount
                                                                } else {
                                                                    var expenditureAmount = dailyBill.expenditureAmount//获得当前支出
                                                                    expenditureAmount = (BigDecimal(expenditureAmount).subtract(BigDecimal(billInfo.billAmount))).add(BigDecimal(amount)).toString()
                                                                    dailyBill.expenditureAmount = expenditureAmount

                                                                    var totalExpenditureAmount = jzHomeBillBean.totalExpenditureAmount //获得当前总支出
                                                                    totalExpenditureAmount = (BigDecimal(totalExpenditureAmount).subtract(BigDecimal(billInfo.billAmount))).add(BigDecimal(amount)).toString()
                                                                    jzHomeBillBean.totalExpenditureAmount = totalExpenditureAmount
                                                                }
                                                                //获取到输入框的账单金额
                                                                amount = findViewById<TextView>(R.id.tv_amount).text.toString()
                                                                amount = BigDecimal(amount).toString()
                                                                // The record's fields are updated in place, so the
                                                                // list saved below carries the changes.
                                                                billInfo.billAmount = amount
                                                                billInfo.billDate = billDate as String
                                                                billInfo.billName = billName.toString()
                                                                billInfo.billType = billType
                                                                billInfo.remarks = findViewById<ContainsEmojiEditText>(R.id.et_remarks).text.toString()
                                                            } else {
                                                                //原来的日期被修改了
                                                                if (billInfo.billTypeName == "收入") {
                                                                    var incomeAmount = dailyBill.incomeAmount//获得当前收入
                                                                    // Only the old amount is taken out here. The new
                                                                    // amount is added back by appendMonthBillDate under
                                                                    // the new date, which may fall in a different day or
                                                                    // month.
                                                                    incomeAmount = (BigDecimal(incomeAmount).subtract(BigDecimal(billInfo.billAmount))).toString()
                                                                    dailyBill.incomeAmount = incomeAmount

                                                                    var totalIncomeAmount = jzHomeBillBean.totalIncomeAmount //获得当前总收入
                                                                    totalIncomeAmount = (BigDecimal(totalIncomeAmount).subtract(BigDecimal(billInfo.billAmount))).toString()
                                                                    jzHomeBillBean.totalIncomeAmount = totalIncomeAmount
                                                                } else {
                                                                    var expenditureAmount = dailyBill.expenditureAmount//获得当前支出
                                                                    expenditureAmount = (BigDecimal(expenditureAmount).subtract(BigDecimal(billInfo.billAmount))).toString()
                                                                    dailyBill.expenditureAmount = expenditureAmount

                                                                    var totalExpenditureAmount = jzHomeBillBean.totalExpenditureAmount //获得当前总支出
                                                                    totalExpenditureAmount = (BigDecimal(totalExpenditureAmount).subtract(BigDecimal(billInfo.billAmount))).toString()
                                                                    jzHomeBillBean.totalExpenditureAmount = totalExpenditureAmount
                                                                }

                                                                //删除原来的日期的账单
                                                                billList.remove(billInfo)
                                                                // A day entry left with no records is dropped from
                                                                // the month as well.
                                                                if (billList.size == 0) {
                                                                    dailyBillDetailList.remove(dailyBill)
                                                                }
                                                                isExist = true  //要去修改日期了
                                                            }
                                                            // break leaves the record loop at once, so iteration
                                                            // over billList does not continue after the remove
                                                            // above.
                                                            isEdit = true
                                                            break
                                                        }
                                                    }
                                                }
                                                // After a removal the day loop ends too, because
                                                // dailyBillDetailList may have just lost an element.
                                                if (isExist) {
                                                    break
                                                }
                                            }
                                        }

                                    }
                                }

                                //日期被修改了，把账单追加到新日期所在的月份
                                if (isExist) {
                                    // Same month lookup and insertion as in append mode, applied
                                    // to localBillInfoList. appendMonthBillDate also replaces
                                    // billId and dailyBillId with the ids of the re-added record.
                                    var jzHomeBillBean: JLHomeBillBean? = null
                                    for (bill in localBillInfoList) {
                                        if (bill.date == date1) {
                                            jzHomeBillBean = bill.jzHomeBillBean
                                            appendMonthBillDate(jzHomeBillBean!!) //具体日期追加收入或者支出
                                        }
                                    }

                                    //新月信息，重新添加到本地账单集合
                                    if (jzHomeBillBean == null) {
                                        val newBillInfo = JLocalBillInfo()
                                        newBillInfo.date = date1  //年月账单日期
                                        val newHomeBill = JLHomeBillBean()
                                        appendMonthBillDate(newHomeBill)
                                        newBillInfo.jzHomeBillBean = newHomeBill
                                        if (localBillInfoList.size > 0) {
                                            var index = 0
                                            val contains = localBillInfoList.any {
                                                val date = it.date
                                                if (compareDate1(date1, date)) {
                                                    true
                                                } else {
                                                    index++
                                                    false
                                                }
                                            }
                                            if (!contains) {
                                                localBillInfoList.add(newBillInfo)
                                            } else {
                                                localBillInfoList.add(index, newBillInfo)
                                            }
                                        } else {
                                            localBillInfoList.add(newBillInfo)
                                        }
                                    }
                                }

                                //如果按日期组装的账单集合为空,就移除当前月份的年月对象
                                var monthBill: JLocalBillInfo? = null
                                // Month entries whose day list is null are skipped. The first
                                // entry whose day list is empty is removed, which covers the month
                                // a moved record may have emptied.
                                for (localBillInfo in localBillInfoList) {
                                    val info = localBillInfo.jzHomeBillBean!!
                                    if (info.dailyBillDetailList == null) {
                                        continue
                                    }
                                    val dailyBillDetailList = localBillInfo.jzHomeBillBean!!.dailyBillDetailList!!
                                    if (dailyBillDetailList.size <= 0) {
                                        monthBill = localBillInfo
                                        break
                                    }
                                }
                                if (monthBill != null) {
                                    localBillInfoList.remove(monthBill)
                                }

                                // The list is saved before the result is built, so the caller
                                // reads the updated data.
                                SharedPreUtils.getInstance().setDataList("billInfoList", localBillInfoList)
                                // JLSingleBillBean carries the edited bill back to the caller: the
                                // amount as a BigDecimal of tv_amount, the current date, name,
                                // type and remarks, and billId, which after a date change is the
                                // new id.
                                val billBean = JLSingleBillBean()
                                val amount = findViewById<TextView>(R.id.tv_amount).text.toString()
                                billBean.billAmount = BigDecimal(amount)
                                billBean.billDate = billDate
                                billBean.billName = billName
                                billBean.billType = billType
                                billBean.remarks = findViewById<ContainsEmojiEditText>(R.id.et_remarks).text.toString()
                                billBean.id = billId
                                showLongToast("修改成功")
                                // The extras are added to the activity's own starting intent,
                                // which setResult returns with result code 100. chooseMonth is
                                // sent as the month key of the bill's current date.
                                intent.putExtra("singleBillBean", billBean)
                                intent.putExtra("dailyBillId", dailyBillId)  //日期修改后账单所在的天和月份
                                intent.putExtra("chooseMonth", date1)
                                setResult(100, intent)
                                finish()
                            }
                        }
                    }
                }
            }
        }

        //删除按钮
        findViewById<RelativeLayout>(R.id.rl_clear).setOnClickListener {
            // Deletes one character from the end of the expression. A lone "0" stays, and deleting
            // the only remaining character leaves "0", so "12+" becomes "12" and "7" becomes "0".
            val amount = findViewById<TextView>(R.id.tv_amount).text.toString()
            var amountNum = ""
            if (amount.length == 1 && amount == "0") {
                //说明只有一个字符0
                findViewById<TextView>(R.id.tv_amount).text = "0"
            } else {
                val clearedAmount = amount.substring(0, amount.length - 1)
                if (clearedAmount.isEmpty()) {
                    amountNum = "0"
                    findViewById<TextView>(R.id.tv_amount).text = amountNum
                } else {
                    findViewById<TextView>(R.id.tv_amount).text = clearedAmount
                }
            }
            // Tested on the text left after the deletion, less a leading result sign, so "=" stays
            // only while an operator is still pending.
            val leftAmount = findViewById<TextView>(R.id.tv_amount).text.drop(1)
            if (!leftAmount.contains("+") && !leftAmount.contains("-")) {
                findViewById<TextView>(R.id.tv_finish).text = "完成"
            }
            // Text longer than 19 characters switches to the smaller 15sp size; appendNumber uses
            // the same threshold.
            if (findViewById<TextView>(R.id.tv_amount).text.length > 19) {
                findViewById<TextView>(R.id.tv_amount).textSize = 15f
            } else {
                findViewById<TextView>(R.id.tv_amount).textSize = 18f
            }
        }
    }

    /**
     * 追加账单金额及其操作的方法
     * @param bean 本地的月账单数据
     */
    fun appendMonthBillDate(bean: JLHomeBillBean) {
        // Adds the current tv_amount to the given month entry and records it as a new
        // UserAccountBook under its day. The month total for billType grows first. Then the day
        // labelled "MM月dd日" from billDate is found and its total and record list extended, or a
        // new day entry is created and placed in the list. It reads tv_amount, et_remarks,
        // billName, billType and billDate, and leaves the new record's ids in billId and
        // dailyBillId. Callers save the list afterwards.
        if (billType == 1) {
            var totalIncomeAmount = bean.totalIncomeAmount
            // Totals are kept as strings and recomputed through BigDecimal, so "100.5" plus "20"
            // gives "120.5"; tv_amount must hold a plain number for the parse to succeed.
            totalIncomeAmount = BigDecimal(totalIncomeAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())).toString()
            bean.totalIncomeAmount = totalIncomeAmount
        } else {
            var totalExpenditureAmount = bean.totalExpenditureAmount
            totalExpenditureAmount = BigDecimal(totalExpenditureAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())).toString()
            bean.totalExpenditureAmount = totalExpenditureAmount
        }

        var week = ""
        // billDate is yyyy-MM-dd, so split gives the year, month and day at indices 0, 1 and 2.
        val dateArr = billDate!!.split("-") //拆分出年、月、日
        val date = SMJLDateUtil.strToDate(billDate, "yyyy-MM-dd")
        val cal = Calendar.getInstance()
        cal.time = date
        //返回 1 = 星期日,2=星期一
        if (cal != null) {
            week = toWeek(date)
        }

        var isEdit = false
        //当月已有的按天账单
        var dailyBillDetailList = bean.dailyBillDetailList
        // A month with no day list starts from an empty one, which is assigned back to bean on
        // both paths below.
        if (bean.dailyBillDetailList == null) {
            dailyBillDetailList = mutableListOf()
        }
        // Day entries are matched by this label, which leaves out the year; the month entry
        // already fixes the year and month.
        val readDate = "${dateArr[1]}月${dateArr[2]}日" //选择的日期，例如 05月30日

        //判断同一天是否存在多个账单
        for (dailyBill in dailyBillDetailList!!) {
            if (readDate == dailyBill.billDate) {
                if (billType == 1) {
                    var incomeAmount = dailyBill.incomeAmount //获得当前收入
                    incomeAmount = (BigDecimal(incomeAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()))).toString()
                    dailyBill.incomeAmount = incomeAmount
                } else {
                    var expenditureAmount = dailyBill.expenditureAmount //获得当前支出
                    expenditureAmount = (BigDecimal(expenditureAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()))).toString()
                    dailyBill.expenditureAmount = expenditureAmount
                }
                var userAccountBooks = dailyBill.userAccountBooks

                if (dailyBill.userAccountBooks == null) {
                    userAccountBooks = mutableListOf()
                }

                val bookBean = JLHomeBillBean.DailyBillDetail.UserAccountBook().apply {
                    remarks = findViewById<ContainsEmojiEditText>(R.id.et_remarks).text.toString() //备注
                    billType = this@AppendBillActivity.billType  //1、收入；2、支出
                    billName = this@AppendBillActivity.billName!!
                    // Bill ids within a day count from 1; a new bill takes the day's highest id + 1,
                    // so an id freed by a delete is never handed out twice.
                    id = 1 + (userAccountBooks!!.maxOfOrNull { it.id } ?: 0L)  //账单ID
                    dailyBillId = dailyBill.id   //天账单ID
                    // Inside apply, billType resolves to the record's own field set two lines
                    // above, which holds the activity's billType.
                    billTypeName = if (billType == 1) {
                        "收入"
                    } else {
                        "支出"
                    }
                    billDate = this@AppendBillActivity.billDate!!
                    billAmount = findViewById<TextView>(R.id.tv_amount).text.toString()  //账单金额
                }
                userAccountBooks!!.add(bookBean)
                billId = bookBean.id  //账单现在的ID和天账单ID，编辑后返回给详情页
                dailyBillId = bookBean.dailyBillId
                dailyBill.userAccountBooks = userAccountBooks
                isEdit = true
                bean.dailyBillDetailList = dailyBillDetailList
            }
        }

        //如果当天不存在账单,直接创建
        if (!isEdit) {
            // No day matched, so a new day entry is made. Its own total is whatever incomeAmount
            // or expenditureAmount the new object starts with, plus this amount.
            val dailyBillBean = JLHomeBillBean.DailyBillDetail()
            if (billType == 1) {
                var incomeAmount = dailyBillBean.incomeAmount //获得当前收入
                incomeAmount = (BigDecimal(incomeAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()))).toString()
                dailyBillBean.incomeAmount = incomeAmount
            } else {
                var expenditureAmount = dailyBillBean.expenditureAmount //获得当前支出
                expenditureAmount = (BigDecimal(expenditureAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()))).toString()
                dailyBillBean.expenditureAmount = expenditureAmount
            }
            dailyBillBean.billDate = readDate //2021-05-08-> 05月08日
            dailyBillBean.weekFlag = week  //星期几，例如：星期日

            // Day ids count from 1; a new day takes the month's highest day id + 1.
            dailyBillBean.id = 1 + (dailyBillDetailList!!.maxOfOrNull { it.id } ?: 0L)
            var userAccountBooks = dailyBillBean.userAccountBooks
            if (dailyBillBean.userAccountBooks == null) {
                userAccountBooks = mutableListOf()
            }

            val bookBean = JLHomeBillBean.DailyBillDetail.UserAccountBook().apply {
                remarks = findViewById<ContainsEmojiEditText>(R.id.et_remarks).text.toString() //备注
                billType = this@AppendBillActivity.billType  //1、收入；2、支出
                billName = this@AppendBillActivity.billName!!
                billTypeName = if (billType == 1) {
                    "收入"
                } else {
                    "支出"
                }
                billDate = this@AppendBillActivity.billDate!!
                // 1 plus the size of the new day's record list, which is 1 for an empty list.
                id = (1 + userAccountBooks!!.size).toLong()  //账单ID
                dailyBillId = dailyBillBean.id   //天账单ID
                billAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
            }
            userAccountBooks!!.add(bookBean)
            billId = bookBean.id
            dailyBillId = bookBean.dailyBillId
            dailyBillBean.userAccountBooks = userAccountBooks

            //账单按日期从晚到早排列，插到第一个日期不晚于当前日期的账单前面
            if (dailyBillDetailList.size > 0) {
                var index = 0
                var isEdit = false
                // index counts the day entries for which compareDate(billDate, the date of that
                // day's first record) is true, stopping at the first false, and the new day is
                // inserted at that position. With two true entries before the first false, it
                // lands at index 2, and at the end when all are true. Each existing day must hold
                // at least one record, since info!![0] is read.
                for (detailBean in dailyBillDetailList) {
                    val info = detailBean.userAccountBooks
                    val date = info!![0].billDate
                    val isBeforeDate = compareDate(billDate!!, date)
                    if (isBeforeDate) {
                        index++
                    } else {
                        isEdit = true
                        break
                    }
                }
                if (!isEdit) {
                    dailyBillDetailList.add(index, dailyBillBean)
                } else {
                    dailyBillDetailList.add(index, dailyBillBean)
                }
            } else {
                dailyBillDetailList.add(dailyBillBean)
            }
            bean.dailyBillDetailList = dailyBillDetailList
        }
    }

    //小数点校验
    fun dotInput() {
        // Adds a decimal point to the operand being typed, the part after the last operator, only
        // when that part has none yet; an empty part becomes "0." instead. So "0" becomes "0.",
        // "12+" becomes "12+0.", "12+3" becomes "12+3.", and "12.5+3.2" stays unchanged. The "-"
        // test also matches the sign of an earlier result, so "-5" becomes "-5.".
        val dotStr = findViewById<TextView>(R.id.tv_amount).text.toString()
        if (dotStr == "0") {
            findViewById<TextView>(R.id.tv_amount).text = "0."
        } else {
            if (dotStr.contains(".")) {
                // Only the last operand is tested, because the first may already hold a point, as
                // a rounded result such as "9.00" does.
                if (dotStr.contains("+")) {
                    val endNumArr = dotStr.split("+")
                    if (!endNumArr[endNumArr.size - 1].contains(".")) {
                        if (endNumArr[endNumArr.size - 1] == "") {
                            findViewById<TextView>(R.id.tv_amount).text = "${dotStr}0."
                        } else {
                            findViewById<TextView>(R.id.tv_amount).text = "${dotStr}."
                        }
                    }
                } else {
                    // A text holding "." and no operator is a single decimal number and is left
                    // unchanged.
                    if (dotStr.contains("-")) {
                        val endNumArr = dotStr.split("-")
                        if (!endNumArr[endNumArr.size - 1].contains(".")) {
                            if (endNumArr[endNumArr.size - 1] == "") {
                                findViewById<TextView>(R.id.tv_amount).text = "${dotStr}0."
                            } else {
                                findViewById<TextView>(R.id.tv_amount).text = "${dotStr}."
                            }
                        }
                    }
                }
            } else {
                if (dotStr.contains("+")) {
                    val endNumArr = dotStr.split("+")
                    if (!endNumArr[endNumArr.size - 1].contains(".")) {
                        if (endNumArr[endNumArr.size - 1] == "") {
                            findViewById<TextView>(R.id.tv_amount).text = "${dotStr}0."
                        } else {
                            findViewById<TextView>(R.id.tv_amount).text = "${dotStr}."
                        }
                    }
                } else {
                    if (dotStr.contains("-")) {
                        val endNumArr = dotStr.split("-")
                        if (!endNumArr[endNumArr.size - 1].contains(".")) {
                            if (endNumArr[endNumArr.size - 1] == "") {
                                findViewById<TextView>(R.id.tv_amount).text = "${dotStr}0."
                            } else {
                                findViewById<TextView>(R.id.tv_amount).text = "${dotStr}."
                            }
                        }
                    } else {
                        // No operator and no point: the point is appended directly, so "12"
                        // becomes "12.".
                        findViewById<TextView>(R.id.tv_amount).text = "${dotStr}."
                    }
                }
            }
        }
    }


    //输入数字
    fun appendNumber(number: String) {
        //当前输入框里的算式
        var amount = findViewById<TextView>(R.id.tv_amount).text.toString()
        // Appends one digit while keeping each operand to at most eight characters and two
        // decimals; a digit that breaks a limit is silently dropped. A lone "0" counts as empty,
        // so "0" then 5 gives "5". After an operator, a lone "0" is replaced by a non-zero digit,
        // so "12+0" then 7 gives "12+7", while another 0 is ignored.
        if (amount == "0") {
            amount = ""
        }
        var firstStr = ""
        if (amount.isNotEmpty()) {
            firstStr = amount.substring(0, 1)
        }
        // A leading "-" is the sign of an earlier result: it is cut off for the checks and written
        // back in front, so "-9.00+" then 4 gives "-9.00+4".
        if (firstStr == "-") {  //判断第一个数是最终运算结果(负数)
            val amount = amount.substring(1, amount.length)  //去掉开头的负号
            if (amount.contains("+")) {
                //判断 包含加号
                val endNumArr = amount.split("+")
                // Two-decimal limit on the right operand: "-3+1.5" accepts one more digit, and
                // "-3+1.55" accepts none.
                if (endNumArr[1].contains(".")) {
                    val dividArr = endNumArr[1].split(".")
                    val decimalStr = dividArr[1]
                    if (decimalStr.length < 2) {
                        //小数点后文字长度小于2，才可以执行成功
                        findViewById<TextView>(R.id.tv_amount).text = "-${amount}${number}"
                    }
                } else {
                    val endNumWord = endNumArr[1]   //运算符后面的字符
                    if (endNumWord.isNotEmpty()) {
                        val firstWord = endNumWord.substring(0, 1)
                        if (firstWord == "0") {
                            if (number != "0") {
                                // The limit is checked on the right operand's length before the
                                // new digit, so the operand can reach eight characters; for a lone
                                // leading "0" that length is 1.
                                if (endNumArr[1].length < 8) {
                                    var amount = amount.substring(0, amount.length - 1)  //去掉运算符后开头的0
                                    findViewById<TextView>(R.id.tv_amount).text = "-${amount}${number}"
                                }
                            }  //运算符后以0开头时，用新输入的数字替换这个0
                        } else {
                            if (endNumArr[1].length < 8) {
                                //endNum长度 小于 8，
                                findViewById<TextView>(R.id.tv_amount).text = "-${amount}${number}"
                            }
                        }
                    } else {
                        if (endNumArr[1].length < 8) {
                            //endNum长度 小于 8，
                            findViewById<TextView>(R.id.tv_amount).text = "-${amount}${number}"
                        }
                    }
                }
            } else if (amount.contains("-")) {
                //判断 不包含加号,含有减号
                val endNumArr = amount.split("-")
                if (endNumArr[1].contains(".")) {
                    val dividArr = endNumArr[1].split(".")
                    val decimalStr = dividArr[1]
                    if (decimalStr.length < 2) {
                        //小数点后文字长度小于2，才可以执行成功
                        findViewById<TextView>(R.id.tv_amount).text = "-${amount}${number}"
                    }
                } else {
                    val endNumWord = endNumArr[1]   //运算符后面的字符
                    if (endNumWord.isNotEmpty()) {
                        val firstWord = endNumWord.substring(0, 1)
                        if (firstWord == "0") {
                            if (number != "0") {
                                if (endNumArr[1].length < 8) {
                                    var amount = amount.substring(0, amount.length - 1)  //去掉运算符后开头的0
                                    findViewById<TextView>(R.id.tv_amount).text = "-${amount}${number}"
                                }
                            }  //运算符后以0开头时，用新输入的数字替换这个0
                        } else {
                            if (endNumArr[1].length < 8) {
                                //endNum长度 小于 8，
                                findViewById<TextView>(R.id.tv_amount).text = "-${amount}${number}"
                            }
                        }
                    } else {
                        if (endNumArr[1].length < 8) {
                            //endNum长度 小于 8，
                            findViewById<TextView>(R.id.tv_amount).text = "-${amount}${number}"
                        }
                    }
                }
            } else {
                // A bare negative number: "-9.00" already has two decimals and takes no more
                // digits, while a whole negative number grows to at most eight digits.
                if (amount.contains(".")) {
                    //包含小数点
                    val dividArr = amount.split(".")
                    val decimalStr = dividArr[1]
                    if (decimalStr.length < 2) {
                        //小数点后文字长度小于2，才可以执行成功
                        findViewById<TextView>(R.id.tv_amount).text = "-${amount}${number}"
                    }
                } else {
                    //不包含了任何的符号
                    if (amount.length < 8) {
                        //endNum长度 小于 8，
                        findViewById<TextView>(R.id.tv_amount).text = "-${amount}${number}"
                    }
                }
            }
        } else {
            //判断第一个数是最终运算结果(正数)
            if (amount.contains(".")) {
                //包含小数点
                if (amount.contains("+")) {
                    //判断 包含加号
                    val endNumArr = amount.split("+")
                    // Here the point may sit in either operand, but only the right operand's
                    // decimals are limited: "9.00+1.2" takes one more digit, and "9.00+" takes
                    // digits under the eight-character rule.
                    if (endNumArr[1].contains(".")) {
                        val dividArr = endNumArr[1].split(".")
                        val decimalStr = dividArr[1]
                        if (decimalStr.length < 2) {
                            //小数点后文字长度小于2，才可以执行成功
                            findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                        }
                    } else {
                        val endNumWord = endNumArr[1]   //运算符后面的字符
                        if (endNumWord.isNotEmpty()) {
                            val firstWord = endNumWord.substring(0, 1)
                            if (firstWord == "0") {
                                if (number != "0") {
                                    if (endNumArr[1].length < 8) {
                                        val amount = amount.substring(0, amount.length - 1)
                                        findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                                    }
                                }  //运算符后以0开头时，用新输入的数字替换这个0
                            } else {
                                if (endNumArr[1].length < 8) {
                                    //endNum长度 小于 8，
                                    findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                                }
                            }
                        } else {
                            if (endNumArr[1].length < 8) {
                                //endNum长度 小于 8，
                                findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                            }
                        }
                    }
                } else if (amount.contains("-")) {
                    //判断 不包含加号,含有减号
                    val endNumArr = amount.split("-")
                    if (endNumArr[1].contains(".")) {
                        val dividArr = endNumArr[1].split(".")
                        val decimalStr = dividArr[1]
                        if (decimalStr.length < 2) {
                            //小数点后文字长度小于2，才可以执行成功
                            findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                        }
                    } else {
                        val endNumWord = endNumArr[1]   //运算符后面的字符
                        if (endNumWord.isNotEmpty()) {
                            val firstWord = endNumWord.substring(0, 1)
                            if (firstWord == "0") {
                                if (number != "0") {
                                    if (endNumArr[1].length < 8) {
                                        val amount = amount.substring(0, amount.length - 1)
                                        findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                                    }
                                }  //运算符后以0开头时，用新输入的数字替换这个0
                            } else {
                                if (endNumArr[1].length < 8) {
                                    //endNum长度 小于 8，
                                    findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                                }
                            }
                        } else {
                            if (endNumArr[1].length < 8) {
                                //endNum长度 小于 8，
                                findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                            }
                        }
                    }
                } else {
                    // A single decimal number: at most two digits after the point, so "3.5"
                    // becomes "3.57" and then takes no more digits; the whole-number part is not
                    // length-checked here.
                    val dividArr = amount.split(".")
                    val decimalStr = dividArr[1]
                    if (decimalStr.length < 2) {
                        //小数点后文字长度小于2，才可以执行成功
                        findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                    }
                }
            } else {
                //不包含小数点
                if (amount.contains("+")) {
                    //判断 包含加号
                    val endNumArr = amount.split("+")
                    val endNumWord = endNumArr[1]   //运算符后面的字符
                    if (endNumWord.isNotEmpty()) {
                        val firstWord = endNumWord.substring(0, 1)
                        if (firstWord == "0") {
                            if (number != "0") {
                                if (endNumArr[1].length < 8) {
                                    val amount = amount.substring(0, amount.length - 1)
                                    findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                                }
                            }  //运算符后以0开头时，用新输入的数字替换这个0
                        } else {
                            if (endNumArr[1].length < 8) {
                                //endNum长度 小于 8，
                                findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                            }
                        }
                    } else {
                        if (endNumArr[1].length < 8) {
                            //endNum长度 小于 8，
                            findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                        }
                    }
                } else if (amount.contains("-")) {
                    //判断 不包含加号,含有减号
                    val endNumArr = amount.split("-")
                    val endNumWord = endNumArr[1]   //运算符后面的字符
                    if (endNumWord.isNotEmpty()) {
                        val firstWord = endNumWord.substring(0, 1)
                        if (firstWord == "0") {
                            if (number != "0") {
                                if (endNumArr[1].length < 8) {
                                    val amount = amount.substring(0, amount.length - 1)
                                    findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                                }
                            }  //运算符后以0开头时，用新输入的数字替换这个0
                        } else {
                            if (endNumArr[1].length < 8) {
                                //endNum长度 小于 8，
                                findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                            }
                        }
                    } else {
                        if (endNumArr[1].length < 8) {
                            //endNum长度 小于 8，
                            findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                        }
                    }
                } else {
                    // A single whole number grows only while it has seven or fewer digits, so it
                    // ends at eight.
                    if (amount.length < 8) {
                        //endNum长度 小于 8，
                        findViewById<TextView>(R.id.tv_amount).text = "${amount}${number}"
                    }
                }
            }
        }

        // Same 19-character threshold as the delete button, so the font size tracks the text
        // length after every change.
        if (findViewById<TextView>(R.id.tv_amount).text.length > 19) {
            findViewById<TextView>(R.id.tv_amount).textSize = 15f
        } else {
            findViewById<TextView>(R.id.tv_amount).textSize = 18f
        }
    }

    //计算接下来的数额
    @SuppressLint("SetTextI18n")
    fun calculateNumber() {
        // Evaluates the one pending operation in tv_amount and writes the result with exactly two
        // decimals, rounded half up: "12.5+3" gives "15.50" and "10-2.25" gives "7.75". A leading
        // "-" is the sign of the left operand and is stripped before splitting, so "-3-2" gives
        // "-5.00" and "-3+5" gives "2.00". An empty operand counts as zero, so "12+" gives
        // "12.00". When no operator follows the sign, count stays 0.00 and the text becomes
        // "0.00".
        var data = findViewById<TextView>(R.id.tv_amount).text.toString()
        val strCount = if (data.isNotEmpty()) {
            data.substring(0, 1)
        } else {
            ""
        }
        var count = 0.00
        if (strCount == "-") {
            data = data.substring(1, data.length)
            if (data.contains("+")) {
                val reData = data.split("+")  //按运算符拆分
                val num1 = BigDecimal(if (reData[0] == "") {
                    "-0.0"
                } else {
                    "-${reData[0]}"
                })
                val num2 = BigDecimal(if (reData[1] != "") {
                    reData[1]//运算符后面的字符
                } else {
                    "0.0"
                })
                // The exact BigDecimal sum is turned into a double, and setScale below fixes the
                // two places shown, so 0.1 + 0.2 gives "0.30".
                count = (num1.add(num2)).toDouble()
            }
            if (data.contains("-")) {
                val reData = data.split("-")  //按运算符拆分
                val num1 = BigDecimal(if (reData[0] == "") {
                    "-0.0"
                } else {
                    "-${reData[0]}"
                })
                val num2 = if (reData[1] != "") {
                    BigDecimal(reData[1])//运算符后面的字符
                } else {
                    // BigDecimal(0.0) is zero, the same value the "0.0" string gives on the other
                    // branches.
                    BigDecimal(0.0)
                }
                count = (num1.subtract(num2)).toDouble()

            }
        } else {
            if (data.contains("+")) {
                val reData = data.split("+")  //按运算符拆分
                val num1 = BigDecimal(if (reData[0] == "") {
                    "0.0"
                } else {
                    reData[0]
                })
                //运算符后面的字符
                val num2 = BigDecimal(if (reData[1] == "") {
                    "0.0"
                } else {
                    reData[1]//运算符后面的字符
                })
                count = num1.add(num2).toDouble()
            }  //判断是否包含加法
            if (data.contains("-")) {
                val reData = data.split("-")  //按运算符拆分
                val num1 = BigDecimal(if (reData[0] == "") {
                    "0.0"
                } else {
                    reData[0]
                })
                val num2 = if (reData[1] == "") {
                    BigDecimal(0.0)
                } else {
                    BigDecimal(reData[1])//运算符后面的字符
                }
                count = (num1.subtract(num2)).toDouble()

            }
        }
        // BigDecimal(double) keeps the double's full binary value; the rounding to two places
        // happens only in setScale.
        val resultBigDecimal = BigDecimal(count)
        val resu = resultBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
        // The result replaces the whole expression, so the next operator or digit starts from it.
        findViewById<TextView>(R.id.tv_amount).text = "$resu"
    }
}
