// Stand-in for the Kotlin Android Extensions synthetic views of layout activity_search: the ids its screen reads.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.kc.scan.spirit.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Each property searches the view tree on every read and fails when the id is absent from the
 * content view, since the non-null type rejects findViewById's null.
 */
val Activity.sry_content: SmartRefreshLayout get() = findViewById(R.id.sry_content)
val Activity.ly_search: View get() = findViewById(R.id.ly_search)
/**
 * tv_cancle and tv_cancel are two separate ids, each with its own lookup.
 */
val Activity.tv_cancle: View get() = findViewById(R.id.tv_cancle)
val Activity.tv_cancel: View get() = findViewById(R.id.tv_cancel)
val Activity.ly_top_file: View get() = findViewById(R.id.ly_top_file)
val Activity.ly_buttom_action: View get() = findViewById(R.id.ly_buttom_action)
val Activity.tv_all_selector: View get() = findViewById(R.id.tv_all_selector)
val Activity.tv_rename: View get() = findViewById(R.id.tv_rename)
/**
 * Typed EditText, so callers reach its editable text directly; most others here are plain View
 * with only View members.
 */
val Activity.et_search_content: EditText get() = findViewById(R.id.et_search_content)
val Activity.tv_share: View get() = findViewById(R.id.tv_share)
val Activity.tv_delete: View get() = findViewById(R.id.tv_delete)
val Activity.rv_document: RecyclerView get() = findViewById(R.id.rv_document)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
