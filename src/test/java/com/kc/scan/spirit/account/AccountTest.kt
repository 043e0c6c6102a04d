/*
 * Tests the bookkeeping screens under Robolectric by driving them as a user would: bills are
 * entered through AppendBillActivity's keypad, then checked on the AccountFragment list, in the
 * stored month records, and in toasts and dialogs. Each test puts one TestScheduler behind all of
 * RxJava 1's schedulers, so click throttles wait on virtual time that tap() advances by hand, and
 * tearDown stops Koin and puts the schedulers back. Bills added with append() before host() are in
 * storage when the fragment loads; ones added later show only after a result or reload. All dates
 * derive from the current month, so the tests hold whenever they run.
 */
package com.kc.scan.spirit.account

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.kc.scan.spirit.R
import com.kc.scan.spirit.account.bean.JLHomeBillBean
import com.kc.scan.spirit.account.bean.JLocalBillInfo
import com.kc.scan.spirit.account.util.SharedPreUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.Scheduler
import rx.plugins.RxJavaPlugins
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.TestScheduler
import kotlinx.android.synthetic.main.fragment_account.refresh
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Virtual time for every RxJava scheduler; it moves only through advanceTimeBy.
     */
    private val clock = TestScheduler()
    /**
     * The current month as yyyy-MM; dates append a day such as -02.
     */
    private val month = month(0)
    /**
     * Keypad characters to button ids: < is the delete key and = the finish key, so
     * type("12+3.5=") presses seven keys and finishes.
     */
    private val keys = mapOf('.' to R.id.tv_dot, '+' to R.id.tv_plus, '-' to R.id.tv_minus, '=' to R.id.tv_finish,
        '<' to R.id.rl_clear, '0' to R.id.tv_0, '1' to R.id.tv_1, '2' to R.id.tv_2, '3' to R.id.tv_3, '4' to R.id.tv_4,
        '5' to R.id.tv_5, '6' to R.id.tv_6, '7' to R.id.tv_7, '8' to R.id.tv_8, '9' to R.id.tv_9)

    @Before
    fun rxClock() {
        // The 2-s click throttle runs on a test clock, so taps need no waiting.
        RxJavaPlugins.getInstance().reset()
        // Drops the cached scheduler instances, so the next use reads them from the hook
        // registered below.
        rx.schedulers.Schedulers.reset()
        // registerSchedulersHook refuses a second hook, which is why the plugins are reset first.
        RxJavaPlugins.getInstance().registerSchedulersHook(object : RxJavaSchedulersHook() {
            override fun getComputationScheduler(): Scheduler = clock
            override fun getIOScheduler(): Scheduler = clock
            override fun getNewThreadScheduler(): Scheduler = clock
        })
    }

    @After
    fun tearDown() {
        stopKoin()
        // Back to the schedulers the pom names for every test.
        RxJavaPlugins.getInstance().reset()
        rx.schedulers.Schedulers.reset()
    }

    /**
     * Calendar carries the year over, so month(-1) in January gives last December.
     */
    private fun month(add: Int) = Calendar.getInstance().run { add(Calendar.MONTH, add); SimpleDateFormat("yyyy-MM").format(time) }

    /**
     * Runs main-looper work due within the next 100 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs the list's slide-in after a pull to its end, as drawing the screen would. */
    private fun slideIn(f: AccountFragment) {
        // Three seconds of looper time let the pull's refresh finish; a time 1 s ahead then
        // carries the animation past its end, which runs its end callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        f.requireView().findViewById<View>(R.id.rv_month_bill).animation
            .getTransformation(AnimationUtils.currentAnimationTimeMillis() + 1000, Transformation())
    }

    /** A click on a view that throttles clicks for 2 s, after those 2 s. */
    private fun tap(v: View) {
        // Three seconds clear the 2-s window with room, and since every tap advances the clock,
        // two taps in a row are never throttled.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        v.performClick()
        idle()
    }

    /**
     * Reads the month record for date straight from storage; first throws NoSuchElementException
     * when that month has none.
     */
    private fun stored(date: String = month) =
        SharedPreUtils.getInstance().getDataList<JLocalBillInfo>("billInfoList")!!.first { it.date == date }.jzHomeBillBean!!

    /**
     * Presses keys at once, without advancing the clock; a character missing from keys fails on
     * !!.
     */
    private fun AppendBillActivity.type(input: String) = input.forEach { findViewById<View>(keys[it]!!).performClick() }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Adds a bill of [category] dated [date] for [amount] through the add screen. */
    private fun append(date: String, category: Int, amount: String, income: Boolean = false) {
        // Each bill gets its own fully set-up add screen; billDate is set directly instead of
        // through the date picker, and isFinishing confirms the amount was accepted.
        val a = Robolectric.buildActivity(AppendBillActivity::class.java).setup().get()
        if (income) a.findViewById<View>(R.id.ll_income).performClick()
        a.findViewById<RadioButton>(category).performClick()
        a.billDate = date
        a.type(amount + "=")
        assertTrue(a.isFinishing)
    }

    private fun host(): AccountFragment {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The app theme is set before setup() so the fragment's views inflate under it, and
        // commitNow adds the fragment at once.
        controller.get().setTheme(R.style.AppTheme)
        val fragment = AccountFragment()
        controller.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /**
     * Day headers carry a dailyBillDetail and read as their date; bill rows read as their name.
     */
    private fun rows(f: AccountFragment) = f.dataList.map { it.dailyBillDetail?.billDate ?: it.userAccountBook!!.billName }

    /**
     * findViewHolderForAdapterPosition gives null for a row not laid out, which !! turns into a
     * failure.
     */
    private fun row(f: AccountFragment, i: Int) =
        f.requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Clicks the first item of the row's right-side swipe menu, with no swipe gesture needed.
     */
    private fun swipeDelete(f: AccountFragment, i: Int) {
        (row(f, i).findViewById<ViewGroup>(com.yanzhenjie.recyclerview.x.R.id.swipe_right)).getChildAt(0).performClick()
        idle()
    }

    /** Sets the wheels of the open time picker (year, month, day) and confirms. */
    private fun pick(vararg values: Int) {
        // Pickers are taken in layout order and zipped with values, so two values set year and
        // month and leave any later wheel alone.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun pickers(v: View): List<NumberPicker> = when (v) {
            is NumberPicker -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) }
            else -> emptyList()
        }
        pickers(dialog.window!!.decorView).zip(values.toList()).forEach { (p, value) -> p.value = value }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun addedBillsShowInTheirMonthWithTotalsAndDayHeaders() {
        val f = host()
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.ll_month_no_bill).visibility)
        tap(f.requireView().findViewById(R.id.iv_append_bill))
        val started = shadowOf(f.requireActivity()).nextStartedActivity
        assertEquals(AppendBillActivity::class.java.name, started.component!!.className)
        append("$month-02", R.id.rb_cy, "12.5")
        append("$month-02", R.id.rb_jt, "3")
        append("$month-01", R.id.rb_gongzi, "100", income = true)
        // The recorded start is answered by hand with code 0 and no data, after which the list
        // shows the added bills.
        shadowOf(f.requireActivity()).receiveResult(started, 0, null)
        idle()

        val m = month.substring(5)
        // Newest day first, each header followed by its bills in the order added; expense is 12.5
        // + 3 = 15.5 and income 100.
        assertEquals(listOf("${m}月02日", "餐饮", "交通", "${m}月01日", "工资"), rows(f))
        assertEquals("100", text(f.requireView(), R.id.tv_income))
        assertEquals("15.5", text(f.requireView(), R.id.tv_expend))
        assertEquals("支出：15.5", text(row(f, 0), R.id.tv_month_expend))
        // Day 02 has no income, so its income label is hidden; an expense row shows a minus sign,
        // an income row none.
        assertEquals(View.GONE, row(f, 0).findViewById<View>(R.id.tv_month_income).visibility)
        assertEquals("-12.5", text(row(f, 1), R.id.tv_cost))
        assertEquals("收入：100", text(row(f, 3), R.id.tv_month_income))
        assertEquals("100", text(row(f, 4), R.id.tv_cost))
    }

    @Test
    fun keypadRefusesZeroComputesAndKeepsItsLimits() {
        val a = Robolectric.buildActivity(AppendBillActivity::class.java).setup().get()
        a.findViewById<RadioButton>(R.id.rb_cy).performClick()
        // An = with no amount is refused with a toast, and the screen stays open.
        a.type("=")
        idle()
        assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)

        a.type("12+3.5=")
        // The sum shows with two decimals, and the finish key shows its finish label again.
        assertEquals("15.50", text(a.window.decorView, R.id.tv_amount))
        assertEquals("完成", text(a.window.decorView, R.id.tv_finish))
        a.type("<<<<<123456789")
        // Five deletes clear 15.50; of nine digits only the first eight are kept.
        assertEquals("12345678", text(a.window.decorView, R.id.tv_amount))
        a.type("<<<<<<<<.239")
        // Eight deletes clear the field; a leading dot gets a 0 before it, and the third decimal
        // is dropped.
        assertEquals("0.23", text(a.window.decorView, R.id.tv_amount))
        // an operator taken back by the delete key leaves nothing for "=" to compute
        a.type("<<<<12+<")
        assertEquals("完成", text(a.window.decorView, R.id.tv_finish))
        a.type("=")
        // The stored amount is 12, with no decimals added.
        assertEquals("12", stored().dailyBillDetailList!![0].userAccountBooks!![0].billAmount)
    }

    @Test
    fun detailsShowEditsOnTheSameAndAnotherDateAndDeleteFindsTheMovedBill() {
        append("$month-02", R.id.rb_cy, "20")
        append("$month-02", R.id.rb_jt, "5")
        val f = host()
        // Row 1 is the first bill under the day-02 header, the 20 entered first.
        row(f, 1).findViewById<View>(R.id.ll_bill_details).performClick()
        val details = Robolectric.buildActivity(BillDetailsActivity::class.java,
            shadowOf(f.requireActivity()).nextStartedActivity).setup().get()
        assertEquals("20", text(details.window.decorView, R.id.tv_amount))
        assertEquals("餐饮", text(details.window.decorView, R.id.tv_bill_name))

        // same date: the first key replaces the old amount
        tap(details.findViewById(R.id.tv_editor))
        var editIntent = shadowOf(details).nextStartedActivity
        var edit = Robolectric.buildActivity(AppendBillActivity::class.java, editIntent).setup().get()
        edit.type("8=")
        // The edit screen's result is handed back by hand with code 100, and the month total
        // becomes 8 + 5 = 13.
        shadowOf(details).receiveResult(editIntent, 100, shadowOf(edit).resultIntent)
        assertEquals("8", text(details.window.decorView, R.id.tv_amount))
        assertEquals("13", stored().totalExpenditureAmount)

        // another date, chosen in the date picker
        tap(details.findViewById(R.id.tv_editor))
        editIntent = shadowOf(details).nextStartedActivity
        edit = Robolectric.buildActivity(AppendBillActivity::class.java, editIntent).setup().get()
        tap(edit.findViewById(R.id.tv_time))
        // Year, month and day 1 move the bill to day 01; the days are stored newest first, day 02
        // with 5 before day 01 with 9.
        pick(month.substring(0, 4).toInt(), month.substring(5).toInt(), 1)
        edit.type("9=")
        shadowOf(details).receiveResult(editIntent, 100, shadowOf(edit).resultIntent)
        assertEquals("$month-01", text(details.window.decorView, R.id.tv_time))
        assertEquals(listOf("5", "9"), stored().dailyBillDetailList!!.map { it.expenditureAmount })

        tap(details.findViewById(R.id.tv_delete))
        // The first tap opens a confirm dialog whose own tv_delete carries out the deletion.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        idle()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(details.isFinishing)
        // The bill is gone from day 01, where the edit moved it, leaving only the rb_jt bill and a
        // total of 5.
        assertEquals(listOf("交通"), stored().dailyBillDetailList!!.flatMap { d -> d.userAccountBooks!!.map { it.billName } })
        assertEquals("5", stored().totalExpenditureAmount)

        // a second screen of the deleted bill finds nothing to delete
        val stale = Robolectric.buildActivity(BillDetailsActivity::class.java, details.intent).setup().get()
        // This screen was built from the first one's intent, which still names the deleted bill,
        // so its delete finds nothing.
        tap(stale.findViewById(R.id.tv_delete))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        idle()
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast())
        assertFalse(stale.isFinishing)
    }

    @Test
    fun swipeDeletesABillAndAWholeDayAndNewIdsAreNotReused() {
        append("$month-02", R.id.rb_cy, "10")
        append("$month-02", R.id.rb_jt, "5")
        append("$month-01", R.id.rb_gongzi, "100", income = true)
        val f = host()
        // Row 1 is the 10 bill; deleting it leaves 5 of expense.
        swipeDelete(f, 1)
        assertEquals("5", text(f.requireView(), R.id.tv_expend))
        append("$month-02", R.id.rb_gw, "7")
        // The new bill's id follows the existing ones instead of taking the id freed by the
        // delete.
        assertEquals(listOf(2L, 3L), stored().dailyBillDetailList!![0].userAccountBooks!!.map { it.id })

        // A reload by hand, so the list shows the bill added after the fragment loaded.
        f.onActivityResult(100, 0, null)
        idle()
        // Deleting row 0, the day-02 header, removes the whole day with both its bills, leaving
        // expense 0 and the income of day 01.
        swipeDelete(f, 0)
        assertEquals("0", text(f.requireView(), R.id.tv_expend))
        assertEquals("100", text(f.requireView(), R.id.tv_income))
        append("$month-03", R.id.rb_gw, "1")
        val days: List<JLHomeBillBean.DailyBillDetail> = stored().dailyBillDetailList!!
        // The new day 03 comes first with id 3 while day 01 keeps 2, and each bill's dailyBillId
        // points to its own day.
        assertEquals(listOf(3L, 2L), days.map { it.id })
        assertEquals(days[0].id, days[0].userAccountBooks!![0].dailyBillId)
    }

    @Test
    fun monthPickerAndPullsMoveBetweenStoredMonths() {
        append("${month(-1)}-01", R.id.rb_cy, "1")
        append("$month-01", R.id.rb_cy, "2")
        append("${month(1)}-01", R.id.rb_cy, "3")
        val f = host()
        val expend = { text(f.requireView(), R.id.tv_expend) }
        // The fragment opens on the current month, whose one bill is 2.
        assertEquals("2", expend())

        f.refresh.autoRefresh()
        slideIn(f)
        // A pull down moves to the next month, and the pull up after it moves back.
        assertEquals(month(1), f.chooseMonth)
        assertEquals("3", expend())

        f.refresh.autoLoadMore()
        slideIn(f)
        assertEquals(month, f.chooseMonth)

        tap(f.requireView().findViewById(R.id.ll_month_choose))
        // The month picker has only year and month wheels, so two values are given.
        pick(month(-1).substring(0, 4).toInt(), month(-1).substring(5).toInt())
        assertEquals(month(-1), f.chooseMonth)
        assertEquals(month(-1).substring(5), text(f.requireView(), R.id.tv_month))
        assertEquals("1", expend())
    }
}
