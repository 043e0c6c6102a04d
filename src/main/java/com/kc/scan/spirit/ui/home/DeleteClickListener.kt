/*
 * Asks the user to confirm deleting a file through the confirm dialog kept on the home fragment.
 * Confirming goes to DeleteFileConfirmListener, which receives this listener and reaches the
 * fragment through its fragment field.
 */
package com.kc.scan.spirit.ui.home

import android.view.View
import com.kc.scan.spirit.dialog.CommonTipDialogJL

class DeleteClickListener(val fragment: SMJLHomeFragmentScan) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog is created once and reused by other delete actions, so its listener, text and
        // title are set again on every click.
        if (fragment.commonTipDialog == null) {
            fragment.commonTipDialog = CommonTipDialogJL(
                fragment.requireActivity(), "温馨提示", "确定删除该文件吗？",
                true
            )
        }
        fragment.commonTipDialog!!.setConfirmListen(DeleteFileConfirmListener(this))
        fragment.commonTipDialog!!.show()
        fragment.commonTipDialog!!.setType("确定删除该文件吗？")
        fragment.commonTipDialog!!.setTitle("温馨提示")
    }
}
