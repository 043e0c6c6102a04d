/*
 * Adds the typed watermark text to every image of the previewed photo set, or restores the
 * unmarked images when the text is empty. On confirm, the photos are copied into marketPhotos and
 * a background thread starts one Luban compression per path. Each compressed result is decoded,
 * rotated by its stored degree and passed to activity.addMarket with its index, while a
 * ProgressDialog counts the successes. The callback for the last index closes that dialog and
 * hands the marked paths to the adapter.
 */
package com.kc.scan.spirit.ui.camera

import android.graphics.BitmapFactory
import android.widget.ImageView

import com.bumptech.glide.Glide

import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.dialog.EditContentDialog
import com.kc.scan.spirit.dialog.ProgressDialog
import com.kc.scan.spirit.ext.readPictureDegree
import com.kc.scan.spirit.ext.rotateBitmap
import com.kc.scan.spirit.util.RxUtils

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.File

import kotlin.concurrent.thread

class EditWatermarkListener(private val activity: SMJLPhotoPreviewActivity) : RxUtils.OnEvent {

    override fun onEventClick() {
        // The dialog is created once and kept on the activity; later clicks reuse it and only
        // replace its confirm listener.
        if (activity.editContentDialog == null) {
            activity.editContentDialog = EditContentDialog(activity, "添加水印", "请输入30字以下水印内容")
        }
        activity.editContentDialog!!.setConfirmListen(object : EditContentDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                // Empty text removes the watermark: marketPhotos is cleared and the adapter goes
                // back to the original paths.
                if (content.isEmpty()) {
                    activity.marketPhotos = null
                    // Card layouts, meaning contentType 2 with a cardType holding one of the three
                    // listed names, also show their images in two fixed views.
                    if (activity.contentType == 2 && (activity.cardType!!.contains("身份证") || activity.cardType!!.contains("户口本(双拼)") || activity.cardType!!.contains("卡证(双拼)") )) {
                        // A fresh ArrayList holds the paths, so later edits of the list in
                        // copyPhotos leave photos.paths untouched.
                        activity.copyPhotos = Photo(arrayListOf<String>().apply { addAll(activity.photos!!.paths!!) }, activity.photos!!.type, activity.photos!!.title, activity.cardType ?: "", level = 0, activity.photos!!.creatTime)
                        // Index 0 loads into iv_one and every other index into iv_two; with paths
                        // [a, b], a goes to iv_one and b to iv_two.
                        activity.copyPhotos!!.paths!!.forEachIndexed { index, path ->
                            if (index == 0) Glide.with(activity).load(activity.copyPhotos!!.paths!![index]).into(activity.findViewById<ImageView>(R.id.iv_one))
                            else Glide.with(activity).load(activity.copyPhotos!!.paths!![index]).into(activity.findViewById<ImageView>(R.id.iv_two))
                        }
                        activity.mAdapter.setNewInstance(activity.copyPhotos!!.paths)
                    } else {
                        activity.mAdapter.setNewInstance(activity.photos!!.paths)
                    }

                } else {
                    // The marked set starts as a copy of the original paths, type, title and
                    // creation time, with level 0.
                    activity.marketPhotos = Photo(arrayListOf<String>().apply { addAll(activity.photos!!.paths!!) }, activity.photos!!.type, activity.photos!!.title, activity.cardType ?: "",
                            level = 0, activity.photos!!.creatTime)
                    activity.marketPhotos?.let {
                        if (activity.dialog == null) activity.dialog = ProgressDialog(activity)

                        activity.dialog!!.showDialog(activity.supportFragmentManager)

                        // Progress value shown in the dialog, starting at 0 and raised by one per
                        // watermarked image; with 3 paths that all succeed it shows 0, 1, 2, 3.
                        var compress = 0
                        activity.updateProgress(compress)
                        // The loop runs off the UI thread; the progress and adapter changes below
                        // are posted back with runOnUiThread.
                        thread {
                            for (i in it.paths!!.indices) {

                                // compression request for one image: source path, minimum size 100, result listener
                                Luban.with(activity).apply {
                                    load(it.paths!![i])
                                    ignoreBy(100)

                                    setCompressListener(object : OnCompressListener {
                                        override fun onStart() {
                                        }

                                        override fun onSuccess(file: File) {
                                            var options = BitmapFactory.Options()
                                            // The degree is read from the compressed file, and a
                                            // non-zero value rotates the decoded bitmap by that
                                            // many degrees.
                                            val degree: Int = readPictureDegree(file.absolutePath)
                                            var bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                                            if (degree!=0){
                                                bitmap = rotateBitmap(bitmap, degree)
                                            }

                                            // A bitmap that failed to decode gets no watermark and
                                            // no progress step, and this callback does not close
                                            // the dialog.
                                            if (bitmap != null) {
                                                activity.addMarket(bitmap, content, i)

                                                if (activity.contentType == 2 && (activity.cardType!!.contains("身份证") || activity.cardType!!.contains("户口本(双拼)") || activity.cardType!!.contains("卡证(双拼)") )) {
                                                    if (i == 0) Glide.with(activity).load(activity.marketPhotos!!.paths!![i]).into(activity.findViewById<ImageView>(R.id.iv_one))
                                                    else Glide.with(activity).load(activity.marketPhotos!!.paths!![i]).into(activity.findViewById<ImageView>(R.id.iv_two))
                                                    // copyPhotos is rebuilt from the marked paths after
                                                    // each image, and the adapter takes it only when the
                                                    // last index arrives.
                                                    activity.copyPhotos = Photo(arrayListOf<String>().apply { addAll(activity.marketPhotos!!.paths!!) }, activity.marketPhotos!!.type, activity.marketPhotos!!.title, activity.cardType ?: "", level = 0, activity.marketPhotos!!.creatTime)
                                                    if (i==it.paths!!.size-1){
                                                        activity.runOnUiThread {
                                                            activity.mAdapter.setNewInstance(activity.copyPhotos!!.paths)
                                                        }
                                                    }

                                                }
                                                compress += 1
                                                activity.runOnUiThread {
                                                    activity.updateProgress(compress)
                                                    // Completion depends on the callback for the last
                                                    // index, not on a count of finished images.
                                                    if (i == it.paths!!.size - 1) {
                                                        activity.dialog?.dismiss()
                                                        activity.mAdapter.setNewInstance(activity.marketPhotos!!.paths)
                                                    }
                                                }
                                            }

                                        }

                                        // A failed image is not counted in progress; when it is
                                        // the last one, the dialog still closes as above.
                                        override fun onError(e: Throwable) {
                                            if (i == it.paths!!.size - 1) {
                                                activity.runOnUiThread {
                                                    activity.dialog?.dismiss()
                                                    activity.mAdapter.setNewInstance(activity.marketPhotos!!.paths)
                                                }
                                            }
                                        }

                                    })
                                    // Starts the compression of this one image; its result comes
                                    // back only through the listener above.
                                    launch()

                                }
                            }
                        }
                        }
                    }

                }
        })

        // The dialog is shown only after the confirm listener is attached, so a confirm reaches
        // the listener set on this click.
        with(activity.editContentDialog!!) {
            show()

        }
    }
}
