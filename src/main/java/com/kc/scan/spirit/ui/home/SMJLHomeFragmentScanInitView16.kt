package com.kc.scan.spirit.ui.home

import android.view.View

import case_.abstract_.abstract_.abstract_.abstract_.abstract_
import case_.abstract_.abstract_.abstract_.abstract_.default_.catch__2

import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dialog.MoreFoldDialog


/**
 * Long-click on a home list row. Only folder rows open a dialog, but the event is always reported
 * as consumed.
 */
class SMJLHomeFragmentScanInitView16 (
    private val fragment: SMJLHomeFragmentScan
) :  catch__2 {
    override fun onItemLongClick(adapter: abstract_<*, *>, view: View, i: Int): Boolean {
        if ((fragment.datas[i] as FileDaoBean).isFolder) {
            // The dialog is built once and kept on the fragment. Later long-clicks reuse it and
            // refresh its title and contents through setContent.
            if (fragment.moreFoldDialog==null){
                fragment.moreFoldDialog= MoreFoldDialog(fragment.requireActivity(),(fragment.datas[i] as FileDaoBean).title,(fragment.datas[i] as FileDaoBean).fileDaoBeans)
            }
            // The listener is set again on every long-click, so it captures this click's adapter.
            // The selection is stored on the fragment before the progress dialog appears.
            fragment.moreFoldDialog!!.setOnSelectSaveListener { position, functionSendMessage, holder ->
                fragment.positon = position
                fragment.selfHolder=holder
                fragment.selfAdapter=adapter
                fragment.sendMessage=functionSendMessage
                fragment.showProgressDialog()
                fragment.moreFoldDialog?.dismiss()
            }
            fragment.moreFoldDialog!!.showNow(fragment.childFragmentManager,"moreFoldDialog")
            fragment.moreFoldDialog!!.setContent((fragment.datas[i] as FileDaoBean).title,(fragment.datas[i] as FileDaoBean).fileDaoBeans)
        }
        return true
    }

}
