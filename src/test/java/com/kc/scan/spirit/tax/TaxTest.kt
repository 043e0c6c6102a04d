/*
 * Checks the tax calculator fragment end to end under Robolectric. Each test hosts a fresh
 * TaxFragment, fills its fields through the fragment's mViews pages, and taps a start button. It
 * then builds the activity that was launched from the recorded intent and reads the formatted
 * figures it shows. Picker activities are run for real: the test taps rows inside them, and their
 * result is fed back to the host with receiveResult, which is how the fragment gets a city or a
 * set of deductions. The expected values are traced by hand in the comments beside them.
 */
package com.kc.scan.spirit.tax

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.kc.scan.spirit.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaxTest {

    /**
     * These fields are assigned by open(), so each test must call open() before using text, type,
     * click or pick.
     */
    private lateinit var host: FragmentActivity
    private lateinit var tax: TaxFragment

    @After
    fun tearDown() = stopKoin()

    private fun open() {
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The app theme is set before the fragment is added, so the views it inflates resolve the
        // app's theme attributes.
        host.setTheme(R.style.AppTheme)
        tax = TaxFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tax).commitNow()
    }

    /**
     * The fragment spreads its inputs across several page views; the first page containing the id
     * is used, and firstNotNullOf throws if no page has it.
     */
    private fun text(id: Int) = tax.mViews.firstNotNullOf { it.findViewById<TextView>(id) }.text.toString()
    private fun type(id: Int, s: String) = tax.mViews.firstNotNullOf { it.findViewById<EditText>(id) }.setText(s)
    private fun click(id: Int) = tax.mViews.firstNotNullOf { it.findViewById<TextView>(id) }.performClick()

    /** Runs the picker the fragment started and hands its result back through the host. */
    private fun <T : Activity> pick(cls: Class<T>, act: (T) -> Unit) {
        // This takes the intent the fragment launched for a result; it throws if the last click
        // started nothing that way.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(cls.name, intent.component!!.className)
        // The picker is built from the very intent the fragment sent, so it sees the same extras.
        val picker = Robolectric.buildActivity(cls, intent).setup().get()
        // Idling lets the picker finish loading its list before any row is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        act(picker)
        // The picker's recorded result code and intent are delivered to the host, which passes
        // them on to the fragment's result handler.
        shadowOf(host).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Taps a row of the city list; returns the name the row shows. */
    private fun pickCity(position: Int): String {
        var shown = ""
        pick(ATSelectCityActivity::class.java) {
            val list = it.findViewById<ContactListViewImpl>(R.id.listview)
            shown = (list.adapter.getItem(position) as CityItem).name
            // The click is dispatched with no row view and id 0; the picker's item listener only
            // gets the position.
            list.performItemClick(null, position, 0)
        }
        return shown
    }

    /**
     * Unlike pick, this expects a plain start with no result, and returns the new activity fully
     * set up.
     */
    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun pickingAHotCityShowsItsNameAndFillsTheTwelveRates() {
        open()
        click(R.id.tv_select_location)
        // The name the row shows must match both the picker's data and the label the fragment then
        // displays.
        assertEquals("北京", pickCity(1))
        assertEquals("北京", text(R.id.tv_select_location))
        // Ids are listed in personal/unit pairs per insurance type, so the expected list reads in
        // that same pair order.
        val rates = listOf(
            R.id.et_personal_pension, R.id.et_unit_pension, R.id.et_personal_treatment, R.id.et_unit_treatment,
            R.id.et_personal_unemployment, R.id.et_unit_unemployment, R.id.et_personal_injury, R.id.et_unit_injury,
            R.id.et_personal_fertility, R.id.et_unit_fertility, R.id.et_personal_provident_fund, R.id.et_unit_provident_fund
        ).map { text(it) }
        assertEquals(listOf("8", "16", "2", "9.8", "0.2", "0.8", "0", "0.4", "0", "0.8", "12", "12"), rates)
    }

    @Test
    fun salaryTaxForAPickedCityWithDeductions() {
        open()
        click(R.id.tv_select_location)
        assertEquals("天津", pickCity(13))
        assertEquals("天津", text(R.id.tv_select_location))
        click(R.id.tv_select_item)
        // Deductions come from their own picker; leaving it through iv_back is what sets the
        // result returned to the fragment.
        pick(ATSelectItemActivity::class.java) {
            val rows = it.findViewById<RecyclerView>(R.id.rcv_special_item)
            for (row in listOf(0, 4)) { // 子女教育 1000, 住房租金 1500
                // Each tap toggles one row; idling after each lets the adapter rebind before the
                // next row is looked up.
                rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            it.findViewById<View>(R.id.iv_back).performClick()
        }
        // The label shows the count of chosen items and their sum: 1000 + 1500 = 2500.
        assertEquals("2项(2500元)", text(R.id.tv_select_item))

        type(R.id.et_salary, "10000")
        click(R.id.bt_start_1)
        val shown = started(host, ATTaxSalaryResultActivity::class.java)
        fun v(id: Int) = shown.findViewById<TextView>(id).text.toString()
        // social security 10000 x 10.5% = 1050, fund 10000 x 11% = 1100,
        // taxable 10000 - 1050 - 1100 - 2500 - 5000 = 350, tax 3% = 10.50
        assertEquals("10000.00", v(R.id.tv_preTaxIncome))
        // Tianjin's personal rates are applied to the full salary, since 10000 lies above the
        // city's lower base.
        assertEquals("1050.00", v(R.id.tv_total_personal_social_security))
        assertEquals("1100.00", v(R.id.tv_total_personal_provident_fund))
        assertEquals("10.50", v(R.id.tv_incomeTax))
        // This is the worker's total: 1050 + 1100 + 10.50 = 2160.50, and take-home pay is 10000 -
        // 2160.50 = 7839.50.
        assertEquals("2160.50", v(R.id.tv_personal_amount))
        assertEquals("7839.50", v(R.id.tv_hand_salary))
        // employer 10000 x 27.2% + 10000 x 11%
        assertEquals("3820.00", v(R.id.tv_unit_amount))
        // The employer's pension share is 16% of 10000.
        assertEquals("1600.00", v(R.id.tv_unit_pension))

        // restored by the system after the process was killed: only the intent is left
        ATTaxSalaryResultActivity.taxBean = null
        // Only the saved intent is reused here, so the take-home figure must be rebuilt from its
        // extras alone.
        val restored = Robolectric.buildActivity(ATTaxSalaryResultActivity::class.java, shown.intent).setup().get()
        assertEquals("7839.50", restored.findViewById<TextView>(R.id.tv_hand_salary).text.toString())
    }

    @Test
    fun salaryBelowTheCityLowerLimitPaysOnTheLowerBase() {
        open()
        click(R.id.tv_select_location)
        assertEquals("天津", pickCity(13))
        type(R.id.et_salary, "3000")
        click(R.id.bt_start_1)
        val shown = started(host, ATTaxSalaryResultActivity::class.java)
        // Tianjin's lower base 3364 x 10.5%
        assertEquals("353.22", shown.findViewById<TextView>(R.id.tv_total_personal_social_security).text.toString())
    }

    /**
     * Each call opens a fresh fragment, so the two calls in one test do not share input.
     */
    private fun awards(award: String): List<String> {
        open()
        type(R.id.et_awards, award)
        type(R.id.et_month_salary, "8000")
        click(R.id.bt_start_2)
        val shown = started(host, ATTaxAwardsResultActivity::class.java)
        return listOf(R.id.tv_preTaxIncome, R.id.tv_incomeTax, R.id.tv_hand_salary)
            .map { shown.findViewById<TextView>(it).text.toString() }
    }

    /**
     * Traced: 60000 x 10% - 210 = 5790, leaving 54210; 200000 x 20% - 1410 = 38590, leaving
     * 161410.
     */
    @Test
    fun yearEndAwardTaxInTwoBrackets() {
        // 60000 / 12 = 5000: 10% - 210
        assertEquals(listOf("60000.00", "5790.00", "54210.00"), awards("60000"))
        // 200000 / 12 = 16666.67: 20% - 1410
        assertEquals(listOf("200000.00", "38590.00", "161410.00"), awards("200000"))
    }

    @Test
    fun emptyOrInvalidSalaryShowsAToastAndOpensNothing() {
        // Reopening the fragment on each pass keeps one case's input and toast apart from the
        // next; "." is not empty but does not parse as a number.
        for ((input, toast) in listOf("" to "请输入税前工资！", "." to "输入的数字不合法！")) {
            open()
            type(R.id.et_salary, input)
            click(R.id.bt_start_1)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            // A null here shows that validation stopped before any activity was launched.
            assertNull(shadowOf(host).nextStartedActivity)
        }
    }

    @Test
    fun explanationPageOpensFromTheDeductionPicker() {
        // The deduction picker is built without an intent, so the explanation link works without
        // any caller extras.
        val items = Robolectric.buildActivity(ATSelectItemActivity::class.java).setup().get()
        items.findViewById<TextView>(R.id.tv_item_explain).performClick()
        val explain = started(items, ATItemExplainActivity::class.java)
        assertEquals("专项附加扣除说明", explain.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
