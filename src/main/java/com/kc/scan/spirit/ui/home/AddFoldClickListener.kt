/*
 * Opens the shared new-folder name dialog from the home fragment, creating it on first use. Its
 * confirm goes to NewFolderConfirmListener, which receives this listener and reaches the fragment
 * through it.
 */
package com.kc.scan.spirit.ui.home

import android.view.View
import com.kc.scan.spirit.dialog.EditContentDialog

class AddFoldClickListener(val fragment: SMJLHomeFragmentScan) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog is created once and reused. Its listener and texts are set again on each
        // click, after show().
        if (fragment.editContentDialog == null) {
            fragment.editContentDialog =
                EditContentDialog(fragment.requireActivity(), "新建文件夹", "新建文件夹")
        }
        fragment.editContentDialog!!.setConfirmListen(NewFolderConfirmListener(this))
        fragment.editContentDialog!!.show()
        fragment.editContentDialog!!.setContent("新建文件夹", "新建文件夹", "")
    }
}
