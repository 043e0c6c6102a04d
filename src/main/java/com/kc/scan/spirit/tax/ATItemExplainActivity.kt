/*
 * Shows a fixed explanation screen for the special additional deductions: it pads and darkens the
 * status bar around the top bar, sets the title and closes on the back icon, and the layout
 * supplies all other content.
 */
package com.kc.scan.spirit.tax

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.SMJLStatusBarUtil

class ATItemExplainActivity : BaseActivity() {
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        SMJLStatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_top))
        SMJLStatusBarUtil.darkMode(this,true)
        findViewById<TextView>(R.id.tv_title).text = "专项附加扣除说明"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_item_explain
    }
}
