// Stand-in for the Kotlin Android Extensions synthetic views of layout dialog_delete_bill: the ids
// DeleteBillDialog reads, each looked up in the dialog.
package kotlinx.android.synthetic.main.dialog_delete_bill

import android.app.Dialog
import android.widget.TextView
import com.kc.scan.spirit.R

/**
 * Dialog.findViewById searches the dialog's own content, so these work only once its content view
 * is set, and each read searches again.
 */
val Dialog.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
val Dialog.tv_delete: TextView get() = findViewById(R.id.tv_delete)
