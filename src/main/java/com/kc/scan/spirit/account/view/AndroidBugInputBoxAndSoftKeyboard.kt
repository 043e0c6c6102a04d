/*
 * Each global layout pass compares the visible window bottom with the last one seen and does
 * nothing when it is unchanged. A change is judged against the root height to decide whether the
 * keyboard is up, then optionally resizes the content view and reports only real open or close
 * transitions. Two fields carry state between passes: the last bottom and the last reported state.
 */
package com.kc.scan.spirit.account.view

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Watches an activity's content for the soft keyboard: tells the listener each time it opens or
 * closes and, when asked, fits the content into the room the keyboard leaves (the resize that a
 * window drawn under the status bar no longer gets by itself).
 */
class AndroidBugInputBoxAndSoftKeyboard private constructor(
    activity: Activity,
    private val resizeContent: Boolean,
    private val listener: OnChangeListener?
) {
    /**
     * The first child of the content frame, so setContentView must have run before assistActivity
     * is called.
     */
    private val child: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var lastVisibleBottom = 0
    private var shown = false

    init {
        child.viewTreeObserver.addOnGlobalLayoutListener { onLayoutChanged() }
    }

    private fun onLayoutChanged() {
        val frame = Rect()
        child.getWindowVisibleDisplayFrame(frame)
        // Layout passes also follow this class's own requestLayout; stopping on an unchanged
        // bottom keeps that from looping.
        if (frame.bottom == lastVisibleBottom) return
        lastVisibleBottom = frame.bottom
        // With a root 2000 px high and a frame bottom of 1200, 800 px are covered, more than 500,
        // so the keyboard counts as open.
        val fullHeight = child.rootView.height
        // The keyboard counts as open once it covers more than a quarter of the window.
        val show = fullHeight - frame.bottom > fullHeight / 4
        if (resizeContent) {
            // frame.bottom is a window coordinate used directly as the height, which makes the
            // content end where the keyboard begins.
            child.layoutParams.height = if (show) frame.bottom else ViewGroup.LayoutParams.MATCH_PARENT
            child.requestLayout()
        }
        if (show != shown) {
            shown = show
            listener?.showChange(show)
        }
    }

    interface OnChangeListener {
        fun showChange(show: Boolean)
    }

    companion object {
        fun assistActivity(activity: Activity, resizeContent: Boolean, listener: OnChangeListener?) {
            // The instance is not kept here; it stays alive through the layout listener it
            // registers on the view tree.
            AndroidBugInputBoxAndSoftKeyboard(activity, resizeContent, listener)
        }
    }
}
