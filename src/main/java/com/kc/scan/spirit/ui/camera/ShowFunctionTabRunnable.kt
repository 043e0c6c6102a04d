/*
 * Runnable that selects the held tab each time it runs.
 */
package com.kc.scan.spirit.ui.camera

import com.google.android.material.tabs.TabLayout

class ShowFunctionTabRunnable(
    private val tab: TabLayout.Tab
) : Runnable {

    override fun run() {
        tab.select()
    }
}
