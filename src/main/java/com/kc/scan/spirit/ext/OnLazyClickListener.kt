package com.kc.scan.spirit.ext

import android.view.View

interface OnLazyClickListener : View.OnClickListener {

    /**
     * The click reaches onLazyClick only when the view is non-null and clickEnable(v) allows it.
     */
    override fun onClick(v: View?) {
        if (v != null && clickEnable(v)) {
            onLazyClick(v)
        }
    }

    fun onLazyClick(v: View)
}
