/*
 * Lets the user choose one of six sort orders from radio buttons and reports the chosen button's
 * view id through OnSelectSaveListener.save. Each button sends its own R.id value and then closes
 * the dialog, but only when a listener is set. Without a listener, a tap just checks the button
 * and the dialog stays open. setDefalut marks the creation-order button as checked and relies on
 * the view already existing.
 */
package com.kc.scan.spirit.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.kc.scan.spirit.R

class SortDialog(val mContext: Context) : CommonDialog() {
    var listener: OnSelectSaveListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_sort
    }
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.viewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE,R.style.popwindowDialog)
    }

    private fun initView() {

        // Cancel closes the dialog without calling the listener.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<RadioButton>(R.id.rv_sort_creat).setOnClickListener {
            if (listener != null) {
                var v = requireView().findViewById<RadioButton>(R.id.rv_sort_creat)
                // The receiver gets the button's R.id, for example R.id.rv_sort_creat, so callers
                // compare against these layout ids rather than a separate sort code.
                listener!!.save(v.getId())
                dismiss()
            }

        }
        requireView().findViewById<RadioButton>(R.id.rv_sort_creat_u).setOnClickListener {
            if (listener != null) {
                var v = requireView().findViewById<RadioButton>(R.id.rv_sort_creat_u)
                listener!!.save(v.getId())
                dismiss()
            }

        }
        requireView().findViewById<RadioButton>(R.id.rv_sort_update_u).setOnClickListener {
            if (listener != null) {
                var v = requireView().findViewById<RadioButton>(R.id.rv_sort_update_u)
                listener!!.save(v.getId())
                dismiss()
            }

        }
        requireView().findViewById<RadioButton>(R.id.rv_sort_update).setOnClickListener {
            if (listener != null) {
                var v = requireView().findViewById<RadioButton>(R.id.rv_sort_update)
                listener!!.save(v.getId())
                dismiss()
            }

        }
        requireView().findViewById<RadioButton>(R.id.rb_sort_a).setOnClickListener {
            if (listener != null) {
                var v = requireView().findViewById<RadioButton>(R.id.rb_sort_a)
                listener!!.save(v.getId())
                dismiss()
            }

        }
        requireView().findViewById<RadioButton>(R.id.rb_sort_z).setOnClickListener {
            if (listener != null) {
                var v = requireView().findViewById<RadioButton>(R.id.rb_sort_z)
                listener!!.save(v.getId())
                dismiss()
            }

        }
    }
    /**
     * requireView throws IllegalStateException when no view exists, so this must run after the
     * view is created. Passing false leaves every button as it is.
     */
    fun  setDefalut(isDefault:Boolean){
        if (isDefault)
        {
            requireView().findViewById<RadioButton>(R.id.rv_sort_creat)?.setChecked(true)

        }
    }

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    interface OnSelectSaveListener {
        fun save(id: Int)
    }
}
