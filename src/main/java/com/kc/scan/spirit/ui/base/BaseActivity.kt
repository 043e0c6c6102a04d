/*
 * Sets up each screen on creation: applies the app theme, inflates the subclass layout, locks
 * portrait, registers with ActivityUtil, styles the status bar, then runs initView before
 * initData. On destroy it calls ActivityUtil's finishActivity. One progress dialog fragment is
 * created lazily and shared by the show and dismiss methods.
 */
package com.kc.scan.spirit.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.kc.scan.spirit.R
import com.kc.scan.spirit.ext.getAppTheme
import com.kc.scan.spirit.ui.ProgressDialogFragmentScan
import com.kc.scan.spirit.util.ActivityUtil

abstract class BaseActivity : AppCompatActivity() {

    private lateinit var progressDialogFragment: ProgressDialogFragmentScan

    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    fun showProgressDialog(@StringRes title: Int) {
        // Created on first show and reused afterwards, so dismissProgressDialog must check
        // initialization first.
        if (!::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragmentScan.newInstance()
        }
        // Skipping an already added fragment avoids showing it twice.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, title, false)
        }
    }

    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    fun dismissProgressDialog() {
        if (::progressDialogFragment.isInitialized && progressDialogFragment.isVisible) {
            // Allowing state loss lets dismissal run after state has been saved.
            progressDialogFragment.dismissAllowingStateLoss()
        }
    }

    open fun initImmersionBar() {
        //设置共同沉浸式样式
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.barParams.statusBarColor = ContextCompat.getColor(this, R.color.white)
        immersionBar.init()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views are created with it.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // Paired with finishActivity in onDestroy.
        ActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    public override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().finishActivity(this)
    }
}
