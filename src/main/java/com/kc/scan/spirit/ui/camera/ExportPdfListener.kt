/*
 * Connects the preview's export action to a TextDCDialog that is created anew on every click and
 * given the current time and the photo set's qrtext.
 */
package com.kc.scan.spirit.ui.camera

import android.widget.Toast

import com.kc.scan.spirit.dialog.TextDCDialog
import com.kc.scan.spirit.ui.zsscan.ShareFileSMJL
import com.kc.scan.spirit.util.RxUtils

import java.io.File

/**
 * Handles the export action. It exports in the format picked in TextDCDialog (PDF when none is
 * picked), then opens the file.
 */
class ExportPdfListener(private val activity: SMJLPhotoPreviewActivity) : RxUtils.OnEvent {

    override fun onEventClick() {
        // Nothing is shown when the activity has no photo set.
        activity.photos?.let {
            TextDCDialog(
                activity,
                System.currentTimeMillis(), it.qrtext
            ).apply {
                setOnSelectButtonListener(object : TextDCDialog.OnSelectButtonListener {
                    override fun sure(path: String) {
                        // An empty path means no file was produced, so neither the success toast
                        // nor the viewer appears.
                        if (path.isNotEmpty()) {
                            Toast.makeText(
                                activity.application,
                                "导出成功!",
                                Toast.LENGTH_SHORT
                            ).show()
                            ShareFileSMJL.openPdfByApp(activity, File(path)) //打开pdf

                        }
                    }
                })
            }.show()
        }
    }

}
