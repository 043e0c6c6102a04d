/*
 * Shows a static about screen. The top bar gets status-bar padding and dark status-bar mode, the
 * title is fixed, the installed version name is shown with a "V" prefix, and the back icon
 * finishes the activity.
 */
package com.kc.scan.spirit.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.SMJLAppUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil

class SMJLAboutUsActivity : BaseActivity() {
    override fun initData() {
        SMJLStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        SMJLStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // For example, a version name of 1.2.0 displays as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + SMJLAppUtils.getAppVersionName()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.ps_activity_about_us_sup
    }
}
