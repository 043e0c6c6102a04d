package com.kc.scan.spirit.ext

import android.view.View

interface OnLazyClickListener : View.OnClickListener {

    /**
     * The click reaches onLazyClick only when the view is non-null and v.clickEnable() allows it.
     */
    override fun onClick(v: View?) {
        if (v != null && v.clickEnable()) {
            onLazyClick(v)
        }
    }

    fun onLazyClick(v: View)
}
