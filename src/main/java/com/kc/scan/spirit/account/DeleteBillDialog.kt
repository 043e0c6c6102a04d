/*
 * A confirmation dialog: cancel only dismisses, and delete calls the registered
 * OnDeleteClickListence, if there is one, before dismissing.
 */
package com.kc.scan.spirit.account

import android.app.Activity

import com.kc.scan.spirit.R
import com.kc.scan.spirit.dialog.JLBaseDialog

import kotlinx.android.synthetic.main.dialog_delete_bill.*

class DeleteBillDialog(val activity: Activity) : JLBaseDialog(activity) {

    override fun getContentViewId(): Int =
        R.layout.dialog_delete_bill
    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {

        tv_cancel.setOnClickListener {
            dismiss()
        }

        // The listener runs before dismiss, so the caller's delete work happens while the dialog
        // is still showing; with no listener set, delete just closes.
        tv_delete.setOnClickListener {
            if (lisenter != null) {
                lisenter!!.delete()
            }
            dismiss()
        }
    }

    var lisenter : OnDeleteClickListence ?= null

    interface OnDeleteClickListence {

        fun delete()

    }

    // Replaces any earlier listener; only one is held.
    fun setOnDeleteClickListence(onDeleteClickListence: OnDeleteClickListence) {
        this.lisenter = onDeleteClickListence
    }
}
