/*
 * Shows the result screen of a salary tax calculation, taking every input from a TaxBean passed in
 * the launch intent. actionStart stores the bean in a shared companion field, puts it in the
 * intent and starts the screen. After initView sets up the title bar, initData reads the bean
 * back, turns the percentage rates into amounts against the bases that CalTaxTools returns for the
 * city, and works out the income tax with taxAwards. It then writes the totals, the take-home pay
 * and each personal and employer line item into the layout's views.
 */
package com.kc.scan.spirit.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import kotlinx.android.synthetic.main.activity_tax_salary_result.*
import java.math.BigDecimal

/**
 * @Description 计算结果
 */
class ATTaxSalaryResultActivity : BaseActivity() {

    /**
     * Set by actionStart before launch, which also puts it in the intent: a screen the system
     * restores after the process was killed reads it back from there.
     */
    companion object {
        /**
         * Shared across all instances; initData overwrites it with the bean read from the intent,
         * so every later read in that method sees the intent's copy.
         */
        var taxBean: TaxBean? = null
        fun actionStart(activity: Activity, taxBean: TaxBean) {
            this.taxBean = taxBean
            Intent(activity, ATTaxSalaryResultActivity::class.java).apply {
                putExtra("taxBean", taxBean)
                activity.startActivity(this)
            }
        }
    }

    override fun setLayoutId() = R.layout.activity_tax_salary_result

    override fun initView(savedInstanceState: Bundle?) {
        SMJLStatusBarUtil.setPaddingSmart(this, rl_top)
        SMJLStatusBarUtil.darkMode(this, true)
        tv_title.text = "工资计算结果"
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // The cast is non-null, so the screen needs the "taxBean" extra that actionStart puts in.
        taxBean = intent.getSerializableExtra("taxBean") as TaxBean
        val temp = taxBean!!.preTaxIncome
        // Built from the string rather than a double, then rounded half up to two places, so
        // "1234.565" shows as 1234.57.
        val preTaxIncome = BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP)

        // Rates are percentages typed as strings; a null or empty field counts as 0 here and in
        // each of the rates below.
        val yanglao =
            if (taxBean?.personalPension.isNullOrEmpty()) 0.0 else taxBean?.personalPension!!.toDouble()
        val yiliao =
            if (taxBean?.personalTreatment.isNullOrEmpty()) 0.0 else taxBean?.personalTreatment!!.toDouble()
        val shiye =
            if (taxBean?.personalUnemployment.isNullOrEmpty()) 0.0 else taxBean?.personalUnemployment!!.toDouble()
        val gongshang =
            if (taxBean?.personalInjury.isNullOrEmpty()) 0.0 else taxBean?.personalInjury!!.toDouble()
        val shengyu =
            if (taxBean?.personalFertility.isNullOrEmpty()) 0.0 else taxBean?.personalFertility!!.toDouble()
        // Double copy of the income for CalTaxTools, which takes doubles; null or empty becomes
        // 0.0.
        val preTaxIncomeS = if (temp.isNullOrEmpty()) 0.0 else temp.toDouble()
        val gongjijin =
            if (taxBean?.personalProvidentFund.isNullOrEmpty()) 0.0 else taxBean?.personalProvidentFund!!.toDouble()

        tv_preTaxIncome.text = "$preTaxIncome"

        // The personal social security total is the city's insurance base times the sum of the
        // five personal rates over 100, e.g. 8 + 2 + 0.5 = 10.5 gives base × 0.105.
        tv_total_personal_social_security.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city)
                * ((yanglao + yiliao + shiye + gongshang + shengyu) * 0.01))

        tv_total_personal_provident_fund.text =
            "%.2f".format(CalTaxTools.getProvidentFund(preTaxIncomeS, taxBean!!.city) * (gongjijin * 0.01))

        // Same figure as the displayed total, but kept unrounded, since BigDecimal(Double) keeps
        // the double's exact binary value until the final setScale.
        val social_security = BigDecimal(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city)
                * ((yanglao + yiliao + shiye + gongshang + shengyu) * 0.01))

        val provident_fund = BigDecimal(CalTaxTools.getProvidentFund(preTaxIncomeS, taxBean!!.city) * (gongjijin * 0.01))

        // A null special deduction counts as 0.
        val special = BigDecimal(taxBean!!.specialItem ?: 0)

        val threshold = BigDecimal("5000")


        // Taxable = income − social security − provident fund − special − 5000. For example, 10000
        // − 1050 − 1200 − 1000 − 5000 = 1750, which taxAwards turns into 52.50. Zero or a negative
        // result means no tax.
        val incomeTax = preTaxIncome.subtract(social_security).subtract(provident_fund).subtract(special)
            .subtract(threshold).let { num ->
                if (num.toDouble() <= 0) BigDecimal.ZERO
                else taxAwards(num)
            }

        tv_incomeTax.text = "${incomeTax.setScale(2, BigDecimal.ROUND_HALF_UP)}"

        // Total personal deduction, which is also what take-home pay is reduced by.
        val sum = social_security.add(provident_fund).add(incomeTax)

        tv_personal_amount.text = "${sum.setScale(2, BigDecimal.ROUND_HALF_UP)}"

        // Take-home pay = rounded income minus the unrounded deductions, rounded once at the end.
        tv_hand_salary.text = "${preTaxIncome.subtract(sum).setScale(2, BigDecimal.ROUND_HALF_UP)}"

        val unit_yanglao =
            if (taxBean?.unitPension.isNullOrEmpty()) 0.0 else taxBean?.unitPension!!.toDouble()
        val unit_yiliao =
            if (taxBean?.unitTreatment.isNullOrEmpty()) 0.0 else taxBean?.unitTreatment!!.toDouble()
        val unit_shiye =
            if (taxBean?.unitUnemployment.isNullOrEmpty()) 0.0 else taxBean?.unitUnemployment!!.toDouble()
        val unit_gongshang =
            if (taxBean?.unitInjury.isNullOrEmpty()) 0.0 else taxBean?.unitInjury!!.toDouble()
        val unit_shengyu =
            if (taxBean?.unitFertility.isNullOrEmpty()) 0.0 else taxBean?.unitFertility!!.toDouble()
        val unit_gongjijin =
            if (taxBean?.unitProvidentFund.isNullOrEmpty()) 0.0 else taxBean?.unitProvidentFund!!.toDouble()

        // Employer cost: the insurance base times the five employer rates, plus the provident fund
        // base times the employer rate, all over 100.
        val unit = CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city)
            .times(((unit_yanglao + unit_yiliao + unit_shiye + unit_gongshang + unit_shengyu) * 0.01)) +
                CalTaxTools.getProvidentFund(preTaxIncomeS, taxBean!!.city) * (unit_gongjijin * 0.01)

        tv_unit_amount.text = "%.2f".format(unit)


        // Each line item below calls CalTaxTools again with the same inputs, showing the base
        // times that single rate over 100.
        tv_personal_pension.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city) * (yanglao * 0.01))
        tv_unit_pension.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city) * (unit_yanglao * 0.01))

        tv_personal_treatment.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city) * (yiliao * 0.01))
        tv_unit_treatment.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city) * (unit_yiliao * 0.01))

        tv_personal_unemployment.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city) * (shiye * 0.01))
        tv_unit_unemployment.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city) * (unit_shiye * 0.01))

        tv_personal_injury.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city) * (gongshang * 0.01))
        tv_unit_injury.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city) * (unit_gongshang * 0.01))

        tv_personal_fertility.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city) * (shengyu * 0.01))
        tv_unit_fertility.text =
            "%.2f".format(CalTaxTools.getFiveInsurance(preTaxIncomeS, taxBean!!.city) * (unit_shengyu * 0.01))

        tv_personal_provident_fund.text =
            "%.2f".format(CalTaxTools.getProvidentFund(preTaxIncomeS, taxBean!!.city) * (gongjijin * 0.01))

        tv_unit_provident_fund.text =
            "%.2f".format(CalTaxTools.getProvidentFund(preTaxIncomeS, taxBean!!.city) * (unit_gongjijin * 0.01))
    }

    /**
     * Applies a rate and a quick deduction per bracket. The ranges are closed and touch at their
     * ends, and when takes the first match, so 36000 uses 3%. For example, 50000 × 0.1 − 2520 =
     * 2480.
     */
    private fun taxAwards(taxable: BigDecimal): BigDecimal {
        return when (taxable.toDouble()) {
            in 0.0..36000.0 -> taxable.multiply(BigDecimal("0.03"))
            in 36000.0..144000.0 -> taxable.multiply(BigDecimal("0.1")).subtract(BigDecimal("2520"))
            in 144000.0..300000.0 -> taxable.multiply(BigDecimal("0.2"))
                .subtract(BigDecimal("16920"))
            in 300000.0..420000.0 -> taxable.multiply(BigDecimal("0.25"))
                .subtract(BigDecimal("31920"))
            in 420000.0..660000.0 -> taxable.multiply(BigDecimal("0.3"))
                .subtract(BigDecimal("52920"))
            in 660000.0..960000.0 -> taxable.multiply(BigDecimal("0.35"))
                .subtract(BigDecimal("85920"))
            else -> {
                // Only amounts above 960000 reach the 45% rate; the caller already drops values of
                // zero or below, so the zero branch serves only values no bracket matched.
                if (taxable.toDouble() > 960000.0) taxable.multiply(BigDecimal("0.45"))
                    .subtract(BigDecimal("181920"))
                else BigDecimal.ZERO
            }
        }
    }
}
