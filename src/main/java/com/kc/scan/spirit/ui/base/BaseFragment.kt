/*
 * Gives fragments a fixed setup order: the layout from setLayoutResId is inflated, and once the
 * view exists initFragment calls initView and then initData, which subclasses may leave empty.
 */
package com.kc.scan.spirit.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun setLayoutResId(): Int
    abstract fun initView()
    open fun initData() {}

    /**
     * attachToRoot is false because the fragment manager adds the view to container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment()
    }

    // Views exist from here on, so initView can look them up.
    open fun initFragment() {
        initView()
        initData()
    }
}
