/*
 * Finishes a folder delete begun by MoreFoldDeleteConfirmListener once the view model reports the
 * folder delete or update status. It dismisses progress, drops the top-level entry when needed,
 * updates the count label and refreshes the adapter held by the save listener.
 */
package com.kc.scan.spirit.ui.home

import android.widget.TextView
import androidx.lifecycle.Observer
import com.kc.scan.spirit.R

class MoreFoldDeleteObserver(private val confirmListener: MoreFoldDeleteConfirmListener) : Observer<String?> {

    override fun onChanged(t: String?) {
        if (t != null && (t.equals("complate_delete_fold") || t.equals("complate_udapte_fold"))) {
            if (confirmListener.saveListener.listener.fragment.progressDialog != null)
                confirmListener.saveListener.listener.fragment.progressDialog?.dismiss()
            // At level 1 the child was already removed before saving, so only level 0 needs its
            // entry removed here.
            if (confirmListener.saveListener.listener.fragment.level == 0)
                confirmListener.saveListener.listener.fragment.datas.removeAt(confirmListener.saveListener.position)
            confirmListener.saveListener.listener.fragment.view!!
                .findViewById<TextView>(R.id.tv_all)
                .setText("所有文档（" + confirmListener.saveListener.listener.fragment.datas.size.toString() + "）")
            confirmListener.saveListener.adapter.notifyDataSetChanged()
        }
    }
}
