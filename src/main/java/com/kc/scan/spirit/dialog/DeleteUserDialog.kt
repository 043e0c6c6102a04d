/*
 * Builds a confirmation dialog for withdrawing consent to the privacy policy and user agreement,
 * on top of JLBaseDialog, whose layout id, width scale and animation hooks this class overrides.
 * Confirm calls the optional OnClickListen and then closes; cancel only closes.
 */
package com.kc.scan.spirit.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.ext.click
import com.kc.scan.spirit.util.SpanUtils

/**
 * @ClassName :  DeleteUserDialog
 * @Description:  删除用户弹框    注销账号弹框
 *
 */
class DeleteUserDialog(context: Context) : JLBaseDialog(context) {

    var onClickListen: OnClickListen? = null

    override fun init() {
        // The callback runs before dismiss; if no listener is set, the dialog simply closes.
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickSure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // The message is assembled from fixed text pieces, with the app name string inserted three
        // times.
        SpanUtils.with(findViewById<TextView>(R.id.tv_content))
                .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
                .append(context.getString(R.string.app_name))
                .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
                .append(context.getString(R.string.app_name))
                .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
                .append(context.getString(R.string.app_name))
                .append("的服务。确定撤销?").create()
    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    /**
     * Both the enter and exit hooks return null, so the base dialog gets no AnimatorSet for
     * either.
     */
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8F
    }

    override fun getContentViewId(): Int {
        return R.layout.ps_dialog_delete_user
    }

    interface OnClickListen {
        fun onClickSure()
    }

}
