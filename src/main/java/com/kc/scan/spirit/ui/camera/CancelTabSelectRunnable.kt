/*
 * Runnable that selects the stored previous tab again whenever it runs.
 */
package com.kc.scan.spirit.ui.camera

import com.google.android.material.tabs.TabLayout

class CancelTabSelectRunnable(
    private val prevTab: TabLayout.Tab
) : Runnable {

    override fun run() {
        prevTab.select()
    }
}
