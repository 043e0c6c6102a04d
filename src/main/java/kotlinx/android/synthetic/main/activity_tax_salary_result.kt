// Stand-in for the kotlin-android-extensions synthetic views of activity_tax_salary_result:
// the ids ATTaxSalaryResultActivity reads, looked up by R.id.
package kotlinx.android.synthetic.main.activity_tax_salary_result

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.kc.scan.spirit.R

/**
 * Declared on every Activity, so any screen compiles against these names; only one whose content
 * view holds the ids gets a view back, and elsewhere the read fails because the non-null type
 * rejects findViewById's null.
 */
val Activity.rl_top: View get() = findViewById(R.id.rl_top)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
/**
 * Typed as View like rl_top, so image or layout members need a cast by the caller.
 */
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
/**
 * Each read repeats the tree search; a caller filling all these fields in one pass can hold the
 * TextView in a local instead of reading the property twice.
 */
val Activity.tv_preTaxIncome: TextView get() = findViewById(R.id.tv_preTaxIncome)
val Activity.tv_total_personal_social_security: TextView get() = findViewById(R.id.tv_total_personal_social_security)
val Activity.tv_total_personal_provident_fund: TextView get() = findViewById(R.id.tv_total_personal_provident_fund)
val Activity.tv_incomeTax: TextView get() = findViewById(R.id.tv_incomeTax)
val Activity.tv_personal_amount: TextView get() = findViewById(R.id.tv_personal_amount)
val Activity.tv_hand_salary: TextView get() = findViewById(R.id.tv_hand_salary)
val Activity.tv_unit_amount: TextView get() = findViewById(R.id.tv_unit_amount)
/**
 * From here on the ids come in personal and unit pairs per item, each its own TextView looked up
 * independently.
 */
val Activity.tv_personal_pension: TextView get() = findViewById(R.id.tv_personal_pension)
val Activity.tv_unit_pension: TextView get() = findViewById(R.id.tv_unit_pension)
val Activity.tv_personal_treatment: TextView get() = findViewById(R.id.tv_personal_treatment)
val Activity.tv_unit_treatment: TextView get() = findViewById(R.id.tv_unit_treatment)
val Activity.tv_personal_unemployment: TextView get() = findViewById(R.id.tv_personal_unemployment)
val Activity.tv_unit_unemployment: TextView get() = findViewById(R.id.tv_unit_unemployment)
val Activity.tv_personal_injury: TextView get() = findViewById(R.id.tv_personal_injury)
val Activity.tv_unit_injury: TextView get() = findViewById(R.id.tv_unit_injury)
val Activity.tv_personal_fertility: TextView get() = findViewById(R.id.tv_personal_fertility)
val Activity.tv_unit_fertility: TextView get() = findViewById(R.id.tv_unit_fertility)
val Activity.tv_personal_provident_fund: TextView get() = findViewById(R.id.tv_personal_provident_fund)
val Activity.tv_unit_provident_fund: TextView get() = findViewById(R.id.tv_unit_provident_fund)
