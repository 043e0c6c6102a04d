// Stand-in for the Kotlin Android Extensions synthetic views of layout ac_bill_details: the ids
// BillDetailsActivity reads, each looked up in the activity.
package kotlinx.android.synthetic.main.ac_bill_details

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kc.scan.spirit.R

/**
 * Each read runs findViewById again, with nothing cached, and fails before setContentView or on a
 * screen without the id, since the non-null type rejects the null result.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
/**
 * tv_editor and tv_delete are TextViews here, while other layout packages declare tv_delete as
 * plain View.
 */
val Activity.tv_editor: TextView get() = findViewById(R.id.tv_editor)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)
val Activity.tv_type_name: TextView get() = findViewById(R.id.tv_type_name)
val Activity.tv_bill_name: TextView get() = findViewById(R.id.tv_bill_name)
val Activity.tv_amount: TextView get() = findViewById(R.id.tv_amount)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
val Activity.tv_remarks: TextView get() = findViewById(R.id.tv_remarks)
val Activity.iv_type: ImageView get() = findViewById(R.id.iv_type)
/**
 * Typed only as View, so layout-specific members need a cast.
 */
val Activity.rl_title: View get() = findViewById(R.id.rl_title)
