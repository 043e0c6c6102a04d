/*
 * Subclasses supply the layout, the width fraction, setup code and optional animators through
 * abstract methods. onCreate sets content, sizes the window and runs init in that order; onStart
 * plays the enter animator each time the dialog shows; dismiss waits for the exit animator to end
 * before really closing.
 */
package com.kc.scan.spirit.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.kc.scan.spirit.R

/**
 * Base of the app's small centred dialogs: shows getContentViewId() at setWidthScale() of the
 * screen width, then calls init(). setEnterAnim/setExitAnim may give an Animator to play on show
 * and before dismiss (null plays none; subclasses declare AnimatorSet? or Void?).
 */
abstract class JLBaseDialog(context: Context) : Dialog(context, R.style.UpdateDialog) {

    abstract fun getContentViewId(): Int
    abstract fun init()
    abstract fun setWidthScale(): Float
    abstract fun setEnterAnim(): Any?
    abstract fun setExitAnim(): Any?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        // Width is the screen width times the fraction: 1080 px at 0.8 gives 864; height wraps the
        // content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // init runs after the content is set, so its views can be looked up.
        init()
    }

    override fun onStart() {
        // Anything but an Animator, including null or a Void?, plays nothing.
        super.onStart()
        (setEnterAnim() as? Animator)?.start()
    }

    override fun dismiss() {
        // Without an Animator the dialog closes at once.
        val exit = setExitAnim() as? Animator ?: return super.dismiss()
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The real dismiss runs only when the exit animation ends.
                super@JLBaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
