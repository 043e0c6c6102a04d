/*
 * Presents a dialog with a title and one text field for entering a name or watermark text, built
 * on BaseDialogSMJL. The title string drives behavior: setContent stores the title, hint and
 * preset text, and setMaxLeather picks the field's length limit from that title. The confirm
 * handler also uses the title to decide whether empty input is refused with a toast. Confirmed
 * text is trimmed and passed to OnClickListen after the dialog closes, and the field is then
 * cleared.
 */
package com.kc.scan.spirit.dialog

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.ToastUtils

class EditContentDialog(context: Context, title: String, mHint: String? = null, mContent: String? = null) : BaseDialogSMJL(context) {
    var onClickListen: OnClickListen? = null

    override fun getContentViewId() = R.layout.dialog_edit_content

    var mTitle: String? = title
    var mHint = mHint
    var mContent = mContent

    override fun init() {
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        // Confirm is wired through RxUtils.doubleClick rather than a plain click listener. Nothing
        // happens on confirm while no OnClickListen is set.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_confirm),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    onClickListen?.let { listen ->
                        val content = findViewById<EditText>(R.id.tv_content).text.toString().trim()
                        // The input is trimmed first, so whitespace alone counts as empty. For
                        // example, under a title containing 重命名, typing three spaces shows a toast
                        // and leaves the dialog open.
                        if (content.isNullOrEmpty()) {
                            // an empty input is only accepted when adding a watermark
                            when {
                                mTitle!!.contains("新建文件夹") -> {
                                    ToastUtils.showShort("文件夹名称不能为空")
                                }
                                mTitle!!.contains("重命名") -> {
                                    ToastUtils.showShort("文件名称不能为空")
                                }
                                mTitle!!.contains("添加水印") -> {
                                    dismiss()
                                    listen.onClickConfrim(findViewById<EditText>(R.id.tv_content).text.toString().trim())
                                    findViewById<EditText>(R.id.tv_content).setText("")
                                }
                            }
                        } else {
                            dismiss()
                            listen.onClickConfrim(findViewById<EditText>(R.id.tv_content).text.toString().trim())
                            // The field is cleared after the callback, so the next showing of this
                            // dialog starts with an empty field.
                            findViewById<EditText>(R.id.tv_content).setText("")
                        }
                    }
                }
            }
        )
        // init applies the constructor values, so the title, hint, length limit and preset text
        // are in place once the layout exists.
        setContent(mTitle, mHint, mContent)
    }

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun setWidthScale(): Float = 0.8f

    fun setContent(mTitle: String? = null, mHint: String? = null, mContent: String? = null) {
        this.mTitle = mTitle
        this.mHint = mHint
        this.mContent = mContent
        setMaxLeather()
        mTitle?.let {
            findViewById<TextView>(R.id.tv_title).text = it
        }
        mHint?.let {
            findViewById<EditText>(R.id.tv_content).hint = it
        }
        mContent?.let {
            findViewById<EditText>(R.id.tv_content).apply {
                setText(it)
                // The cursor is placed after the preset text, ready for editing.
                setSelection(it.length)
            }
        }
    }

    private fun setMaxLeather() {
        // The checks run in order, so a title containing both 添加水印 and 新建文件夹 gets the 30-character
        // limit. Any other title, such as one for renaming, gets 25.
        if (mTitle!!.contains("添加水印")) {
            //最大长度限制
            findViewById<EditText>(R.id.tv_content).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        } else if (mTitle!!.contains("新建文件夹")) {
            //最大长度限制
            findViewById<EditText>(R.id.tv_content).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        } else {
            findViewById<EditText>(R.id.tv_content).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(25))
        }
    }

    override fun setEnterAnim(): Nothing? = null

    override fun setExitAnim(): Nothing? = null

    interface OnClickListen {
        fun onClickConfrim(content: String)
    }
}
