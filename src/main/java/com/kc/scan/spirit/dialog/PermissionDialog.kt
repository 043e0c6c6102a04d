/*
 * Shows a full-screen dialog over a dimmed backdrop that names one permission and explains its
 * use. The code value picks both the texts that initView writes and the flag that show and dismiss
 * share. After a dialog with that code is dismissed, later show calls on the same instance do
 * nothing. initView runs after super.show as well as in onCreate, because onCreate only runs on
 * the first show.
 */
package com.kc.scan.spirit.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.kc.scan.spirit.R

class PermissionDialog(context: Context, code:String?) : Dialog(context) {

    /**
     * Only "0" and "1" are handled. Any other value, null included, leaves the texts unfilled and
     * makes show() do nothing.
     */
    var code: String? = "0"
    var isDismiss = false
    var isDismiss1 = false

    init {
        this.code = code
    }

    private fun initView() {

        when (code) {
            "0" -> {
                findViewById<TextView>(R.id.tv_permission_name).setText("设备权限")
                findViewById<TextView>(R.id.tv_permission_content).setText("用于识别设备，进行设备安全保障等功能")
            }
            "1" -> {
                findViewById<TextView>(R.id.tv_permission_name).setText("存储权限")
                findViewById<TextView>(R.id.tv_permission_content).setText("用于缓存图片，存储相关必要信息")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_splash_dialog_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        initView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        // Returning true consumes every key, so back finishes the owner activity instead of
        // cancelling the dialog.
        return true
    }

    override fun show() {
        Log.e("Permissdialog", "show:" + System.currentTimeMillis() + " code = " + code)

        when (code) {
            "0" -> {
                if (!isDismiss) {
                    super.show()
                    initView()
                }
            }
            "1" -> {
                if (!isDismiss1) {
                    super.show()
                    initView()
                }
            }
        }
    }

    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:" + System.currentTimeMillis() + " code = " + code)

        when (code) {
            "0" -> {
                isDismiss = true
            }
            "1" -> {
                isDismiss1 = true
            }
        }
        super.dismiss()
    }
}
