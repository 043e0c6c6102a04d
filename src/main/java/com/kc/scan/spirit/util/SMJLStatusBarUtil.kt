/*
 * Both layout helpers add the status bar height on every call, so calling either twice on one view
 * shifts it down twice.
 */
package com.kc.scan.spirit.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Title bars drawn under a transparent status bar: room for the bar, and dark or light bar icons.
 */
object SMJLStatusBarUtil {
    private fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun setPaddingSmart(context: Context, view: View) {
        val height = statusBarHeight(context)
        val lp = view.layoutParams
        // A fixed height grows by the bar so the padding squeezes no content: 48 px with a 24 px
        // bar becomes 72; MATCH_PARENT and WRAP_CONTENT are negative and stay.
        if (lp != null && lp.height > 0) lp.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun setMargin(activity: Activity, view: View) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.topMargin += statusBarHeight(activity)
        view.layoutParams = lp
    }

    fun darkMode(activity: Activity, dark: Boolean = true) {
        val decor = activity.window.decorView
        // The light-status-bar flag asks for dark icons, so true sets it and false clears only
        // that bit.
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
