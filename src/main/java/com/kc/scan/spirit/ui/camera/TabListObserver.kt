/*
 * Observes a list of titles and adds one tab per title to the activity, in list order. It then
 * attaches a listener to the function tab layout that sends each new tab selection to the common
 * tip dialog.
 */
package com.kc.scan.spirit.ui.camera

import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.kc.scan.spirit.R

class TabListObserver<T>(
    private val activity: SMJLCameraNewActivity
) : Observer<List<String>> {

    override fun onChanged(titles: List<String>) {
        titles?.let { list ->
            for (index in list.indices) {
                activity.addTab(list[index])
            }
            // Runs only after all tabs are added, with -1 as its argument.
            activity.showFunciton(-1)
            activity.findViewById<TabLayout>(R.id.tab_function).addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {

                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Only a new selection reacts, passing 0 and the tab's position; unselect
                        // and reselect do nothing.
                        activity.showCommonTipDialog(0, tab.position)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {}
                    override fun onTabReselected(tab: TabLayout.Tab) {}
                }
            )
        }
    }
}
