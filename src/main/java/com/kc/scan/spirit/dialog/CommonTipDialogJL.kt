/*
 * Tip dialog with a title, a message, a confirm button and an optional cancel button, built on
 * BaseDialogSMJL. init() fills the views from the constructor values. It also wires both buttons,
 * so each calls its listener if one is set and then dismisses the dialog. setType and setTitle
 * later write to the views directly.
 */
package com.kc.scan.spirit.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.kc.scan.spirit.R

class CommonTipDialogJL (context:Context,title: String, content: String,isShowCancle : Boolean = true, private var mConfirm : String? = null) : BaseDialogSMJL(context) {

    var onClickListen: OnClickListen? = null

    var onClickCancleListen: OnCancleClickListen? = null

    override fun getContentViewId(): Int = R.layout.dialog_common_tip

    private var mTitle: String? = title

    interface OnClickListen {
        fun onClickConfrim()
    }

    interface OnCancleClickListen {
        fun onClickCancle()
    }

    /**
     * When false, init hides the cancel button.
     */
    private var isShowCancle  = isShowCancle

    private var mContent: String? = content

    override fun init() {
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            onClickCancleListen?.onClickCancle()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onClickListen?.onClickConfrim()
            dismiss()
        }
        // A null or empty title hides the title view instead of showing blank text.
        if (mTitle.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title).text = mTitle
        }
        // A null content or a null confirm label leaves the layout's own text in place.
        mContent?.let {
            findViewById<TextView>(R.id.tv_content).text = mContent
        }
        if (!isShowCancle){
            findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE
        }
        mConfirm?.let {
            findViewById<TextView>(R.id.tv_confirm).text = mConfirm
        }
    }

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    fun setCancleListen(onClickListen: OnCancleClickListen) {
        this.onClickCancleListen = onClickListen
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }


    /**
     * Changes only the view; mContent is not updated.
     */
    fun setType(tip: String) {
        findViewById<TextView>(R.id.tv_content).text = tip
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }
}
