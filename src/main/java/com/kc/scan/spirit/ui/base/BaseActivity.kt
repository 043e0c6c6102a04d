package com.kc.scan.spirit.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import case_.default_.abstract_.default__2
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
        if (!::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragmentScan.newInstance()
        }
        // Showing a fragment that is already added would throw.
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
            // Allowing state loss keeps a dismiss after onSaveInstanceState from throwing.
            progressDialogFragment.dismissAllowingStateLoss()
        }
    }

    open fun initImmersionBar() {
        //设置共同沉浸式样式
        val immersionBar = default__2.enum__3(this)
        immersionBar.do__3(true, 0.2f)
        immersionBar.for__2.class__4 = catch_.do_.assert_.abstract_.assert__3(immersionBar.catch__3, R.color.white)
        immersionBar.catch__3()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so it applies when the window and views are
        // created.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            // Any exception here is swallowed, so the activity still opens in its default
            // orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        ActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        // Runs after setContentView, so subclasses can look up views.
        initActivity(savedInstanceState)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Pairs with addActivity in onCreate.
        ActivityUtil.getInstance().finishActivity(this)
    }
}
