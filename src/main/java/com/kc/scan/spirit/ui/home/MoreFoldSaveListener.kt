/*
 * Acts on the option picked in the folder long-press dialog for the item at position. Type 0
 * starts a rename with the "renmae_fold" tag, and type 2 opens a delete confirmation; other values
 * do nothing.
 */
package com.kc.scan.spirit.ui.home

import androidx.recyclerview.widget.RecyclerView
import com.kc.scan.spirit.dialog.CommonTipDialogJL
import com.kc.scan.spirit.dialog.MoreFoldDialog

class MoreFoldSaveListener(
    val listener: ItemLongClickListener,
    val position: Int,
    val adapter: RecyclerView.Adapter<*>
) : MoreFoldDialog.OnSelectSaveListener {

    override fun save(type: Int) {
        when (type) {
            0 -> {
                listener.fragment.reName(position, "renmae_fold")
            }

            2 -> {
                // The fragment creates the tip dialog once and reuses it. Its confirm listener,
                // type text and title are reset on every use, so a dialog first built elsewhere
                // still shows the folder-delete wording and action.
                if (listener.fragment.commonTipDialog == null) {
                    listener.fragment.commonTipDialog = CommonTipDialogJL(
                        listener.fragment.requireActivity(), "温馨提示", "确定删除该文件夹吗？",
                        true
                    )
                }
                listener.fragment.commonTipDialog!!.setConfirmListen(MoreFoldDeleteConfirmListener(this))
                listener.fragment.commonTipDialog!!.show()
                listener.fragment.commonTipDialog!!.setType("确定删除该文件夹吗？")
                listener.fragment.commonTipDialog!!.setTitle("温馨提示")
            }
        }
    }
}
