/*
 * Opens the folder menu dialog for a long-pressed folder row. The dialog is shown on the
 * fragment's child fragment manager with this row's title and children, and its save action goes
 * to MoreFoldSaveListener with the row index and adapter.
 */
package com.kc.scan.spirit.ui.home

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener

import com.kc.scan.spirit.dialog.MoreFoldDialog


/**
 * Long-click on a home list row. Only folder rows open a dialog, but the event is always reported
 * as consumed.
 */
class ItemLongClickListener (
    val fragment: SMJLHomeFragmentScan
) :  OnItemLongClickListener {
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int): Boolean {
        // i indexes getDatas() directly, so the adapter's rows must match that list one to one.
        if (fragment.getDatas()[i].isFolder) {
            // The dialog is built once and kept on the fragment. Later long-clicks reuse it and
            // refresh its title and contents through setContent.
            if (fragment.moreFoldDialog==null){
                fragment.moreFoldDialog= MoreFoldDialog(fragment.requireActivity(),fragment.getDatas()[i].title,fragment.getDatas()[i].fileDaoBeans)
            }
            // The listener is set again on every long-click, so it captures this click's adapter.
            // The selection is stored on the fragment before the progress dialog appears.
            fragment.moreFoldDialog!!.setOnSelectSaveListener(MoreFoldSaveListener(this, i, adapter))
            // showNow adds the dialog synchronously, so the dialog is in place when setContent
            // runs.
            fragment.moreFoldDialog!!.showNow(fragment.childFragmentManager,"moreFoldDialog")
            fragment.moreFoldDialog!!.setContent(fragment.getDatas()[i].title,fragment.getDatas()[i].fileDaoBeans)
        }
        return true
    }

}
