/*
 * Runs when deleting one folder is confirmed from the long-press menu. It closes the menu dialog
 * and shows progress. At level 0 it deletes the top-level record; at level 1 it removes the child
 * at position and saves the parent's re-serialized list. A MoreFoldDeleteObserver then waits for
 * the resulting status to refresh the list.
 */
package com.kc.scan.spirit.ui.home

import com.google.gson.Gson
import com.kc.scan.spirit.dialog.CommonTipDialogJL

class MoreFoldDeleteConfirmListener(
    val saveListener: MoreFoldSaveListener
) : CommonTipDialogJL.OnClickListen {

    override fun onClickConfrim() {
        saveListener.listener.fragment.moreFoldDialog?.dismiss()
        saveListener.listener.fragment.showProgressDialog()
        // At level 0 the entry is not removed from datas here; MoreFoldDeleteObserver removes it
        // once the delete status arrives, using the same position.
        if (saveListener.listener.fragment.level == 0)
            saveListener.listener.fragment.mViewModel.deleteFile(
                saveListener.listener.fragment.datas[saveListener.position],
                "complate_delete_fold"
            )
        else if (saveListener.listener.fragment.level == 1) {
            val gson = Gson()
            saveListener.listener.fragment.childDatas.removeAt(saveListener.position)
            saveListener.listener.fragment.datas.get(saveListener.listener.fragment.positon)
                .fileDaoBeans = gson.toJson(saveListener.listener.fragment.childDatas)
            saveListener.listener.fragment.mViewModel.updateFile(
                saveListener.listener.fragment.datas.get(saveListener.listener.fragment.positon),
                "complate_udapte_fold"
            )
        }
        saveListener.listener.fragment.mViewModel.status.observe(
            saveListener.listener.fragment,
            MoreFoldDeleteObserver(this)
        )
    }
}
