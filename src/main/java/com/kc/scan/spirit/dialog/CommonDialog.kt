/*
 * Gives default answers to every abstract hook of BaseDialogFragment: no title, no animations,
 * centered with zero offsets, not cancelable, and full display width.
 */
package com.kc.scan.spirit.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

open class CommonDialog : BaseDialogFragment() {
    /**
     * 0 makes onCreateView throw, so a subclass must override getLayoutId.
     */
    override fun getLayoutId(): Int = 0

    override fun viewCreated(view: View, bundle: Bundle?) {}
    override fun hasTitle(): Boolean {
        return false
    }

    override fun dismissDialog() {}

    override fun animIn(): Int {
        return 0
    }

    override fun animOut(): Int {
        return 0
    }

    override fun dimAmountIsZero(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getX(): Int {
        return 0
    }

    override fun getY(): Int {
        return 0
    }

    /**
     * show() passes this to setCancelable, so back presses and outside touches don't close the
     * dialog unless a subclass overrides it.
     */
    override fun isCancelable(): Boolean {
        return false
    }

    /**
     * 1 makes onStart size the window to the full display width.
     */
    override fun setWidthScale(): Float {
        return 1f
    }

}
