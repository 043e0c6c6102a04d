/*
 * Ruler screen: it sets the title, adjusts the top bar through SMJLStatusBarUtil, and hands
 * RulerView the center point of the default display.
 */
package com.kc.scan.spirit.study

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.SMJLStatusBarUtil

class StudyZCActivity : BaseActivity()  {
    override fun setLayoutId(): Int {
        return R.layout.activity_study_zc
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        SMJLStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        SMJLStatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "直尺"
        val window = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Width and height are halved with integer division before conversion, so an odd
        // 1081-pixel width gives 540.0, not 540.5.
        findViewById<RulerView>(R.id.rulerView).setLineXY((window.defaultDisplay.width / 2).toFloat(), (window.defaultDisplay.height / 2).toFloat())
    }


}
