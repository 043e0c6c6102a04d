/*
 * Shows a photographed page, sends its first image off for translation and lets the user save the
 * translated picture as a new file record. startTranslation compresses the image with Luban,
 * fetches an OCR token through OcrUtilSMJL and hands the file plus language fields to
 * CameraViewModel.getTranslation. startObserve then decodes the Base64 picture from the
 * translation LiveData into decodedByte, or shows a tip on the error LiveData. Saving, retaking,
 * tapping to swap between the original and translated image, and changing languages all depend on
 * decodedByte and pasteImg being filled by that observer first.
 */
package com.kc.scan.spirit.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.dialog.CommonTipDialogJL
import com.kc.scan.spirit.dialog.ProgressDialog
import com.kc.scan.spirit.dialog.TranslationDialog
import com.kc.scan.spirit.ext.getMultPart
import com.kc.scan.spirit.ext.getMutil
import com.kc.scan.spirit.ext.saveBitmap
import com.kc.scan.spirit.ui.base.BaseVMActivity
import com.kc.scan.spirit.ui.camera.SMJLCameraNewActivity
import com.kc.scan.spirit.ui.zsscan.FileUtilSMJL
import com.kc.scan.spirit.ui.zsscan.OcrUtilSMJL
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.util.ToastUtils
import com.kc.scan.spirit.vm.CameraViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_translation.*

import okhttp3.RequestBody

import org.koin.androidx.viewmodel.ext.android.getViewModel

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

class SMJLTranslationActivity : BaseVMActivity<CameraViewModel>() {
    /**
     * Translated bitmap decoded from pasteImg; null until a translation succeeds and reset to null
     * on error, and both save and the image toggle check it.
     */
    private var decodedByte: Bitmap? = null
    private var commonTipDialog: CommonTipDialogJL? = null
    /**
     * Guards against a second save; set when save starts and cleared only when writing the bitmap
     * fails.
     */
    private var isLoad = false
    private var contentType: Int = 0
    private var photos: Photo? = null
    private var dialog: ProgressDialog? = null
    private var pasteImg: String? = null
    private var progressDisposable: Disposable? = null
    /**
     * Which image the view shows: 1 for the translated bitmap, 0 for the original photo.
     */
    private var type = 1

    /**
     * Language codes sent as the "from" and "to" multipart fields; these defaults are replaced in
     * initView by the intent extras and later by the language dialog.
     */
    private var from = "auto"
    private var to = "en"
    private var fromTxt = "自动检测"
    private var toTxt = "英语"
    private var translationDialog: TranslationDialog? = null

    /**
     * Records which image is now visible in type and flashes a hint naming what a tap would switch
     * to.
     */
    private fun downTime(i: Int) {
        type = i
        tv_qh.visibility = View.VISIBLE
        if (type == 1) {
            tv_qh.text = "点击图片切换原图"
        } else {
            tv_qh.text = "点击图片切换译图"
        }
        // hide the hint once the four-second countdown completes
        progressDisposable = Observable.intervalRange(
            0, 4,
            0, 1, TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
            }
            .doOnComplete {
                // intervalRange(0, 4, 0, 1 second) emits 0, 1, 2, 3 at zero to three seconds, so
                // the hint is hidden right after the tick at about three seconds.
                tv_qh.visibility = View.GONE
            }
            .subscribe()
    }

    /**
     * Writes the translated bitmap to a new file, inserts a FileDaoBean record for it and closes
     * the activity with result 999 once the insert is reported.
     */
    private fun save() {
        isLoad = true
        if (dialog == null) {
            dialog = ProgressDialog(this, 1)
        }
        dialog?.showDialog(supportFragmentManager)

        // The file name is the current time in milliseconds with a .jpg suffix, e.g.
        // 1700000000000.jpg.
        val saveFile = FileUtilSMJL.getSaveFile(
            this,
            "${System.currentTimeMillis()}.jpg"
        )
        if (saveBitmap(decodedByte!!, saveFile)) {
            val fileBean = FileDaoBean().apply {
                isFolder = false
                // The record reuses the title of the incoming Photo and the contentType from the
                // intent.
                title = photos!!.title
                creatTime = System.currentTimeMillis()
                level = 0
                type = contentType
                val paths = arrayListOf<String>().apply {
                    saveFile.let {
                        add(it.absolutePath)
                    }
                }
                // images holds a JSON array with the one saved path, e.g.
                // ["/.../1700000000000.jpg"].
                images = Gson().toJson(paths)
            }

            mViewModel.insertFile(fileBean, "translation_save_insert")
            // The status LiveData can carry other keys, so only the key passed to insertFile above
            // ends the save.
            mViewModel.status.observe(this, Observer {
                if (it == "translation_save_insert") {
                    dialog?.dismiss()
                    MmkvUtil.set("isrefresh", true)
                    val intent = Intent().apply {
                    }
                    setResult(999, intent)
                    finish()
                }
            })
        } else {
            // The picture could not be written: the progress closes and saving can be tried again.
            dialog?.dismiss()
            isLoad = false
            ToastUtils.showShort("保存失败")
        }
    }


    /**
     * Asks before leaving; confirming finishes the activity without a result.
     */
    private fun showBackTip() {
        if (commonTipDialog == null) {
            commonTipDialog = CommonTipDialogJL(this, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        }
        // The same dialog object is shared with the retake prompt, which changes its listener,
        // title and text, so all three are set again here on every show.
        commonTipDialog?.apply {
            onClickListen = object : CommonTipDialogJL.OnClickListen {
                override fun onClickConfrim() {
                    finish()
                }
            }
            show()
            setTitle("提示")
            setType("返回将放弃已拍摄页面，确认返回吗？")
        }

    }

    private var commonTipDialogJS: CommonTipDialogJL? = null
    /**
     * Shown when there is no translated image; its confirm button also finishes the activity.
     */
    private fun showTip() {
        if (commonTipDialogJS == null) {
            commonTipDialogJS = CommonTipDialogJL(
                this,
                "",
                "没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确",
                false
            )
        }
        commonTipDialogJS?.apply {
            show()
            onClickListen = object : CommonTipDialogJL.OnClickListen {
                override fun onClickConfrim() {
                    finish()
                }
            }
        }

    }


    private fun showView() {
        save()
    }



    override fun startObserve() {
        // A result with an empty pasteImg changes nothing, so the scanning view stays up.
        mViewModel.translation.observe(this, Observer{
            pasteImg = it.pasteImg
            if (pasteImg.isNullOrEmpty().not()){
                tv_agin_shoot.visibility = View.VISIBLE
                tv_save.visibility = View.VISIBLE
                iv_close.visibility = View.GONE
                scanner_view.visibility = View.GONE
                ToastUtils.showShort("翻译成功")
                // pasteImg is Base64 text; the decoded bytes become the bitmap used for display
                // and saving.
                var bs = Base64.decode(pasteImg, Base64.DEFAULT)
                decodedByte =
                    BitmapFactory.decodeByteArray(bs, 0, bs.size)
                iv_translation_content.setImageBitmap(decodedByte)
                // The translated image is now showing, so the hint offers the original.
                downTime(1)
            }
        })
        // On error the translation state is cleared so tv_save and the image toggle treat the page
        // as untranslated.
        mViewModel.tanslationsError.observe(this, Observer{
            if (it){
                decodedByte=null
                pasteImg=""

                tv_agin_shoot.visibility = View.GONE
                tv_save.visibility = View.GONE
                iv_close.visibility = View.VISIBLE
                showTip()
            }
        })
    }

    /**
     * Rerun on first load, after a retake and after a language change; it hides the result buttons
     * and shows the scanner until an observer in startObserve reacts.
     */
    internal fun startTranslation() {
        tv_agin_shoot.visibility = View.GONE
        tv_save.visibility = View.GONE
        iv_close.visibility = View.VISIBLE
        scanner_view.setText("")
        scanner_view.visibility = View.VISIBLE
        val builder: Luban.Builder = Luban.with(this)
            .load(photos!!.paths!!.get(0))
        // Luban leaves files of 100 KB or less uncompressed.
        builder.ignoreBy(100)
        builder.setCompressListener(object : OnCompressListener {
            override fun onStart() {

            }

            override fun onSuccess(file: File) {
                // The translation request needs the OCR token, so it is built inside the token
                // callback.
                OcrUtilSMJL.initOcr(
                    this@SMJLTranslationActivity,
                    null,
                    object : OcrUtilSMJL.TokenListener {
                        override fun onResult(result: String?) {
                            val map = HashMap<String, RequestBody>()
                            map["from"] = getMutil(from)
                            map["to"] = getMutil(to)
                            // The request also carries fixed fields v = 3 and paste = 1 next to
                            // the chosen languages.
                            map["v"] = getMutil("3")
                            map["paste"] = getMutil("1")

                            // With an empty token no request is sent and neither observer fires.
                            if (!result.isNullOrEmpty()) {
                                mViewModel.getTranslation(
                                    result,
                                    map,
                                    getMultPart(file, "image")
                                )
                            }

                        }

                    })

            }

            override fun onError(e: Throwable) {
                // A picture that can't be read or compressed is reported as a failed translation.
                mViewModel.tanslationsError.postValue(true)
            }


        })
        builder.launch()

    }


    override fun initView(savedInstanceState: Bundle?) {
        // Pads the top bar so it clears the status bar.
        SMJLStatusBarUtil.setPaddingSmart(this, rl_top)
        iv_close.setOnClickListener {
            showBackTip()
        }
        iv_back.setOnClickListener {
            showBackTip()
        }
        iv_close.setOnClickListener {
            showBackTip()
        }

        val intent = intent
        if (intent != null) {
            // photos, the content type and both language pairs come from the launching intent; the
            // text labels show the readable language names.
            photos = intent.getParcelableExtra<Photo>("photos")
            contentType = intent.getIntExtra("contentType", 0)

            from= intent.getStringExtra("from").toString()
            to= intent.getStringExtra("to").toString()
            fromTxt=intent.getStringExtra("fromTxt").toString()
            toTxt=intent.getStringExtra("toTxt").toString()

            tv_form.text = fromTxt
            tv_to.text = toTxt

        }

        // Without a Photo extra nothing is loaded or translated.
        if (photos != null) {
            Glide.with(this).load(photos!!.paths!!.get(0))
                .into(iv_translation_content)
            startTranslation()
        }

        // Retake: after confirmation the camera opens with request code 600, and onActivityResult
        // takes its 601 result.
        RxUtils.doubleClick(tv_agin_shoot, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (commonTipDialog == null) {
                    commonTipDialog = CommonTipDialogJL(this@SMJLTranslationActivity, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？")
                }
                commonTipDialog?.apply {
                    onClickListen = object : CommonTipDialogJL.OnClickListen {
                        override fun onClickConfrim() {

                            val intent = Intent(this@SMJLTranslationActivity, SMJLCameraNewActivity::class.java)
                            intent.putExtra("contentType", contentType)
                                .putExtra("isagin", 1).putExtra("isSelectorqNumber",1)
                            startActivityForResult(intent, 600)
                        }
                    }
                    show()
                    setTitle("重拍替换")
                    setType("重拍替换将删除当前图片，确定重拍吗？")
                }
            }
        })


        RxUtils.doubleClick(tv_save, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Saving needs both the Base64 text and its decoded bitmap; isLoad blocks a second
                // save while one is running.
                if (pasteImg.isNullOrEmpty() || decodedByte == null) {
                    showTip()
                } else {
                    if (isLoad)
                        return
                    showView()
                }
            }
        })

        // Tapping the image swaps between the original photo and the translated bitmap, only once
        // a translation exists.
        RxUtils.doubleClick(iv_translation_content, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (pasteImg.isNullOrEmpty() || decodedByte == null) {
                    return
                } else {
                    if (type == 1) {
                        photos?.let {
                            Glide.with(this@SMJLTranslationActivity).load(it.paths!!.get(0))
                                .into(iv_translation_content)
                        }
                        type = 0
                    } else {
                        iv_translation_content.setImageBitmap(decodedByte)
                        type = 1
                    }
                    // The running countdown is cancelled first so it can't hide the new hint
                    // early.
                    progressDisposable?.dispose()
                    downTime(type)
                }
            }
        })

        RxUtils.doubleClick(ly_translation, object : RxUtils.OnEvent {
            override fun onEventClick() {

                // The language dialog is built once with the shared view model; its listener is
                // set again on each show.
                if (translationDialog == null) {
                    translationDialog = TranslationDialog(this@SMJLTranslationActivity,mViewModel)
                }
                translationDialog?.showDialog(supportFragmentManager)
                translationDialog?.listener =
                    object : TranslationDialog.OnSelectContentListener {
                        override fun sure(mfrom:String,mto:String,mfromTxt:String,mtoTxt:String) {
                            from = mfrom
                            to = mto
                            fromTxt = mfromTxt
                            toTxt = mtoTxt
                            tv_form.text = fromTxt
                            tv_to.text = toTxt


                            // Confirming a language pair translates the current photo again with
                            // the new codes.
                            startTranslation()

                        }
                    }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Only a camera result with code 601 for request 600 replaces the image; the new first
            // path overwrites the first path of the current Photo, keeping its other fields such
            // as the title.
            if (requestCode == 600 && resultCode == 601){
                if (data!=null){
                    var photo = data.getParcelableExtra<Parcelable>("photos") as Photo
                    photos!!.paths!![0] = photo.paths!!.get(0)

                    if (photo.paths != null && photo.paths!!.size > 0){
                        photos?.let {
                            Glide.with(this).load(it.paths!!.get(0))
                                .into(iv_translation_content)
                            progressDisposable?.dispose()
                            startTranslation()


                            // The hint is reset to the original-image wording and hidden until the
                            // new translation arrives.
                            tv_qh.text = "点击图片切换原图"

                            tv_qh.visibility = View.GONE
                        }
                    }
                }
            }

        } catch (e: Exception) {

        }


    }

    /**
     * The back key asks for confirmation just like the close and back icons.
     */
    override fun onBackPressed() {
        showBackTip()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it cannot touch views after the activity is gone.
        progressDisposable?.dispose()
    }

    override fun setLayoutId(): Int = R.layout.activity_translation
    override fun initData() {

    }

    /**
     * The view model is obtained through Koin.
     */
    override fun initVM(): CameraViewModel =
        getViewModel<CameraViewModel>()

}
