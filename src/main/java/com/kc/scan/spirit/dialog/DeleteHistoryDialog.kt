/*
 * Shows a centered, cancelable confirmation dialog with cancel and confirm buttons for deleting
 * history. The caller registers an OnSelectButtonListener; the confirm button calls its sure()
 * before closing, while cancel only closes. onCreate sets up the layout and window, then wires
 * both buttons through initView.
 */
package com.kc.scan.spirit.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.kc.scan.spirit.R

class DeleteHistoryDialog(val activity: Activity) : Dialog(activity, R.style.UpdateDialog) {

    var listener: OnSelectButtonListener? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_dialog_delete_history_sup)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        window!!.attributes.gravity = Gravity.CENTER
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    private fun initView() {
        // Each button gets its own mClickListener instance, which tells the two buttons apart by
        // view id.
        findViewById<View>(R.id.text_view_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.text_view_sure).setOnClickListener(mClickListener())
    }

    interface OnSelectButtonListener {
        fun sure()
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.text_view_cancel -> {
                    this@DeleteHistoryDialog.dismiss()
                }
                R.id.text_view_sure -> {
                    // With no listener set, confirm just closes the dialog, the same as cancel.
                    if (listener != null) {
                        listener?.sure()
                    }
                    this@DeleteHistoryDialog.dismiss()
                }
            }
        }
    }
}
