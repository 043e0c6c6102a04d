/*
 * Shows a centred, cancelable dialog where the user picks one of three export formats and then
 * confirms. onCreate inflates the layout, sets up the window and calls initView. initView wires
 * each format row to set the shared type field, mark its own indicator image and reset the other
 * two. The confirm handler passes activity, id, content and type to FileUtilSMJL.writeTxtToFile,
 * gives the returned string to the listener if one is set, then dismisses. The listener is read
 * only when confirm is pressed, so it must be set before then.
 */
package com.kc.scan.spirit.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.zsscan.FileUtilSMJL
import com.kc.scan.spirit.util.RxUtils

class TextDCDialog(
    private val activity: Activity,
    private val id: Long? = 0,
    private val content: String? = null
) : Dialog(activity, R.style.UpdateDialog) {
    // selected export format: 1 = pdf, 2 = doc, 3 = txt
    private var type = 0
    /**
     * Filled by initView; the click handlers use !! on them, so the layout must contain all three
     * ids.
     */
    private var ivPdf: ImageView? = null
    private var ivDoc: ImageView? = null
    private var ivTxt: ImageView? = null


    /**
     * Must run after setContentView, because findViewById only finds views once the layout is
     * inflated.
     */
    private fun initView() {
        ivPdf = findViewById(R.id.iv_pdf)
        ivDoc = findViewById(R.id.iv_doc)
        ivTxt = findViewById(R.id.iv_txt)
        RxUtils.doubleClick(findViewById<View>(R.id.rl_pdf), object : RxUtils.OnEvent {
            override fun onEventClick() {
                type = 1
                ivPdf!!.setBackgroundResource(R.mipmap.rb_choose_pop1)
                ivDoc!!.setBackgroundResource(R.mipmap.iv_dc)
                ivTxt!!.setBackgroundResource(R.mipmap.iv_dc)
            }
        })
        RxUtils.doubleClick(findViewById<View>(R.id.rl_doc), object : RxUtils.OnEvent {
            override fun onEventClick() {
                type = 2
                ivPdf!!.setBackgroundResource(R.mipmap.iv_dc)
                ivDoc!!.setBackgroundResource(R.mipmap.rb_choose_pop1)
                ivTxt!!.setBackgroundResource(R.mipmap.iv_dc)
            }
        })
        RxUtils.doubleClick(findViewById<View>(R.id.rl_txt), object : RxUtils.OnEvent {
            override fun onEventClick() {
                type = 3
                ivPdf!!.setBackgroundResource(R.mipmap.iv_dc)
                ivDoc!!.setBackgroundResource(R.mipmap.iv_dc)
                ivTxt!!.setBackgroundResource(R.mipmap.rb_choose_pop1)
            }
        })
        RxUtils.doubleClick(findViewById<View>(R.id.tv_sure), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // If no row was picked, type is still 0 when passed on, and id must be non-null or
                // the !! throws. The file write happens only when a listener is set, but dismiss
                // runs either way.
                if (listener != null) {
                    listener?.sure(FileUtilSMJL.writeTxtToFile(activity, id!!, content, type))
                }
                dismiss()
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_dialog_text_dc_sup)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Centres the dialog and replaces the default window background with a transparent one.
        window!!.run {
            attributes.gravity = Gravity.CENTER
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        initView()
    }

    var listener: OnSelectButtonListener? = null
    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure(path: String)
    }

}
