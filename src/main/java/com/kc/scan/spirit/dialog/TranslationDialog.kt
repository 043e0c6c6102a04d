/*
 * Lets the user pick a source and a target language on two WheelView pickers and returns the
 * choice through OnSelectContentListener. When CommonDialog calls viewCreated, initView clears
 * both lists, asks CameraViewModel to load translations and observes tanslations. Each emission
 * fills both wheels, and the target list drops its entry at index 1. The wheel listeners store the
 * selected positions in fromIndex and toIndex. Confirm reads the label and content at those
 * positions.
 */
package com.kc.scan.spirit.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.kc.scan.spirit.R
import com.kc.scan.spirit.bean.TranslationBean
import com.kc.scan.spirit.vm.CameraViewModel

class TranslationDialog(
    val mContext: FragmentActivity,
    var mViewModel: CameraViewModel
) : CommonDialog() {
    var listener: OnSelectContentListener? = null
    var fromData: MutableList<TranslationBean> = mutableListOf()
    var toData: MutableList<TranslationBean> = mutableListOf()
    /**
     * Both start at 1, so confirming without scrolling picks the second entry of each list.
     * Positions refer to the lists as held, so for an emission [A, B, C], toData is [A, C] and
     * toIndex 1 gives C.
     */
    var fromIndex = 1
    var toIndex = 1


    private fun initView() {
        fromData = mutableListOf()
        toData = mutableListOf()
        mViewModel.getTranslations()
        // The observer is tied to the dialog's view, so dismissing removes it. Each non-null
        // emission appends to the lists rather than replacing them.
        mViewModel.tanslations.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                view?.findViewById<com.kc.scan.spirit.view.WheelView>(R.id.ry_form)?.let { t ->
                    fromData.addAll(it)
                    t.setItems(fromData)
                }
                view?.findViewById<com.kc.scan.spirit.view.WheelView>(R.id.ry_to)?.let { t ->
                    toData.addAll(it)
                    // Needs at least two entries in toData, otherwise removeAt throws.
                    toData.removeAt(1)
                    t.setItems(toData)
                }
            }
        })
        view?.findViewById<com.kc.scan.spirit.view.WheelView>(R.id.ry_form)
            ?.setOnWheelViewListener(object :
                com.kc.scan.spirit.view.WheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, item: String?) {
                    fromIndex = selectedIndex
                }
            })
        view?.findViewById<com.kc.scan.spirit.view.WheelView>(R.id.ry_to)
            ?.setOnWheelViewListener(object :
                com.kc.scan.spirit.view.WheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, item: String?) {
                    toIndex = selectedIndex
                }
            })
        view?.findViewById<TextView>(R.id.tv_cancle)?.setOnClickListener {
            dismiss()
        }
        view?.findViewById<ImageView>(R.id.iv_down)?.setOnClickListener {
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            // The listener gets the labels first and then the contents, in from, to order. Dismiss
            // runs whether or not the callback fires.
            if (listener != null && fromData.size > 0 && toData.size > 0) {
                listener?.sure(
                    fromData[fromIndex].lable,
                    toData[toIndex].lable,
                    fromData[fromIndex].content,
                    toData[toIndex].content
                )
            }
            dismiss()
        }

    }

    fun setOnSelectButtonListener(listener: OnSelectContentListener?) {
        this.listener = listener
    }

    interface OnSelectContentListener {
        fun sure(from: String, to: String, fromContent: String, toContent: String)
    }


    /**
     * Every id that initView looks up must be in this layout, since a missing view makes the safe
     * calls skip its wiring without an error.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_translation
    }

    /**
     * initView is called here because it needs view and viewLifecycleOwner, which are available
     * only after the view has been created.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.viewCreated(view, savedInstanceState)
        initView()
    }


}
