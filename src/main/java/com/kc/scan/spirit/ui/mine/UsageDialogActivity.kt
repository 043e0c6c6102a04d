/*
 * Shows a bottom-anchored, full-width window whose image plays a frame animation; onCreate sets up
 * the window and starts the animation, and onDestroy stops it if it is still running.
 */
package com.kc.scan.spirit.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.kc.scan.spirit.R

class UsageDialogActivity : AppCompatActivity() {
    /**
     * Kept so onDestroy can stop the animation started in onCreate; it stays null until onCreate
     * has run.
     */
    private var drawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_activity_usage_dialog_sup)
        window.setGravity(Gravity.BOTTOM)
        val attributes: WindowManager.LayoutParams = window.getAttributes()
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setAttributes(attributes)
        val view = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast assumes the layout gives this ImageView an AnimationDrawable as its image.
        drawable = view.drawable as AnimationDrawable
        drawable!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (drawable != null) {
            if (drawable!!.isRunning) {
                drawable!!.stop()
            }
        }
    }
}
