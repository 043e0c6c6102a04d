/*
 * Buttons are hooked once, after inflation, by walking the view tree recursively and giving each
 * RadioButton a checked listener. That listener keeps mCheckedId as the single checked id,
 * unchecks the previous button and notifies the group's listener.
 */
package com.kc.scan.spirit.account.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * A radio group whose buttons may sit in nested rows: checking any RadioButton inside it unchecks
 * the one checked before, records its id in mCheckedId and tells the listener.
 */
class MultiLineRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Id of the checked button, -1 when none. */
    var mCheckedId = -1
    private var listener: OnCheckedChangeListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only buttons present when inflation finishes are hooked; buttons added later get no
        // listener.
        hookButtons(this)
    }

    private fun hookButtons(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            when (val child: View = group.getChildAt(i)) {
                is RadioButton -> child.setOnCheckedChangeListener { button, isChecked ->
                    if (isChecked && button.id != mCheckedId) {
                        val previous = mCheckedId
                        // The id is updated before the old button is unchecked, so the group state
                        // is already final when that nested callback runs.
                        mCheckedId = button.id
                        if (previous != -1) findViewById<RadioButton>(previous)?.isChecked = false
                        // The listener is called only for a newly checked button, never for the
                        // uncheck.
                        listener?.onCheckedChanged(this, button.id)
                    }
                }
                is ViewGroup -> hookButtons(child)
            }
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(group: MultiLineRadioGroup?, checkedId: Int)
    }
}
