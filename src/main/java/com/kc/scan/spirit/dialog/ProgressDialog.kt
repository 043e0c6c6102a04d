package com.kc.scan.spirit.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.kc.scan.spirit.R

/**
 * A type of 1 switches to the circular bar. Any other type keeps the linear bar with its count and
 * close icon.
 */
class ProgressDialog(var tcontext: Context,var type: Int = 0) : CommonDialog() {

    override fun getLayoutId(): Int {
       return R.layout.dialog_progress
    }

    override fun setWidthScale(): Float {
        return  0.8f
    }

    /**
     * 更新进度
     */
    fun updateProgress(progress: Int,max:Int) {
        //更新进度
        if (requireView().findViewById<ProgressBar>(R.id.scan_progressbar) !=null)
        {
            // requireView() throws if the view is not created yet or is already destroyed. For
            // example, progress 3 with max 10 shows "3/10". The max is set first, so the progress
            // is not cut to the old max.
            requireView().findViewById<ProgressBar>(R.id.scan_progressbar).max = max
            requireView().findViewById<ProgressBar>(R.id.scan_progressbar).progress = progress
            requireView().findViewById<TextView>(R.id.tv_current_progress).text ="$progress/$max"
        }
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.viewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // With type 1 the close icon is hidden, so the dialog's own UI offers no way to close it.
        if (type ==1)
        {
            requireView().findViewById<ProgressBar>(R.id.progressBar_cirle).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.scan_progressbar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_current_progress).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        }

    }

}
