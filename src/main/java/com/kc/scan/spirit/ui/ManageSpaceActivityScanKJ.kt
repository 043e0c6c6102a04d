/*
 * A screen that only supplies its layout resource to BaseActivity; its view and data setup hooks
 * do nothing.
 */
package com.kc.scan.spirit.ui

import android.os.Bundle

import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseActivity

class ManageSpaceActivityScanKJ : BaseActivity() {
    override fun setLayoutId(): Int {

        return R.layout.ps_activity_manage_space_sup
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
    }

}
