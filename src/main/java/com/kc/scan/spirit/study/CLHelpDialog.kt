/*
 * Shows a cancelable help dialog styled with UpdateDialog and inflated from dialog_cl_help; the
 * tv_yd view closes it, as do the back key and taps outside.
 */
package com.kc.scan.spirit.study

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.kc.scan.spirit.R

class CLHelpDialog(val activity: Activity) : Dialog(activity, R.style.UpdateDialog), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cl_help)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_yd).setOnClickListener(this)
    }

    /**
     * Only tv_yd is registered with this listener, so clicks from any other id fall through with
     * no effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_yd -> {
                dismiss()
            }
        }
    }
}
