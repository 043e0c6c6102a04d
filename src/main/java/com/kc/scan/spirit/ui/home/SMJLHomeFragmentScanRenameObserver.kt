/*
 * Reacts to the home view model's status after a rename by closing the progress dialog and
 * redrawing the row of the ReNameConfirmListener it was made for.
 */
package com.kc.scan.spirit.ui.home

import androidx.lifecycle.Observer

class SMJLHomeFragmentScanRenameObserver<T>(private val parent:ReNameConfirmListener):Observer<String?> {
    /**
     * Only the two rename statuses dismiss the progress dialog and redraw the renamed row. Null
     * and any other status are ignored.
     */
    override fun onChanged(value: String?) {
        if (value != null){
            if (value == "renmae_fifle" || value == "renmae_fold") {
                parent.home.progressDialog?.dismiss()

                parent.home.mAdapter.notifyItemChanged(parent.position)
            }

        }

    }

}
