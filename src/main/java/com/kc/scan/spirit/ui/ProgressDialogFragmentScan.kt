/*
 * Shows a spinner with an optional title in a dialog built in code, with no layout file. The
 * caller creates it with newInstance and opens it with the three-argument show, which stores the
 * title and cancel setting before the fragment manager adds the dialog under a fixed tag.
 */
package com.kc.scan.spirit.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A spinning progress dialog with a title.
 */
class ProgressDialogFragmentScan : DialogFragment() {
    @StringRes
    private var titleRes = 0

    fun show(fragmentManager: FragmentManager, @StringRes titleRes: Int, cancelable: Boolean) {
        this.titleRes = titleRes
        isCancelable = cancelable
        show(fragmentManager, "progress_dialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            // A titleRes of 0 leaves the text empty, since 0 is never a valid resource id.
            addView(TextView(context).apply { if (titleRes != 0) setText(titleRes) })
        }
    }

    companion object {
        fun newInstance(): ProgressDialogFragmentScan = ProgressDialogFragmentScan()
    }
}
