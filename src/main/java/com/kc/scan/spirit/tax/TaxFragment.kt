/*
 * Hosts a two-page tax calculator in a ViewPager, with the first page for a monthly salary plus
 * contribution rates and the second for a year-end bonus plus that month's salary. Tapping a tab
 * button or swiping both reset the two buttons through updateDefault and then highlight the active
 * one. The city and item pickers return through onActivityResult, which fills the location text,
 * the twelve rate fields and sum. The first page's start button packs those values into a TaxBean
 * for the salary result screen, while the second page passes its two raw inputs as Intent extras.
 * View references are captured in initView, so fields stay null until it has run.
 */
package com.kc.scan.spirit.tax

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseFragment
import com.kc.scan.spirit.util.CheckNum
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil

import java.util.ArrayList

/**
 * The fragment keeps references to views inside the inflated pages so that picker results arriving
 * later in onActivityResult can be written back into them.
 */
class TaxFragment : BaseFragment() {

    /**
     * These twelve fields are paired personal and unit inputs from the first page, assigned in
     * initView; onActivityResult null-checks each one before writing the rates returned by the
     * city picker.
     */
    private var et_personal_pension: EditText? = null
    private var et_unit_pension: EditText? = null
    private var et_unit_treatment: EditText? = null
    private var et_personal_treatment: EditText? = null
    private var et_unit_unemployment: EditText? = null
    private var et_personal_unemployment: EditText? = null
    private var et_unit_injury: EditText? = null
    private var et_personal_injury: EditText? = null
    private var et_unit_fertility: EditText? = null
    private var et_personal_fertility: EditText? = null
    private var et_unit_provident_fund: EditText? = null
    private var et_personal_provident_fund: EditText? = null

    /**
     * This is assigned once in initView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: PagerAdapter

    var tv_select_location: TextView? = null
    var tv_select_item: TextView? = null
    /**
     * The list index is the page position: tab01 is added at 0 and tab02 at 1, and the adapter
     * reads this list by position.
     */
    val mViews: ArrayList<View> = ArrayList()
    /**
     * This tracks whether the pay-item panel was last shown; the first click always sets it
     * VISIBLE, whatever the layout's initial state.
     */
    var isShowItem = false
    /**
     * This holds the total from the item picker and is nullable because it is read through data?;
     * the TaxBean constructor falls back to 0 when it is null.
     */
    var sum: Int? = 0

    override fun setLayoutResId(): Int {
        return R.layout.fragment_tax
    }

    override fun initView() {
        SMJLStatusBarUtil.setPaddingSmart(requireContext(), requireView().findViewById<RelativeLayout>(R.id.rl_tax_top))
        // Tab one starts highlighted to match page 0, which initData selects.
        requireView().findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(R.drawable.bt_tab)
        requireView().findViewById<Button>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.color_484848))
        // Setting currentItem also fires onPageSelected when the page actually changes, so the
        // same reset-then-highlight styling runs twice; both passes produce the same result.
        requireView().findViewById<Button>(R.id.tax_btn_one).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            updateDefault()
            requireView().findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(R.drawable.bt_tab)
            requireView().findViewById<Button>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.color_484848))
        }
        requireView().findViewById<Button>(R.id.tax_btn_two).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            updateDefault()
            requireView().findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(R.drawable.bt_tab)
            requireView().findViewById<Button>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.color_484848))
        }

        // The pages are inflated without a parent and only attached to the ViewPager later, in
        // instantiateItem.
        val inflater = LayoutInflater.from(requireContext())
        val tab01 = inflater.inflate(R.layout.layout_tax_one, null)
        val tab02 = inflater.inflate(R.layout.layout_tax_two, null)
        val rl_pay_item = tab01.findViewById<RelativeLayout>(R.id.rl_pay_item)
        val iv_arrow = tab01.findViewById<ImageView>(R.id.iv_arrow)
        val ll_pay_item = tab01.findViewById<LinearLayout>(R.id.ll_pay_item)
        tv_select_location = tab01.findViewById<TextView>(R.id.tv_select_location)
        tv_select_item = tab01.findViewById<TextView>(R.id.tv_select_item)

        et_personal_pension = tab01.findViewById(R.id.et_personal_pension)
        et_unit_pension = tab01.findViewById(R.id.et_unit_pension)
        et_personal_treatment = tab01.findViewById(R.id.et_personal_treatment)
        et_unit_treatment = tab01.findViewById(R.id.et_unit_treatment)
        et_personal_unemployment = tab01.findViewById(R.id.et_personal_unemployment)
        et_unit_unemployment = tab01.findViewById(R.id.et_unit_unemployment)
        et_personal_injury = tab01.findViewById(R.id.et_personal_injury)
        et_unit_injury = tab01.findViewById(R.id.et_unit_injury)
        et_personal_fertility = tab01.findViewById(R.id.et_personal_fertility)
        et_unit_fertility = tab01.findViewById(R.id.et_unit_fertility)
        et_personal_provident_fund = tab01.findViewById(R.id.et_personal_provident_fund)
        et_unit_provident_fund = tab01.findViewById(R.id.et_unit_provident_fund)

        // Each click flips the panel and its arrow icon, then inverts isShowItem, so the
        // visibility and the flag stay in step.
        rl_pay_item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isShowItem) {
                    iv_arrow.setImageResource(R.mipmap.iv_arrow_gray_down)
                    ll_pay_item.visibility = View.GONE
                } else {
                    iv_arrow.setImageResource(R.mipmap.iv_arrow_gray_up)
                    ll_pay_item.visibility = View.VISIBLE
                }
                isShowItem = !isShowItem
            }
        })

        // The request code tells onActivityResult that the incoming result is a city selection.
        RxUtils.doubleClick(tv_select_location!!, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(requireContext(), ATSelectCityActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_TAX_SELECT_CITY)
            }
        })
        RxUtils.doubleClick(tv_select_item!!, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(requireContext(), ATSelectItemActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_TAX_SELECT_ITEM)
            }
        })
        // Checks run in order (empty, then CheckNum.isNumber, then value above zero), and the
        // first failure shows a toast and returns without building a TaxBean. For example, input
        // that passes the number check but parses to 0.0 stops at the third check.
        RxUtils.doubleClick(tab01.findViewById<Button>(R.id.bt_start_1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val length = tab01.findViewById<EditText>(R.id.et_salary).text.toString().length
                if (length == 0) {
                    Toast.makeText(requireContext(), "请输入税前工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!CheckNum.isNumber(tab01.findViewById<EditText>(R.id.et_salary).text.toString())) {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                val d = tab01.findViewById<EditText>(R.id.et_salary).text.toString().toDouble()
                if (d <= 0) {
                    Toast.makeText(requireContext(), "税前工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The argument order is the location text, the raw salary string, sum, and then
                // the six personal and unit rate pairs, all as unparsed strings. The salary passes
                // as text even though it was parsed above only for validation.
                val taxBean = TaxBean(
                    tv_select_location?.text.toString(),
                    tab01.findViewById<EditText>(R.id.et_salary).text.toString(),
                    sum ?: 0,
                    et_personal_pension?.text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_pension).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_personal_treatment).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_treatment).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_personal_unemployment).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_unemployment).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_personal_injury).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_injury).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_personal_fertility).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_fertility).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_personal_provident_fund).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_unit_provident_fund).text.toString()
                )
                // The result screen receives the bean; no computation happens in this fragment.
                ATTaxSalaryResultActivity.actionStart(requireActivity(), taxBean)
            }

        })
        // The bonus and the month salary each go through the same three checks, bonus first, so an
        // empty month salary is only reported once the bonus is valid.
        RxUtils.doubleClick(tab02.findViewById<Button>(R.id.bt_start_2), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val length = tab02.findViewById<EditText>(R.id.et_awards).text.toString().length
                if (length == 0) {
                    Toast.makeText(requireContext(), "请输入年终奖！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!CheckNum.isNumber(tab02.findViewById<EditText>(R.id.et_awards).text.toString())) {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                val d =
                    tab02.findViewById<EditText>(R.id.et_awards).text.toString().toDouble()
                if (d <= 0) {
                    Toast.makeText(requireContext(), "年终奖不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                val length2 =
                    tab02.findViewById<EditText>(R.id.et_month_salary).text.toString().length
                if (length2 == 0) {
                    Toast.makeText(requireContext(), "请输入当月工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!CheckNum.isNumber(tab02.findViewById<EditText>(R.id.et_month_salary).text.toString())) {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                val d2 =
                    tab02.findViewById<EditText>(R.id.et_month_salary).text.toString().toDouble()
                if (d2 <= 0) {
                    Toast.makeText(requireContext(), "当月工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The bonus text is sent under the key preTaxIncome and the month salary under
                // monthSalary, both as raw strings, so the result activity must read exactly these
                // keys.
                val intent = Intent(requireContext(), ATTaxAwardsResultActivity::class.java)
                intent.putExtra(
                    "preTaxIncome",
                    tab02.findViewById<EditText>(R.id.et_awards).text.toString()
                )
                intent.putExtra(
                    "monthSalary",
                    tab02.findViewById<EditText>(R.id.et_month_salary).text.toString()
                )
                startActivity(intent)
            }

        })

        mViews.add(tab01)
        mViews.add(tab02)

        // The pages are fixed instances: destroyItem detaches a view but keeps it in mViews, so
        // instantiateItem can re-add the same object later. isViewFromObject is a plain equality
        // check because instantiateItem returns the view itself as its key.
        mAdapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(mViews[position])
            }

            override fun getCount(): Int {
                return mViews.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val v = mViews[position]
                container.addView(v)
                return v
            }
        }

        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter
        // Swiping reaches the same styling path as the tab buttons, so the highlighted button
        // follows the visible page.
        requireView().findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The page is read back from the ViewPager instead of using position; after a
                // selection both are the same page.
                val currentItem = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
                updateDefault()
                // Only positions 0 and 1 exist, matching the two entries in mViews; any other
                // value would leave both buttons in the cleared state.
                when (currentItem) {
                    0 -> {
                        requireView().findViewById<Button>(R.id.tax_btn_one)
                            .setBackgroundResource(R.drawable.bt_tab)
                        requireView().findViewById<Button>(R.id.tax_btn_one)
                            .setTextColor(resources.getColor(R.color.color_484848))
                    }
                    1 -> {
                        requireView().findViewById<Button>(R.id.tax_btn_two)
                            .setBackgroundResource(R.drawable.bt_tab)
                        requireView().findViewById<Button>(R.id.tax_btn_two)
                            .setTextColor(resources.getColor(R.color.color_484848))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * This puts both tab buttons into the unselected state, gray text with the background resource
     * cleared by passing 0. Every caller then restyles exactly one button, so this must run before
     * the highlight.
     */
    private fun updateDefault() {
        requireView().findViewById<Button>(R.id.tax_btn_one)
            .setTextColor(resources.getColor(R.color.color_959595))
        requireView().findViewById<Button>(R.id.tax_btn_two)
            .setTextColor(resources.getColor(R.color.color_959595))
        requireView().findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(0)
        requireView().findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(0)
    }

    /**
     * These codes are instance values compared in onActivityResult to tell the two picker results
     * apart.
     */
    val REQUEST_CODE_TAX_SELECT_CITY = 10000
    val REQUEST_CODE_TAX_SELECT_ITEM = 10001
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_TAX_SELECT_CITY && resultCode == Activity.RESULT_OK) {
            // The city picker returns a serialized CityBean under the key CityBean, and the cast
            // assumes that extra is present.
            val bean = data?.getSerializableExtra("CityBean") as CityBean
            (if (bean.id < 8) {
                if (tv_select_location != null) {
                    tv_select_location?.setText(
                        bean.title.substring(
                            2,
                            bean.title.length
                        )
                    )
                } else {
                    null
                }
            } else {
                if (tv_select_location != null) {
                    tv_select_location?.setText(bean.title)
                } else {
                    null
                }
            })

            // Every rate field is overwritten with the city's value, so any rates the user typed
            // by hand are replaced on each new city selection.
            if (et_personal_pension != null) {
                et_personal_pension?.setText(bean.personalPension)
            }
            if (et_unit_pension != null) {
                et_unit_pension?.setText(bean.unitPension)
            }
            if (et_personal_treatment != null) {
                et_personal_treatment?.setText(bean.personalTreatment)
            }
            if (et_unit_treatment != null) {
                et_unit_treatment?.setText(bean.unitTreatment)
            }
            if (et_personal_unemployment != null) {
                et_personal_unemployment?.setText(bean.personalUnemployment)
            }
            if (et_unit_unemployment != null) {
                et_unit_unemployment?.setText(bean.unitUnemployment)
            }
            if (et_personal_injury != null) {
                et_personal_injury?.setText(bean.personalInjury)
            }
            if (et_unit_injury != null) {
                et_unit_injury?.setText(bean.unitInjury)
            }
            if (et_personal_fertility != null) {
                et_personal_fertility?.setText(bean.personalFertility)
            }
            if (et_unit_fertility != null) {
                et_unit_fertility?.setText(bean.unitFertility)
            }
            if (et_personal_provident_fund != null) {
                et_personal_provident_fund?.setText(bean.personalProvidentFund)
            }
            if (et_unit_provident_fund != null) {
                et_unit_provident_fund?.setText(bean.unitProvidentFund)
            }
        } else if (requestCode == REQUEST_CODE_TAX_SELECT_ITEM && resultCode == Activity.RESULT_OK) {
            // Missing extras default to 0; with count 2 and sum 3000, the label reads 2项(3000元).
            // The stored sum is later used as the third argument of TaxBean.
            val count = data?.getIntExtra("count", 0)
            sum = data?.getIntExtra("sum", 0)
            if (tv_select_item != null) {
                tv_select_item?.setText(count.toString() + "项(" + sum + "元)")
            }
        }
    }

    override fun initData() {
        // Page 0 is selected explicitly so the visible page matches the tab-one highlight set in
        // initView.
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
    }
}
