/*
 * Adds a view model to the base activity: initVM creates it and startObserve attaches observers
 * before the base setup runs.
 */
package com.kc.scan.spirit.ui.base

import android.os.Bundle
import com.kc.scan.spirit.vm.base.BaseViewModel

/**
 * The view model is set and observed before initView runs.
 */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {
    /**
     * Reading it before initActivity throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
