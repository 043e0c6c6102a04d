/*
 * Tip dialog built on BaseDialogSMJL with a settings button and a cancel button. The settings
 * button calls the listener's sure() when one is set, and both buttons then dismiss the dialog.
 */
package com.kc.scan.spirit.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.kc.scan.spirit.R

class PermissionsTipDialog(context: Context) : BaseDialogSMJL(context) {
    var listener: OnSelectQuitListener? = null
    /**
     * Returned by getContentViewId. init finds bt_setting and tv_cancle, so this layout must
     * contain both.
     */
    private val contentViewId = R.layout.dialog_permission_tip_zm
    var tcontext: Context? = context


    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }


    interface OnSelectQuitListener {
        fun sure()
    }

    override fun getContentViewId(): Int {
        return contentViewId
    }

    override fun init() {
        findViewById<TextView>(R.id.bt_setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener?.sure()
                }
                // Dismisses even without a listener, so this button always closes the dialog.
                dismiss()

            }
        })

        findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }
}
