// Stand-in for the Kotlin Android Extensions synthetic views of layout fragment_mine_document: the ids its screen reads.
package kotlinx.android.synthetic.main.fragment_mine_document

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kc.scan.spirit.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Every getter here calls requireView(), which throws IllegalStateException while the fragment has
 * no view, and looks the id up afresh on each access, so nothing is cached between calls.
 */
val Fragment.sry_content: SmartRefreshLayout get() = requireView().findViewById(R.id.sry_content)
val Fragment.ly_search: View get() = requireView().findViewById(R.id.ly_search)
/**
 * tv_cancle and tv_cancel are separate ids, each getter finding only its own; a layout without the
 * id makes the non-null getter fail rather than return null.
 */
val Fragment.tv_cancle: View get() = requireView().findViewById(R.id.tv_cancle)
val Fragment.tv_cancel: View get() = requireView().findViewById(R.id.tv_cancel)
val Fragment.ly_top_file: View get() = requireView().findViewById(R.id.ly_top_file)
val Fragment.ly_buttom_action: View get() = requireView().findViewById(R.id.ly_buttom_action)
val Fragment.tv_all_selector: View get() = requireView().findViewById(R.id.tv_all_selector)
val Fragment.tv_rename: View get() = requireView().findViewById(R.id.tv_rename)
/**
 * Typed as EditText, so the view behind et_search_content must be an EditText or a subclass; any
 * other type fails with ClassCastException at the call.
 */
val Fragment.et_search_content: EditText get() = requireView().findViewById(R.id.et_search_content)
val Fragment.tv_share: View get() = requireView().findViewById(R.id.tv_share)
val Fragment.tv_delete: View get() = requireView().findViewById(R.id.tv_delete)
/**
 * The same cast rule holds for the RecyclerView here, the SmartRefreshLayout and the TextView.
 */
val Fragment.rv_document: RecyclerView get() = requireView().findViewById(R.id.rv_document)
val Fragment.ly_top: View get() = requireView().findViewById(R.id.ly_top)
val Fragment.tv_back_level: View get() = requireView().findViewById(R.id.tv_back_level)
val Fragment.iv_add_fold: View get() = requireView().findViewById(R.id.iv_add_fold)
val Fragment.iv_search: View get() = requireView().findViewById(R.id.iv_search)
val Fragment.iv_sort: View get() = requireView().findViewById(R.id.iv_sort)
val Fragment.tv_all: TextView get() = requireView().findViewById(R.id.tv_all)
