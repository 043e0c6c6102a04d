package com.kc.scan.spirit.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

/**
 * Base of the small tip dialogs: the subclass's layout, at setWidthScale() of the screen width,
 * then init(). Views exist once show() has run.
 */
abstract class BaseDialogSMJL(context: Context) : Dialog(context) {
    abstract fun getContentViewId(): Int
    abstract fun init()
    abstract fun setWidthScale(): Float
    abstract fun setEnterAnim(): Any?
    abstract fun setExitAnim(): Any?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply { width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt() }
        }
        init()
    }
}
