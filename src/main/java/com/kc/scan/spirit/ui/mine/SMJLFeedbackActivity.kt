/*
 * Collects feedback made of a category picked from four radio buttons, free text with a live
 * trimmed character counter, and an 11-character phone number. On commit, the inputs are validated
 * and packed into a FeedbackBean along with app source, version and device id, then handed to the
 * ViewModel's getFeedback. When the ViewModel's feedback LiveData emits, the message is toasted
 * and the activity finishes. A separate link opens a reused dialog whose button copies a fixed
 * contact string to the clipboard.
 */
package com.kc.scan.spirit.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.kc.scan.spirit.R
import com.kc.scan.spirit.bean.FeedbackBean
import com.kc.scan.spirit.ext.isMobileNO
import com.kc.scan.spirit.ui.base.BaseVMActivity
import com.kc.scan.spirit.util.SMJLAppUtils
import com.kc.scan.spirit.util.SMJLDeviceUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.util.StringUtils
import com.kc.scan.spirit.util.ToastUtils
import com.kc.scan.spirit.vm.FeedbackViewMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SMJLFeedbackActivity : BaseVMActivity<FeedbackViewMode>() {
    /**
     * Category code sent with the feedback: 1 for rb_jy, 2 for rb_ts, 3 for rb_gz and 99 for
     * rb_qt. It starts at 1 and keeps that value until the radio group reports a change.
     */
    var feedbackType: Int = 1
    /**
     * Created on the first showContact call and kept for later calls.
     */
    private var mDialog: Dialog? = null
    override fun startObserve() {
        // Every emission is toasted and then finishes the activity, so the screen closes whatever
        // message the ViewModel posts.
        mViewModel.feedback.observe(this, {
            ToastUtils.showShort(it)
            finish()
        })
    }

    override fun initVM(): FeedbackViewMode {
        return getViewModel()
    }

    /**
     * Each view is looked up with a fresh findViewById call wherever it is used. None are cached
     * in fields.
     */
    override fun initView(savedInstanceState: Bundle?) {
        SMJLStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        SMJLStatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.color333333))

        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This only shows a warning and does not truncate the input. It measures the
                // untrimmed text, so spaces count toward 200 here but not in the counter below.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    com.kc.scan.spirit.util.ToastUtils.showShort("已达到最大输入限制");
                }
                val trim = findViewById<EditText>(R.id.et_idea).text.toString().trim()
                // Counts trimmed characters, e.g. "  ab " shows 2/200. When the trimmed text is
                // empty, the counter shows 0/200.
                if (trim.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_number).text =
                        "${findViewById<EditText>(R.id.et_idea).text.toString().trim().length}/200"
                } else {
                    findViewById<TextView>(R.id.tv_number).text = "0/200"
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // Each branch stores the category code and recolours all four buttons, so the checked one
        // uses color_383838 and the rest use color_888888. An unmatched checkedId, such as -1 when
        // the group is cleared, changes nothing.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))

                }
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))

                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_383838))
                }
            }
        }
        // Replaces the listener set on iv_back earlier. Both versions only call finish.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // The phone is checked first. It must be exactly 11 characters and pass isMobileNO, so
            // a 10-digit entry is rejected before the content is examined.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !isMobileNO(findViewById<EditText>(
                    R.id.et_phone
                ).text.toString())
            ) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Because the phone has already passed the 11-character check, this mostly catches
            // feedback text that is empty after trimming leading and trailing characters up to a
            // space. For example, "   " is rejected.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) || StringUtils.isEmpty(
                    findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                ) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11
            ) {
                ToastUtils.showShort("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            // Content and contact are stored trimmed, while the phone length was checked on the
            // untrimmed text.
            val feedbackBean = FeedbackBean()
            feedbackBean.appSource = "smjl"
            feedbackBean.appVersion = SMJLAppUtils.getAppVersionName()
            feedbackBean.deviceId =
                SMJLDeviceUtils.getUniqueDeviceId()
            feedbackBean.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            feedbackBean.contactInformation =
                findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            feedbackBean.feedbackType = feedbackType
            // The outcome returns through the feedback LiveData observed in startObserve, not as a
            // return value.
            mViewModel.getFeedback(feedbackBean)
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }
    }

    /**
     * setContentView runs on every call, so the dialog's content is inflated again and its
     * listeners are reattached each time it opens. Only the Dialog instance is reused.
     */
    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.DialogTheme2)
        }
        mDialog?.setContentView(R.layout.ps_dialog_kf_sup)
        mDialog?.findViewById<View>(R.id.iv_fock)?.setOnClickListener {
            mDialog?.dismiss()
        }
        mDialog?.findViewById<View>(R.id.tv_fz)?.setOnClickListener {
            // This fixed string is put on the system clipboard as plain text under the label
            // "Label", and then a toast is shown using the application context.
            var copyStr = "123456789"
            val clip: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

            clip?.setPrimaryClip(ClipData.newPlainText("Label", copyStr))
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT)
                .show()
        }
        // Tapping outside the dialog dismisses it, as does the iv_fock view.
        mDialog?.setCanceledOnTouchOutside(true)
        mDialog?.show()
    }

    override fun setLayoutId(): Int {
        return R.layout.ps_activity_feedback_sup
    }

    override fun initData() {
    }
}
