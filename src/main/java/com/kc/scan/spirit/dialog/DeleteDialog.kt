/*
 * Two-stage confirmation dialog for closing the account, built on JLBaseDialog. The step passed in
 * picks the wording: 1 shows the first confirmation texts, and any other value shows the second
 * warning texts. In both cases, Html.fromHtml renders one phrase in red through a font tag.
 */
package com.kc.scan.spirit.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.ext.click

class DeleteDialog(context: Context, private var step: Int) : JLBaseDialog(context) {

    interface OnClickListen{
        fun onClickAgree()
    }

    var onClickListen : OnClickListen?= null

    override fun getContentViewId(): Int = R.layout.ps_dialog_delete

    override fun init() {
        if(step ==1){
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        // Only the confirm button calls onClickAgree, before dismissing; the cancel button just
        // dismisses without a callback.
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }

    fun setSurekListen(onClickListen: OnClickListen){
        this.onClickListen = onClickListen
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
