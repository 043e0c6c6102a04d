/*
 * Takes a pre-tax annual income passed as a string extra and shows the income, the tax on it and
 * what remains after tax, each rounded half-up to two decimals. initData derives a monthly figure
 * by dividing by 12 and lets taxAwards pick a bracket from it. It then subtracts the returned tax
 * from the annual income. taxAwards reads the preTaxIncome field, so that field has to be set
 * first.
 */
package com.kc.scan.spirit.tax

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import java.math.BigDecimal

class ATTaxAwardsResultActivity : BaseActivity() {
    private var preTaxIncome : BigDecimal? = null
    private var monthSalary : String? = null
    override fun initData() {
        // A missing or non-numeric extra makes the BigDecimal constructor throw here, before the
        // null check below runs.
        preTaxIncome = BigDecimal(intent.getStringExtra("preTaxIncome"))
        if(preTaxIncome != null) {
            val monthSalary = preTaxIncome!!.divide(
                BigDecimal("12"),
                2,
                BigDecimal.ROUND_HALF_UP
            ) //计算月薪
            val incomeTax = taxAwards(monthSalary) //计算税
            val handSalary = preTaxIncome!!.subtract(incomeTax) //计算到手工资
            findViewById<TextView>(R.id.tv_hand_salary).text =
                handSalary.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_incomeTax).text =
                incomeTax.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_preTaxIncome).text = preTaxIncome!!.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        SMJLStatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_top))
        SMJLStatusBarUtil.darkMode(this,true)

        findViewById<TextView>(R.id.tv_title).text = "个人所得税计算结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Branches are tried in order and the ranges are inclusive, so a month on a boundary lands in
     * the lower bracket: 3000.00 takes the 3% branch and 12000.00 takes the 10% branch. The rate
     * applies to the whole annual income. For example, 60000 gives a month of 5000.00 and a tax of
     * 60000 × 0.1 − 210 = 5790, leaving 54210.00.
     */
    private fun taxAwards(monthSalary : BigDecimal) : BigDecimal{
            return when{
                monthSalary.toDouble() <= 3000.0 ->{
                    preTaxIncome!!.multiply(BigDecimal("0.03"))
                }
                monthSalary.toDouble() in 3000.0..12000.0 ->{
                    preTaxIncome!!.multiply(BigDecimal("0.1")).subtract(BigDecimal("210"))
                }
                monthSalary.toDouble() in 12000.0..25000.0 ->{
                    preTaxIncome!!.multiply(BigDecimal("0.2")).subtract(BigDecimal("1410"))
                }
                monthSalary.toDouble() in 25000.0..35000.0 ->{
                    preTaxIncome!!.multiply(BigDecimal("0.25")).subtract(BigDecimal("2660"))
                }
                monthSalary.toDouble() in 35000.0..55000.0 ->{
                    preTaxIncome!!.multiply(BigDecimal("0.3")).subtract(BigDecimal("4410"))
                }
                monthSalary.toDouble() in 55000.0..80000.0 ->{
                    preTaxIncome!!.multiply(BigDecimal("0.35")).subtract(BigDecimal("7160"))
                }
                monthSalary.toDouble() > 80000.0 ->{
                    preTaxIncome!!.multiply(BigDecimal("0.45")).subtract(BigDecimal("15160"))
                }
                else ->{
                    BigDecimal.ZERO
                }
            }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_tax_awards_result
    }
}
