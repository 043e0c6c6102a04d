/*
 * Handles the confirmation of a multi-select delete. It walks the fragment's current list from its
 * last index down, and removes each chosen entry that is not a folder from whichever list matches
 * the fragment's nesting level. At level 0 the record is deleted through the view model. At levels
 * 1 and 2 the entry is dropped from the child list, and the enclosing top-level record is
 * re-serialized to JSON and saved with updateFile. Each removal notifies the adapter. A status
 * observer then restores the top bar, hides the bottom action bar and closes the progress dialog
 * once a matching status arrives.
 */
package com.kc.scan.spirit.ui.home

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dialog.CommonTipDialogJL

class DeleteFileConfirmListener(
    private val listener: DeleteClickListener
) : CommonTipDialogJL.OnClickListen {

    override fun onClickConfrim() {
        if (listener.fragment.getDatas() != null && listener.fragment.getDatas().size > 0) {
            // Iterating from the end keeps the lower indices valid after each removal: for [a, b,
            // c] with a and c chosen, removing c at index 2 leaves a still at index 0.
            for (z in listener.fragment.getDatas().indices.reversed()) {
                if (listener.fragment.getDatas()[z].isChoose && !listener.fragment.getDatas()[z].isFolder) {
                    // The progress dialog is shown only when the chosen entry is the last element
                    // of getDatas(), and that check runs before that entry is removed.
                    if (z == listener.fragment.getDatas().size - 1) {
                        listener.fragment.showProgressDialog()
                    }
                    if (listener.fragment.level == 0) {
                        listener.fragment.mViewModel.deleteFile(
                            listener.fragment.datas[z],
                            "complate_deleta_fifle"
                        )
                        // At level 0 the entry leaves datas right after deleteFile is requested,
                        // so the count label shows the new size at once.
                        listener.fragment.datas.remove(listener.fragment.datas[z])
                        listener.fragment.view!!.findViewById<TextView>(R.id.tv_all).text =
                            "所有文档（" + listener.fragment.datas.size + "）"
                    } else if (listener.fragment.level == 1) {
                        val gson = Gson()
                        listener.fragment.childDatas.remove(listener.fragment.childDatas[z])
                        // Nested entries live as JSON in the parent's fileDaoBeans, so the whole
                        // child list is serialized back and only the top-level record at positon
                        // is persisted.
                        listener.fragment.datas[listener.fragment.positon].fileDaoBeans =
                            gson.toJson(listener.fragment.childDatas)
                        listener.fragment.mViewModel.updateFile(
                            listener.fragment.datas[listener.fragment.positon],
                            "complate_udapte_fifle"
                        )
                    } else if (listener.fragment.level == 2) {
                        val gson = Gson()
                        listener.fragment.childTwoDatas.remove(listener.fragment.childTwoDatas[z])
                        // Two levels deep, the change is written up through both layers: first the
                        // grandchild list into the child at childPositon, then the child list into
                        // the top-level record.
                        listener.fragment.childDatas[listener.fragment.childPositon].fileDaoBeans =
                            gson.toJson(listener.fragment.childTwoDatas)
                        listener.fragment.datas[listener.fragment.positon].fileDaoBeans =
                            gson.toJson(listener.fragment.childDatas)
                        listener.fragment.mViewModel.updateFile(
                            listener.fragment.datas[listener.fragment.positon],
                            "complate_udapte_fifle"
                        )
                    }
                    listener.fragment.mAdapter.notifyItemRemoved(z)
                    listener.fragment.mViewModel.status.observe(
                        listener.fragment,
                        object : Observer<String?> {
                            override fun onChanged(t: String?) {
                                // Only the two status strings passed to deleteFile and updateFile
                                // above finish the operation; any other status is ignored.
                                if (t != null && (t.equals("complate_deleta_fifle") || t.equals("complate_udapte_fifle"))) {
                                    listener.fragment.mAdapter.notifyDataSetChanged()
                                    listener.fragment.view!!.findViewById<LinearLayout>(R.id.ly_top).visibility =
                                        View.VISIBLE
                                    listener.fragment.view!!.findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                                        View.GONE
                                    listener.fragment.progressDialog?.dismiss()
                                }
                            }
                        })
                }
            }
        }
    }
}
