/*
 * Shows a modal consent dialog whose text links open the privacy policy and the user service
 * agreement, and whose two buttons report the user's choice through AgreementCallBack.
 * showAgreementDialog builds the dialog, stores the callback, sets the owner activity and shows
 * it. onCreate then sets up the window and calls initView, which builds the linked text and wires
 * the buttons. Touches outside the dialog are turned off, so only the buttons or back can close
 * it.
 */
package com.kc.scan.spirit.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.web.WebHelper
import com.kc.scan.spirit.util.SpanUtils

/**
 * 协议
 */
class SMJLAgreementDialog : Dialog {
    /**
     * Must be set before either button is tapped, because both click handlers dereference it with
     * !!.
     */
    var mCallBack: AgreementCallBack? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "欢迎使用" + context.getString(R.string.app_name)
        // A transparent highlight stops the TextView from drawing a colored box behind a link
        // while it is pressed.
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT
        SpanUtils.with(findViewById(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》").setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                // Replaces the default link paint so the clickable part keeps the same color as
                // its foreground span and stays underlined.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("和")
            .append("《用户服务协议》").setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            .create()

        // Declining calls onDelay before dismissing; the splash screen's onDelay finishes its
        // activity.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mCallBack!!.onDelay()
                dismiss()
            }
        })

        // Both buttons hand the choice to the callback and then dismiss the dialog, so it is not
        // left attached to an activity that onDelay finishes.
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mCallBack!!.onAgree()
                dismiss()
            }
        });
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, because the platform throws if a
        // window feature is requested after content was added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ps_app_splash_dialog_agreement_sup)
        setCanceledOnTouchOutside(false)
        // The transparent background lets the layout's own shape show, and MATCH_PARENT by
        // WRAP_CONTENT spans the screen width at the content's height.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
    }

    /**
     * Back is always consumed: it dismisses the dialog and finishes the owner activity, or does
     * nothing if no owner was set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.let { dismiss() }
            ownerActivity?.finish()
        }
        return true
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    interface AgreementCallBack {
        //同意
        fun onAgree()

        //延迟
        fun onDelay()
    }

    companion object{
        /**
         * Does nothing when activity is null; setOwnerActivity is what lets onKeyDown dismiss the
         * dialog and finish that activity on back.
         */
        fun showAgreementDialog(activity: Activity?, back: AgreementCallBack?) {
            activity?.let {
                val agreementDialog = SMJLAgreementDialog(activity)
                agreementDialog.setCallBack(back)
                agreementDialog.setOwnerActivity(activity)
                agreementDialog.show()
            }
        }
    }

    object Helper {
        /**
         * The key strings passed here are the same keys SplashActivityZs uses when it stores
         * agreement URLs through MmkvUtil.
         */
        fun showAgreement(context: Context) {
            WebHelper.showWeb(context, "user_agreement", "用户协议",1 )
        }

        fun showPrivacy(context: Context) {
            WebHelper.showWeb(context, "privacy_agreement", "隐私政策",1 )
        }
    }
}
