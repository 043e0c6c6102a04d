/*
 * Click handler that creates the activity's translation dialog on first use and reuses it
 * afterwards. It then shows the dialog.
 */
package com.kc.scan.spirit.ui.camera

import com.kc.scan.spirit.dialog.TranslationDialog
import com.kc.scan.spirit.util.RxUtils

internal class TranslationEventListener(
    val activity: SMJLCameraNewActivity
) : RxUtils.OnEvent {

    override fun onEventClick() {
        if (activity.translationDialog == null) {
            activity.translationDialog = TranslationDialog(activity, activity.mViewModel)
        }
        activity.translationDialog!!.showDialog(activity.supportFragmentManager)
        // A new select listener is set on every click.
        activity.translationDialog!!.setOnSelectButtonListener(
            TranslationSelectListener(this)
        )
    }
}
