// Stand-in for the Kotlin Android Extensions synthetic views of layout fragment_account: the ids
// AccountFragment reads, each looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_account

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kc.scan.spirit.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * requireView throws IllegalStateException unless the fragment's view exists, between onCreateView
 * returning it and onDestroyView, so these properties fail outside that span.
 */
val Fragment.rl_account_top: View get() = requireView().findViewById(R.id.rl_account_top)
val Fragment.tv_year: TextView get() = requireView().findViewById(R.id.tv_year)
val Fragment.tv_month: TextView get() = requireView().findViewById(R.id.tv_month)
val Fragment.tv_income: TextView get() = requireView().findViewById(R.id.tv_income)
val Fragment.tv_expend: TextView get() = requireView().findViewById(R.id.tv_expend)
/**
 * Typed as the SwipeRecyclerView library class, so the layout must use that class under this id or
 * the read fails with a cast error.
 */
val Fragment.rv_month_bill: SwipeRecyclerView get() = requireView().findViewById(R.id.rv_month_bill)
val Fragment.refresh: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh)
val Fragment.ll_month_no_bill: View get() = requireView().findViewById(R.id.ll_month_no_bill)
/**
 * Plain View, like ll_month_no_bill and ll_month_choose, so only View members are reachable
 * without a cast.
 */
val Fragment.iv_append_bill: View get() = requireView().findViewById(R.id.iv_append_bill)
val Fragment.ll_month_choose: View get() = requireView().findViewById(R.id.ll_month_choose)
