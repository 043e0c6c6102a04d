package com.kc.scan.spirit.ui.home

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SMJLBrowserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The browser may not be installed, in which case there is no launch intent
        packageManager.getLaunchIntentForPackage("com.heytap.browser")?.let { startActivity(it) }
        // Finishes whether or not the browser launched, so this screen never stays open.
        finish()
    }

}
