/*
 * Opens the sort dialog on a click. It creates the dialog once, reuses it afterwards, and attaches
 * a fresh SortSaveListener each time.
 */
package com.kc.scan.spirit.ui.home

import com.kc.scan.spirit.dialog.SortDialog
import com.kc.scan.spirit.util.RxUtils

class SortClickListener(val fragment: SMJLHomeFragmentScan) : RxUtils.OnEvent {
    override fun onEventClick() {
        if (fragment.sortDialog == null) {
            fragment.sortDialog = SortDialog(fragment.requireActivity())
        }
        fragment.sortDialog!!.setOnSelectSaveListener(SortSaveListener(this))
        fragment.sortDialog!!.showNow(fragment.childFragmentManager, "sortDialog")
        // isRefresh is passed to setDefalut and then cleared, so its effect applies only to the
        // next opening of the dialog.
        fragment.sortDialog!!.setDefalut(fragment.isRefresh)
        fragment.isRefresh = false
    }
}
