/*
 * Adds a view model to BaseFragment: initFragment creates it with initVM and calls startObserve,
 * and only then runs the base initView and initData.
 */
package com.kc.scan.spirit.ui.base

import com.kc.scan.spirit.vm.base.BaseViewModel

/**
 * The view model is set and observed before initView runs.
 */
abstract class BaseVMFragment<VM : BaseViewModel> : BaseFragment() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun initFragment() {
        mViewModel = initVM()
        startObserve()
        super.initFragment()
    }
}
