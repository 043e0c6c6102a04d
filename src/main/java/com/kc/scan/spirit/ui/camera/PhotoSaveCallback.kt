/*
 * Handles the result of writing one captured photo to photoFile. A failure is only logged. A
 * success records the file's path in the activity's photos list on the UI thread and then either
 * opens the preview or readies the screen for more shots. That choice reads the activity's
 * numberTip, contentType and cardType and the single-shot control's selected state, so these must
 * be set before capture. For contentType 2, card-type substrings decide when both sides are in and
 * which guide image or counter is shown next.
 */
package com.kc.scan.spirit.ui.camera

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.kc.scan.spirit.R
import java.io.File

class PhotoSaveCallback(
    private val activity: SMJLCameraNewActivity,
    private val photoFile: File
) : ImageCapture.OnImageSavedCallback {

    override fun onError(exception: ImageCaptureException) {
        // Nothing is added to photos on failure, so the photo count and the preview logic stay
        // unchanged.
        Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
        exception.printStackTrace()
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // The saved callback may arrive off the main thread, so the list change and every view
        // update run together on the UI thread.
        activity.runOnUiThread {
            activity.photos.add(photoFile.absolutePath)
            // Single-shot mode or enough photos taken: open the preview
            if (activity.photos != null && activity.photos.size == activity.numberTip || activity.findViewById<TextView>(R.id.rb_take_single).isSelected) {
                activity.toPreview()
                if (activity.contentType == 2) {
                    activity.findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
                }
                // Returning skips showMorePhoto, so the multi-shot UI is not built after the
                // preview opens.
                return@runOnUiThread
            }
            // Multi-shot mode: keep capturing
            activity.findViewById<TextView>(R.id.tv_take_more_tip).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.rb_take_single).visibility = View.GONE
            activity.findViewById<RadioButton>(R.id.rb_take_more).visibility = View.GONE
            activity.findViewById<FrameLayout>(R.id.fy_more).visibility = View.VISIBLE
            if (activity.contentType == 2) {
                activity.findViewById<TextView>(R.id.album_button_one).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.VISIBLE
                // The counter is reset to 0/2 and hidden; only the third card-type branch below
                // shows it again.
                activity.findViewById<TextView>(R.id.tv_number).text = "0/2"
                activity.findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                // Two-sided cards go to the preview once both sides are taken
                if ((activity.cardType.orEmpty().contains(
                        "\u8eab\u4efd\u8bc1"
                    ) || activity.cardType.orEmpty().contains(
                        "\u6237\u53e3\u672c(\u53cc\u62fc)"
                    ) || activity.cardType.orEmpty().contains(
                        "\u5361\u8bc1(\u53cc\u62fc)"
                    )) && activity.photos.size == 2
                ) {
                    // There is no return here, unlike the branch above, so showMorePhoto still
                    // runs after the preview opens.
                    activity.toPreview()
                } else {
                    // After the first side (size 1), the guide image or counter changes to prompt
                    // for the second side; any other card type or count leaves them as they are.
                    if (activity.cardType.orEmpty().contains(
                            "\u8eab\u4efd\u8bc1"
                        ) && activity.photos.size == 1
                    ) {
                        activity.findViewById<ImageView>(R.id.iv_market)
                            .setImageResource(R.mipmap.ic_card_id_font)
                    } else if (activity.cardType.orEmpty().contains(
                            "\u6237\u53e3\u672c(\u53cc\u62fc)"
                        ) && activity.photos.size == 1
                    ) {
                        activity.findViewById<ImageView>(R.id.iv_market)
                            .setImageResource(R.mipmap.ic_hukou_four)
                    } else if (activity.cardType.orEmpty().contains(
                            "\u5361\u8bc1(\u53cc\u62fc)"
                        ) && activity.photos.size == 1
                    ) {
                        // Shows 1/2 for the single photo taken so far.
                        activity.findViewById<TextView>(R.id.tv_number).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv_number).text = "1/2"
                    }
                }
            }
            // Reached on every path that does not return early, including when contentType is not
            // 2.
            activity.showMorePhoto()
        }
    }
}
