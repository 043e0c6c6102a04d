/*
 * Runs a CameraX capture screen for several modes picked by contentType (0 to 5, named in
 * toPreview), collecting saved photo paths in photos and passing them on inside a Photo.
 * initCameta first reads the launching intent. The view model then supplies mode tabs and card
 * types, and their observers in startObserve build the tabs and call showFunciton. showFunciton
 * lays out the controls for the current mode and rebinds the camera whenever the QR analyzer has
 * to be added or removed. startCamera binds preview, capture and analysis to the back camera,
 * onPause unbinds them and onResume binds them again. Tab, mode and back actions go through
 * showCommonTipDialog, finished shots go on through toPreview, and the answers of the screens it
 * opens come back in onActivityResult, which forwards photos back to the caller with code 601 when
 * isagin is non-zero.
 */
package com.kc.scan.spirit.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.FLASH_MODE_OFF
import androidx.camera.core.ImageCapture.FLASH_MODE_ON
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.android.material.tabs.TabLayout
import com.kc.scan.spirit.R
import com.kc.scan.spirit.adapter.SMJLCardTypeAdapter
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.dialog.CommonTipDialogJL
import com.kc.scan.spirit.dialog.PermissionsTipDialog
import com.kc.scan.spirit.dialog.TranslationDialog
import com.kc.scan.spirit.ui.base.BaseVMActivity
import com.kc.scan.spirit.ui.home.SMJLScanSaveActivity
import com.kc.scan.spirit.ui.home.SMJLTranslationActivity
import com.kc.scan.spirit.ui.zsscan.FileUtilSMJL
import com.kc.scan.spirit.util.ObjectUtils
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLDateUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.util.ToastUtils
import com.kc.scan.spirit.view.GridView
import com.kc.scan.spirit.vm.CameraViewModel
import com.tbruyelle.rxpermissions2.RxPermissions

import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.properties.Delegates

class SMJLCameraNewActivity : BaseVMActivity<CameraViewModel>() {

    /**
     * Set by startCamera's listener once the provider future succeeds; stays null before that, so
     * onPause has nothing to unbind and does not mark isPauese.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Rebuilt on every startCamera call. The flash click and the display listener change whichever
     * instance is bound at that moment; while it is null, takePicture throws.
     */
    var imageCapture: ImageCapture? = null
    /**
     * True while the bound analyzer is the QR analyzer. showFunciton compares it with the new mode
     * to decide whether the camera must be rebound with a different analyzer.
     */
    private var isQr = false
    /**
     * Paths of the shots taken so far. takePhoto compares its size with numberTip, and aginOld
     * swaps in a fresh empty list.
     */
    var photos = mutableListOf<String>()
    private val mAdapter by lazy { SMJLCardTypeAdapter(this) }
    /**
     * Single background thread created in initCameta. It runs both the analyzer frames and the
     * capture callback, so those two never run at the same time; onDestroy shuts it down.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Stays -1 until the posted runnable in initCameta reads the PreviewView's display, so
     * rotation events that arrive earlier match nothing and are ignored.
     */
    private var displayId: Int = -1

    /**
     * Mode index read from the intent and changed by tab switches. It picks the analyzer in
     * startCamera, the layout in showFunciton, the name in toPreview and the follow-up screen in
     * onActivityResult.
     */
    var contentType: Int = 0

    //非 0 时拍完直接把照片返回给上一页
    private var isagin: Int = 0

    /**
     * Gate for onResult: true from onResume until onStop or toPreview, so QR results are only
     * acted on while the screen is in front and has not already moved on.
     */
    private var isResume: Boolean = false

    //多张拍摄时最多可拍摄的张数
    var numberTip = 20

    /**
     * Marks that onPause really unbound a camera, so onResume rebinds only after such a pause and
     * never on a resume where no provider existed yet.
     */
    private var isPauese: Boolean = false
    /**
     * Chosen card name. It drives the overlay and limit in addcardMarket and goes to the album,
     * preview and save screens; an empty value in ID mode with isagin 0 makes the card list pick
     * its first entry.
     */
    var cardType: String? = null

    private val displayManager by lazy {
        getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * Enabled in every onStart and disabled only in onDestroy.
     */
    private val orientationEventListener by lazy(OrientationListenerProvider(this))

    /**
     * The flash icon follows every change; the click hands the value to the bound capture use case
     * and startCamera to the builder.
     */
    private var flashMode by LightStateObservable(this, FLASH_MODE_OFF)


    /**
     * initCameta must run before getFuncationData, because it loads isagin and contentType from
     * the intent; called the other way round, the view model would get the default 0 for both.
     */
    override fun initView(savedInstanceState: Bundle?) {
        SMJLStatusBarUtil.setPaddingSmart(this, findViewById(R.id.ly_top_title))
        SMJLStatusBarUtil.darkMode(this, false)
        initCameta()
        mViewModel.getFuncationData(isagin, contentType)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { showCommonTipDialog(4) }
        //网格
        findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = false
        findViewById<ImageView>(R.id.iv_cameta_gril).setOnClickListener {
            if (findViewById<ImageView>(R.id.iv_cameta_gril).isSelected) {
                findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_camera_gril_close)
                findViewById<GridView>(R.id.gridview).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_camera_grid)
                findViewById<GridView>(R.id.gridview).visibility = View.VISIBLE
            }
            // Flipped only after the views change, so the branch above reads the state from before
            // the click.
            findViewById<ImageView>(R.id.iv_cameta_gril).isSelected =
                !findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
        }
        //闪光灯
        findViewById<ImageView>(R.id.iv_cameta_light).setOnClickListener {
            // Only two states are used: OFF goes to ON and every other value goes back to OFF.
            if (flashMode == FLASH_MODE_OFF) {
                flashMode = FLASH_MODE_ON
            } else {
                flashMode = FLASH_MODE_OFF
            }
            // Changes the live capture use case at once; if none is built yet, startCamera reads
            // the new value from the property when it builds one.
            imageCapture?.let {
                it.flashMode = flashMode
            }
        }
        //单张
        findViewById<TextView>(R.id.rb_take_single).setOnClickListener {
            // Goes through the dialog so that switching to single mode while shots exist asks
            // before discarding them.
            showCommonTipDialog(1)
        }
        //多张
        findViewById<RadioButton>(R.id.rb_take_more).setOnClickListener {
            // Same as the single button but with type 2, which turns on multi mode.
            showCommonTipDialog(2)
        }

        // The main album button needs storage permission first; a grant opens the album with
        // request 700, handled in onActivityResult.
        RxUtils.doubleClick(findViewById<TextView>(R.id.album_button), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission2()
            }

        })

        // Passes the same extras as the permission path, including isSelectorqNumber, so the album
        // can limit how many pictures are picked.
        RxUtils.doubleClick(
            findViewById<TextView>(R.id.album_button_one),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Used in ID mode; it asks for no storage permission.
                    startActivityForResult(
                        Intent(
                            this@SMJLCameraNewActivity,
                            SMJLPhotoAlbumActivity::class.java
                        ).putExtra("isagin", isagin).putExtra("contentType", contentType)
                            .putExtra("cardType", cardType)
                            .putExtra("isSelectorqNumber", isSelectorqNumber), 700
                    )
                }

            })

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_more_next), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Goes on with whatever photos are collected so far, without any minimum count.
                toPreview()
            }

        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_card_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Type 3 resets the shots and leaves multi mode selected, which the confirm branch
                // and the no-photos branch both do.
                showCommonTipDialog(3)
            }

        })
        RxUtils.doubleClick(
            findViewById<ImageView>(R.id.take_photo_button),
            object : RxUtils.OnEvent {
                // Without camera permission the tap only asks for it, and a grant starts the
                // camera; no picture is taken, so a second tap is needed to shoot.
                override fun onEventClick() {
                    // Check if required permissions have been granted
                    if (ContextCompat.checkSelfPermission(
                            this@SMJLCameraNewActivity,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        takePhoto()
                    } else {
                        checkAndRequestPermission()
                    }

                }
            })

        RxUtils.doubleClick(
            findViewById<RelativeLayout>(R.id.ly_translation),
            TranslationEventListener(this@SMJLCameraNewActivity)
        )

        // Card item clicks only change the card while isagin is 0, so a card fixed by the caller
        // stays fixed.
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.iv_card_bg) {
                    if (isagin == 0) {
                        mAdapter.updateItem(position)
                        // The non-null assertion throws if the selected item has no type.
                        cardType = mAdapter.data[position].type!!
                        // With contentType 2, aginOld calls showCardMarket for the new card, which
                        // resets numberTip and the overlay image to match it.
                        aginOld()
                        findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
                    }

                }
            }


        })
    }

    /**
     * aginOld  清空已拍照片并恢复拍摄界面
     */
    private fun aginOld(isAgin: Boolean = false) {
        // A new list is assigned rather than the old one being cleared, so a list already handed
        // to a Photo keeps its entries.
        photos = mutableListOf()
        // When multi mode was active, the thumbnail strip is hidden and showMorePhoto resets its
        // counter to 0; no image is loaded because the list is now empty.
        if (findViewById<RadioButton>(R.id.rb_take_more).isSelected) {
            findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
            showMorePhoto()
        }
        findViewById<TextView>(R.id.tv_take_more_tip).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
        // Puts the single and multi buttons back in single mode, with the same styling
        // updateSingleType(1) applies.
        findViewById<TextView>(R.id.rb_take_single).isSelected = true
        findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
        findViewById<TextView>(R.id.rb_take_single)
            .setTextColor(resources.getColor(R.color.color333333))
        findViewById<TextView>(R.id.rb_take_single)
            .setBackgroundResource(R.drawable.shape_fff_15)
        findViewById<RadioButton>(R.id.rb_take_more)
            .setTextColor(resources.getColor(R.color.color_FFFFFF))
        findViewById<RadioButton>(R.id.rb_take_more)
            .setBackgroundResource(R.color.transparent)
        findViewById<TextView>(R.id.rb_take_single).visibility = View.VISIBLE
        findViewById<RadioButton>(R.id.rb_take_more).visibility = View.VISIBLE
        // In ID mode showCardMarket selects multi mode again and reapplies the card's limit, so ID
        // shots are counted against numberTip unless addcardMarket forces single mode for isagin
        // 1.
        if (contentType == 2) {
            // The counter text starts again at 0/2; addcardMarket shows it again only for 卡证(双拼).
            findViewById<TextView>(R.id.tv_number).text = "0/2"
            findViewById<TextView>(R.id.tv_number).visibility = View.GONE
            //证件拍摄
            cardType?.let {
                showCardMarket(it, isAgin)
            }
            findViewById<FrameLayout>(R.id.fy_more).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
        }
    }

    private fun showCardMarket(type: String, isAgin: Boolean = true) {
        // Selects multi mode and swaps in album_button_one, which opens the album without a
        // storage request, then hides the mode toggle and card back button.
        findViewById<TextView>(R.id.rb_take_single).isSelected = false
        findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
        findViewById<TextView>(R.id.tv_card_back).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.album_button).visibility = View.GONE
        findViewById<TextView>(R.id.album_button_one).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fy_more).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_take_more_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
        // Sets the shot limit and overlay for this card name.
        addcardMarket(type)
    }

    //按证件类型设置可拍张数和取景框样式
    private fun addcardMarket(type: String) {
        // Maps a card name to a shot limit and overlay image. For example, 身份证 gives numberTip 2,
        // so in multi mode takePhoto refuses a third shot. A name not listed changes neither
        // numberTip nor the overlay.
        when (type) {
            "卡证(双拼)" -> {
                numberTip = 2
                // Only 卡证(双拼) shows the counter; every other branch hides it.
                findViewById<TextView>(R.id.tv_number).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_market).setImageResource(R.mipmap.ic_hukou_three)
            }

            "卡证" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(R.mipmap.ic_hukou_three)
            }

            "护照" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(R.mipmap.ic_huhzao_one)
            }

            "户口本" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(R.mipmap.ic_hukou_three)
            }

            "行驶证" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(R.mipmap.ic_jiashi_one)
            }

            "身份证" -> {
                numberTip = 2
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(R.mipmap.ic_card_id_back)
            }

            "银行卡" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(R.mipmap.ic_bank_market)
            }

            "驾驶证" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(R.mipmap.ic_jiashi_one)
            }

            "户口本(双拼)" -> {
                numberTip = 2
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(R.mipmap.ic_hukou_one)
            }
        }
        // With isagin 1 the mode toggle is hidden and single mode is forced, and in single mode
        // takePhoto does not check numberTip.
        if (isagin == 1) {
            findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
            findViewById<TextView>(R.id.rb_take_single).isSelected = true
            findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
        }
        // Whenever isagin is non-zero, the caller's count replaces the table value; for example,
        // isSelectorqNumber 1 makes numberTip 1 for any card.
        if (isagin != 0) {
            numberTip = isSelectorqNumber
        }
    }

    /**
     * Built on first use and kept, so later calls show the same instance again.
     */
    private var permissionDialog: PermissionsTipDialog? = null

    private fun showWaringDialog() {
        if (permissionDialog == null) {
            permissionDialog = PermissionsTipDialog(this)
        }
        // The listener is attached again on each call. Confirm opens this app's settings page with
        // request 799, and onActivityResult then runs the camera permission request again.
        permissionDialog?.setOnSelectButtonListener(object :
            PermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                permissionDialog?.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A package URI built from this app's package name, which the details settings
                // action needs to open this app's page.
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivityForResult(intent, 799)
            }

        })
        permissionDialog?.show()

    }

    private fun initCameta() {
        // Starts in single mode; ID mode later switches to multi in showCardMarket.
        findViewById<TextView>(R.id.rb_take_single).isSelected = true
        findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
        // Missing extras fall back to 0 for the numbers and null for cardType.
        if (intent != null) {
            contentType =
                intent.getIntExtra("contentType", 0)
            isagin =
                intent.getIntExtra("isagin", 0)
            isSelectorqNumber =   intent.getIntExtra("isSelectorqNumber", 0)
            cardType  =
                intent.getStringExtra("cardType")
            // The cancel path of a tab switch returns to this position, so it starts on the mode
            // the screen was opened with.
            lastTabPosition = contentType
            // A card preset by the caller in ID mode is applied at once, before the card type list
            // arrives.
            if (!ObjectUtils.isEmpty(cardType) && contentType == 2) {
                aginOld()
                findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
                //证件拍摄
                cardType?.let {
                    showCardMarket(it, false)
                }
            }
        }

        // Created before startCamera below, which hands it to setAnalyzer and to takePicture; the
        // display listener is registered with a null handler, so it runs on this thread's looper.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Every time the orientation of device changes, update rotation for use cases
        displayManager.registerDisplayListener(displayListener, null)
        //闪光灯默认关闭
        flashMode = FLASH_MODE_OFF

        // Wait for the views to be properly laid out
        findViewById<PreviewView>(R.id.camera_view).post {
            findViewById<PreviewView>(R.id.camera_view).display.displayId.let { id ->
                displayId = id
            }
        }
        // Same override as in addcardMarket: a caller that wants photos back sets the shot limit.
        if (isagin != 0) {
            numberTip = isSelectorqNumber
        }
        // Without permission the camera is not started here; it starts once
        // checkAndRequestPermission gets a grant.
        if (ContextCompat.checkSelfPermission(
                this@SMJLCameraNewActivity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        }
    }

    var translationDialog: TranslationDialog? = null

    /**
     * Only the capture use case's rotation follows display changes; preview and analysis keep the
     * rotation they were built with.
     */
    private val displayListener = object : DisplayManager.DisplayListener {

        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // The trailing elvis makes the expression Unit when the view is not found.
        override fun onDisplayChanged(displayId: Int) = findViewById<PreviewView>(R.id.camera_view)?.let { view ->
            if (displayId == this@SMJLCameraNewActivity.displayId) {
                Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so view lookups and the isQr update below happen
        // on the main thread.
        cameraProviderFuture.addListener(Runnable {
            // CameraProvider
            cameraProvider = try {
                // On failure the catch returns from the runnable before the assignment, so
                // cameraProvider keeps its previous value and nothing is bound.
                cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@Runnable
            } catch (e: ExecutionException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@Runnable
            }
            // The view may not be attached to a display yet.
            val rotation =
                if (findViewById<PreviewView>(R.id.camera_view).display != null) {
                    findViewById<PreviewView>(R.id.camera_view).display.rotation
                } else {
                    // Falls back to the natural orientation until the view is attached to a
                    // display.
                    Surface.ROTATION_0
                }

            // Preview
            preview = Preview.Builder()
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()

            // ImageCapture
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(flashMode)
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920))
                .build()

            //ImageAnalysis
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()

            // The analyzer is fixed at bind time by contentType. A later mode change does not
            // replace it until startCamera runs again, which is why showFunciton checks isQr.
            imageAnalysis.setAnalyzer(cameraExecutor, if (contentType == 3) {
                isQr = true
                SMJLQRcodeAnalyzer(CameraResultCallback(this))
            } else {
                isQr = false
                // Each frame must be closed, or ImageAnalysis stops delivering new frames.
                ImageAnalysis.Analyzer { image ->
                    image.close()
                }
            }
            )
            // must unbind the use-cases before rebinding them
            val provider = cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")
            // Also clears the binding left from before a pause or from the previous mode.
            provider.unbindAll()

            try {
                // Bound to this activity's lifecycle, so CameraX also stops and starts with it.
                provider.bindToLifecycle(
                    this, CameraSelector.DEFAULT_BACK_CAMERA,
                    preview, imageCapture, imageAnalysis
                )
                // Attach the viewfinder's surface provider to preview use case
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.camera_view).surfaceProvider)
            } catch (exc: Exception) {
                // A bind failure is only logged; imageCapture still points at the use case that
                // failed to bind.
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun takePhoto() {
        // The limit is only enforced in multi mode, and == stops exactly at numberTip: with the
        // document limit of 20, the 21st tap shows the toast and hides the mode toggle.
        if (findViewById<RadioButton>(R.id.rb_take_more).isSelected) {
            if (photos.size == numberTip) {
                findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE

                ToastUtils.showShort("最多支持拍摄${numberTip}张")
                return
            }
        }
        takePicture()
    }

    private fun takePicture() {
        // Throws if the camera is not bound yet, for example when the shutter is tapped before the
        // provider listener has run.
        val imageCapture = imageCapture
            ?: throw IllegalStateException("Camera initialization failed.")
        // Captured through also so the callback gets the same File the capture writes to; the name
        // is the current time in milliseconds with a .png suffix.
        var saveFile: File? = null
        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(
            FileUtilSMJL.getSaveFile(
                this,
                "${System.currentTimeMillis()}.png"
            ).also { saveFile = it }
        )
            .setMetadata(ImageCapture.Metadata().apply {
                // Saved without horizontal mirroring.
                isReversedHorizontal = false
            })
            .build()

        // The result callback runs on cameraExecutor, not the main thread.
        imageCapture.takePicture(outputOptions, cameraExecutor, PhotoSaveCallback(this, saveFile!!))
    }

    /**
     * Handed to the translation screen; the language picker (TranslationSelectListener) sets them.
     */
    var from: String = "auto"
    var to: String = "en"
    var fromTxt: String = "自动检测"
    var toTxt: String = "英语"

    /**
     * Index i holds the title view of the i-th tab added, which showFunciton uses to colour tabs
     * by position.
     */
    var tabNames = mutableListOf<TextView>()

    private var preview: Preview? = null

    fun addTab(tab: String) {
        // Tabs are appended in call order, so the view model's function order sets the tab
        // positions that contentType refers to.
        val tabView = getTabView(tab)
        findViewById<TabLayout>(R.id.tab_function)
            .addTab(findViewById<TabLayout>(R.id.tab_function).newTab().setCustomView(tabView))
    }

    @SuppressLint("MissingInflatedId")
    fun getTabView(text: String): View {
        // Inflated without a parent, and the title view is recorded in tabNames before returning.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_custom_tab, null)
        val tabName = view.findViewById<TextView>(R.id.tv_tab_name)
        tabNames.add(tabName)
        tabName.text = text
        return view
    }

    private fun showTakeCardTipDialog(cardType: String) {
        // Stores the card, then aginOld(true) applies its overlay and limit in ID mode, and the
        // shutter row is shown.
        this.cardType = cardType
        aginOld(true)
        findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
    }

    fun toPreview(actionContent: String? = null) {
        // Cleared first so any QR results arriving before the next onResume are ignored by
        // onResult.
        isResume = false
        // A caller waiting for photos gets the plain list back with code 601, and this screen
        // closes.
        if (isagin != 0) {
            val MyPhoto = Photo(photos)
            val intent = Intent()
            intent.putExtra("photos", MyPhoto)
            setResult(601, intent)
            finish()
        } else {
            val times = System.currentTimeMillis()
            var name = ""
            var mActionContent: String?
            when (contentType) {
                0 -> {
                    name = "文档扫描"
                    mActionContent = null
                }

                1 -> {
                    name = "拍图识字"
                    mActionContent = null
                }

                2 -> {
                    name = "证件扫描"
                    mActionContent = null
                }

                3 -> {
                    name = "二维码扫描"
                    mActionContent = actionContent
                }

                4 -> {
                    name = "添加水印"
                    mActionContent = null
                }

                5 -> {
                    name = "拍照翻译"
                    mActionContent = null
                }

                else -> mActionContent = null
            }

            // Built from the photo paths, the mode name, a title of that name plus the formatted
            // time, the card type or an empty string, and the time in milliseconds; empty action
            // content is stored as null.
            val MyPhoto = Photo(
                photos, name,
                "$name${SMJLDateUtils.convertMsToDate1(times)}",
                cardType ?: "", 0, times, null,
                if (mActionContent.isNullOrEmpty()) {
                    null
                } else {
                    mActionContent
                }
            )
            // Resets the shooting state before leaving; because aginOld assigns a new list, the
            // Photo built above keeps its paths.
            aginOld()
            // Translation mode opens the translation screen with the chosen language pair; every
            // other mode opens the preview. Both use request 998, and the result codes 999 and 599
            // are handled in onActivityResult.
            if (contentType == 5) {
                startActivityForResult(
                    Intent(this, SMJLTranslationActivity::class.java)
                        .putExtra("photos", MyPhoto)
                        .putExtra("contentType", contentType)
                        .putExtra("from", from).putExtra("to", to)
                        .putExtra("fromTxt", fromTxt).putExtra("toTxt", toTxt),
                    998
                )
            } else {
                startActivityForResult(
                    Intent(this, SMJLPhotoPreviewActivity::class.java)
                        .putExtra("photos", MyPhoto)
                        .putExtra("contentType", contentType)
                        .putExtra("cardType", cardType)
                    , 998
                )
            }
        }
    }

    fun onResult(result: String?) {
        // Acts only in QR mode, only while resumed and only on non-empty text; any other call is
        // ignored.
        if (!result.isNullOrEmpty() && isResume) {
            if (contentType == 3) {
                //二维码
                toPreview(result)
            }
        }
    }

    override fun startObserve() {
        // Tabs are added before the listener is attached, so the automatic selection of the first
        // added tab does not open the switch dialog.
        mViewModel.functions.observe(this) { list ->
            list?.forEach { addTab(it) }
            findViewById<TabLayout>(R.id.tab_function).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val position = tab?.position ?: return
                    // Reselecting the current mode, as the posted restore from showFunciton(-1) or
                    // a cancelled switch does, does not prompt.
                    if (position != contentType) {
                        showCommonTipDialog(0, position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
            // Highlights the launching mode's tab and lays out its controls.
            showFunciton(-1)
        }
        mViewModel.cardTypes.observe(this) {
            if (it != null) {
                // The adapter is attached only once card data arrives.
                findViewById<RecyclerView>(R.id.ry_child_function).adapter = mAdapter
                mAdapter.setNewInstance(it)
                //拿去第一个做默认选项

                if (isagin == 0 && cardType.isNullOrEmpty()) {
                    // With no card type chosen yet, the first card type is the default, so an empty
                    // list throws here.
                    showTakeCardTipDialog(mAdapter.data[0].type!!)
                } else {
                    cardType?.let {
                        // Maps the preset card name to a fixed index for updateItem; for example,
                        // 身份证 gives 1, and any name not listed gives 0, the same as 银行卡.
                        val type = when (it) {
                            "户口本(双拼)" -> {
                                3
                            }

                            "户口本" -> {
                                2
                            }

                            "身份证" -> {
                                1
                            }

                            "驾驶证" -> {
                                5
                            }

                            "护照" -> {
                                4
                            }

                            "银行卡" -> {
                                0
                            }

                            "卡证(双拼)" -> {
                                8
                            }

                            "卡证" -> {
                                7
                            }

                            "行驶证" -> {
                                6
                            }

                            else -> {
                                0
                            }
                        }
                        mAdapter.updateItem(type)
                        // Reapplies the overlay and shot limit for the preset card.
                        showCardMarket(it, false)
                    }
                }
            }
        }
    }


    /**
     * Camera permission requested before shooting.
     */
    val ss = arrayOf(Manifest.permission.CAMERA)
    /**
     * Storage permissions requested before opening the main album.
     */
    val ss1 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Count supplied by the caller. It becomes numberTip whenever isagin is non-zero, is forwarded
     * to the album, and translation mode forces it to 1.
     */
    private var isSelectorqNumber: Int = 0


    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // requestEach emits once per permission, here only once. A grant calls startCamera, which
        // binds with the current contentType; both denial branches show the same settings dialog.
        RxPermissions(this)
            .requestEach(*ss)
            .subscribe {
                if (it.granted) {
                    startCamera()
                } else if (it.shouldShowRequestPermissionRationale) {
                    showWaringDialog()
                } else {
                    showWaringDialog()
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2() {
        // requestEachCombined emits one result that is granted only if both storage permissions
        // are granted; otherwise the settings dialog is shown.
        RxPermissions(this)
            .requestEachCombined(*ss1)
            .subscribe {
                if (it.granted) {
                    startActivityForResult(
                        Intent(
                            this@SMJLCameraNewActivity,
                            SMJLPhotoAlbumActivity::class.java
                        ).putExtra("isagin", isagin)
                            .putExtra("cardType", cardType)
                            .putExtra("contentType", contentType)
                            .putExtra("isSelectorqNumber", isSelectorqNumber),
                        700
                    )
                } else if (it.shouldShowRequestPermissionRationale) {
                    showWaringDialog()
                } else {
                    showWaringDialog()
                }
            }

    }

    fun showMorePhoto() {
        // Shows the number of shots and loads the last path as the thumbnail; with no shots only
        // the count changes.
        findViewById<TextView>(R.id.tv_phone_number).text = photos.size.toString()
        if (!photos.isNullOrEmpty() && photos.size > 0) {
            Glide.with(this)
                .load(photos[photos.size - 1]).into(findViewById<ImageView>(R.id.iv_top_phone))
        }
    }

    private var commonTipDialog: CommonTipDialogJL? = null
    private var cardTipDialog: CommonTipDialogJL? = null

    private var lastTabPosition = 0

    fun showCommonTipDialog(type: Int, tabPosition: Int = 0) {
        if (!photos.isNullOrEmpty() && photos.size > 0) {
            // Built only once and reused, so its constructor message comes from the first call;
            // setType below is given the message for the current type.
            commonTipDialog = commonTipDialog ?: CommonTipDialogJL(
                this, "提示", if (type == 0) {
                    "切换将放弃已拍摄页面，确定切换吗？"
                } else {
                    "返回将放弃已拍摄页面，确认返回吗？"
                }
            )
            // Types are 0 for a tab switch, 1 for single mode, 2 for multi mode, 3 for the card
            // back button and 4 for leaving; the confirm and cancel listeners are replaced on each
            // call.
            commonTipDialog?.setConfirmListen(object : CommonTipDialogJL.OnClickListen {
                override fun onClickConfrim() {
                    if (type == 4) {
                        finish()
                    } else {
                        // contentType changes before aginOld and showFunciton, so both work with
                        // the new mode.
                        if (type == 0) contentType = tabPosition
                        aginOld()
                        // Tab switches and any action in ID mode skip updateSingleType; in ID
                        // mode, types 1 and 2 only reset the shots.
                        if (type == 0 || contentType == 2) {
                            when (type) {
                                0 -> {
                                    lastTabPosition = tabPosition
                                    showFunciton(tabPosition)
                                }

                                3 -> {
                                    findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
                                }
                            }
                        } else {
                            // Outside ID mode, types 1 and 2 set the toggle styling; any type
                            // other than 1 gets multi mode.
                            updateSingleType(type)
                            ToastUtils.showShort(if (type == 1) "启用单张拍摄" else "启用多张拍摄")
                        }
                    }

                }
            })
            commonTipDialog?.setCancleListen(object : CommonTipDialogJL.OnCancleClickListen {
                override fun onClickCancle() {
                    // Cancelling a tab switch posts a runnable built with the previously active
                    // tab, so the tab bar returns to the mode still shown.
                    if (type == 0) {
                        //仍旧是原来的Tab
                        val tabAt =
                            findViewById<TabLayout>(R.id.tab_function).getTabAt(lastTabPosition)
                        if (tabAt != null) {
                            findViewById<TabLayout>(R.id.tab_function).post(CancelTabSelectRunnable(tabAt))
                        }
                    }
                }
            })

            commonTipDialog?.show()
            commonTipDialog?.setType(if (type == 0) "切换将放弃已拍摄页面，确定切换吗？" else "返回将放弃已拍摄页面，确认返回吗？")
        } else {
            // With no shots taken, the action happens at once; any type other than 0 to 3, such as
            // 4 from back, closes the screen.
            when (type) {
                1, 2 -> {
                    updateSingleType(type)
                    ToastUtils.showShort(if (type == 1) "启用单张拍摄" else "启用多张拍摄")
                }
                3 -> {
                    aginOld()
                    findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
                }
                0 -> {
                    // The remembered tab and the mode are updated before aginOld and showFunciton,
                    // for the same reason as in the confirm branch.
                    lastTabPosition = tabPosition
                    contentType = tabPosition
                    aginOld()
                    showFunciton(tabPosition)
                }
                else -> {
                    finish()
                }
            }
        }

    }

    private fun updateSingleType(type: Int) {
        // Only type 1 selects single mode; every other value styles multi mode as selected.
        if (type == 1) {
            findViewById<TextView>(R.id.rb_take_single).isSelected = true
            findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
            findViewById<TextView>(R.id.rb_take_single)
                .setTextColor(resources.getColor(R.color.color333333))
            findViewById<TextView>(R.id.rb_take_single)
                .setBackgroundResource(R.drawable.shape_fff_15)

            findViewById<RadioButton>(R.id.rb_take_more)
                .setTextColor(resources.getColor(R.color.color_FFFFFF))
            findViewById<RadioButton>(R.id.rb_take_more)
                .setBackgroundResource(R.color.transparent)

        } else {
            findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
            findViewById<TextView>(R.id.rb_take_single).isSelected = false

            findViewById<RadioButton>(R.id.rb_take_more)
                .setTextColor(resources.getColor(R.color.color333333))
            findViewById<RadioButton>(R.id.rb_take_more)
                .setBackgroundResource(R.drawable.shape_fff_15)

            findViewById<TextView>(R.id.rb_take_single)
                .setTextColor(resources.getColor(R.color.color_FFFFFF))
            findViewById<TextView>(R.id.rb_take_single)
                .setBackgroundResource(R.color.transparent)
        }
    }

    fun showFunciton(index: Int) {

        // -1 restores the tab for the current contentType. tabNames must already hold that index;
        // when isagin is non-zero the highlight goes to index 0 instead.
        if (index == -1) {
            //恢复当前 contentType 对应的 Tab
            val mIndex =
                if (isagin != 0) 0 else contentType
            tabNames[mIndex].setTextColor(resources.getColor(R.color.colorAccent))
            val tabAt = findViewById<TabLayout>(R.id.tab_function).getTabAt(contentType)
            if (tabAt != null) {
                // Selection is posted so it runs after the new tabs are laid out.
                findViewById<TabLayout>(R.id.tab_function).post(ShowFunctionTabRunnable(tabAt))
            }
        } else {
            for (i in tabNames.indices) {
                if (index == i) {
                    tabNames[i].setTextColor(resources.getColor(R.color.colorAccent))
                } else {
                    tabNames[i].setTextColor(resources.getColor(R.color.color_666666))

                }
            }
        }

        // Lays out the controls for the mode in contentType. Each branch also compares isQr with
        // what the mode needs and asks for the camera permission when they differ, so the grant
        // restarts the camera with the right analyzer.
        when (contentType) {
            0 -> {
                // Leaving QR mode rebinds the camera with the analyzer that drops frames.
                if (isQr) {
                    checkAndRequestPermission()
                }
                findViewById<ImageView>(R.id.iv_cameta_light).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_cameta_gril).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.ry_child_function).visibility = View.GONE
                findViewById<SMJLAutoScannerView>(R.id.scanner_view).visibility = View.GONE
                findViewById<TextView>(R.id.tv_card_back).visibility = View.GONE
                findViewById<TextView>(R.id.album_button).visibility = View.VISIBLE
                findViewById<TextView>(R.id.album_button_one).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_card_market).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ry_bottom_function).setBackgroundColor(
                    resources.getColor(R.color.color_FFFFFF)
                )
                // Document mode: a normal launch allows 20 shots with the toggle shown; a
                // caller-driven launch uses isSelectorqNumber, and isagin 1 hides the toggle and
                // forces single mode.
                if (isagin == 0) {
                    numberTip = 20
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.VISIBLE
                }else{
                    numberTip = isSelectorqNumber
                    if (isagin == 1) {
                        findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
                        findViewById<TextView>(R.id.rb_take_single).isSelected = true
                        findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
                    } else {
                        findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.VISIBLE
                    }
                }
                findViewById<RelativeLayout>(R.id.ly_translation).visibility = View.GONE
            }
            1 -> {
                if (isQr) {
                    checkAndRequestPermission()
                }
                findViewById<ImageView>(R.id.iv_cameta_light).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_cameta_gril).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.ry_child_function).visibility = View.GONE
                findViewById<SMJLAutoScannerView>(R.id.scanner_view).visibility = View.GONE
                findViewById<TextView>(R.id.tv_card_back).visibility = View.GONE
                findViewById<TextView>(R.id.album_button).visibility = View.VISIBLE
                findViewById<TextView>(R.id.album_button_one).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_card_market).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ry_bottom_function).setBackgroundColor(
                    resources.getColor(R.color.color_FFFFFF)
                )
                // Unlike document mode, any isagin other than 1 keeps the limit of 20 here.
                if (isagin != 1) {
                    numberTip = 20
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.VISIBLE
                }else{
                    numberTip = isSelectorqNumber
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
                    findViewById<TextView>(R.id.rb_take_single).isSelected = true
                    findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
                }
                findViewById<RelativeLayout>(R.id.ly_translation).visibility = View.GONE
            }
            // ID mode shows the card type list; ly_camera and numberTip follow from it and
            // addcardMarket.
            2 -> {
                //证件拍摄
                if (isQr) {
                    checkAndRequestPermission()
                }
                findViewById<RecyclerView>(R.id.ry_child_function).visibility = View.VISIBLE
                // Card data arrives through the cardTypes observer in startObserve, which picks
                // the card and applies addcardMarket.
                mViewModel.getCardType()
                findViewById<ImageView>(R.id.iv_cameta_light).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_cameta_gril).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
                findViewById<SMJLAutoScannerView>(R.id.scanner_view).visibility = View.GONE
                findViewById<TextView>(R.id.tv_card_back).visibility = View.GONE
                findViewById<TextView>(R.id.album_button).visibility = View.VISIBLE
                findViewById<TextView>(R.id.album_button_one).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_card_market).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ry_bottom_function).setBackgroundColor(
                    resources.getColor(R.color.color_f5f5f5)
                )
                findViewById<RelativeLayout>(R.id.ly_translation).visibility = View.GONE
            }
            3 -> {
                // Entering QR mode rebinds with the QR analyzer, hides flash, grid, shutter row
                // and mode toggle, and shows the scanner view.
                if (!isQr) {
                    checkAndRequestPermission()
                }
                findViewById<ImageView>(R.id.iv_cameta_light).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_cameta_gril).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ly_camera).visibility = View.GONE
                findViewById<RecyclerView>(R.id.ry_child_function).visibility = View.GONE
                findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
                findViewById<SMJLAutoScannerView>(R.id.scanner_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_card_back).visibility = View.GONE
                findViewById<TextView>(R.id.album_button).visibility = View.VISIBLE
                findViewById<TextView>(R.id.album_button_one).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_card_market).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ry_bottom_function).setBackgroundColor(
                    resources.getColor(R.color.color_FFFFFF)
                )
                findViewById<RelativeLayout>(R.id.ly_translation).visibility = View.GONE
            }
            4 -> {
                if (isQr) {
                    checkAndRequestPermission()
                }
                findViewById<ImageView>(R.id.iv_cameta_light).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_cameta_gril).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.ry_child_function).visibility = View.GONE
                findViewById<SMJLAutoScannerView>(R.id.scanner_view).visibility = View.GONE
                findViewById<TextView>(R.id.tv_card_back).visibility = View.GONE
                findViewById<TextView>(R.id.album_button).visibility = View.VISIBLE
                findViewById<TextView>(R.id.album_button_one).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_card_market).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ry_bottom_function).setBackgroundColor(
                    resources.getColor(R.color.color_FFFFFF)
                )
                // Same limit rule as the recognition mode: any isagin other than 1 keeps 20 shots.
                if (isagin != 1) {
                    numberTip = 20
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.VISIBLE
                }else{
                    numberTip = isSelectorqNumber
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
                    findViewById<TextView>(R.id.rb_take_single).isSelected = true
                    findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
                }
                findViewById<RelativeLayout>(R.id.ly_translation).visibility = View.GONE
            }
            5 -> {
                //增加一个翻译按钮
                if (isQr) {
                    checkAndRequestPermission()
                }
                findViewById<ImageView>(R.id.iv_cameta_light).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_cameta_gril).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.ry_child_function).visibility = View.GONE
                findViewById<SMJLAutoScannerView>(R.id.scanner_view).visibility = View.GONE
                findViewById<TextView>(R.id.tv_card_back).visibility = View.GONE
                findViewById<TextView>(R.id.album_button).visibility = View.VISIBLE
                findViewById<TextView>(R.id.album_button_one).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_card_market).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ry_bottom_function).setBackgroundColor(
                    resources.getColor(R.color.color_FFFFFF)
                )
                //拍照翻译
                numberTip = 1
                // Translation takes exactly one shot: the limit is 1, the album is also told 1,
                // and single mode is forced below.
                isSelectorqNumber = 1
                //不可切换类型
                findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
                // Only this mode shows the language row.
                findViewById<RelativeLayout>(R.id.ly_translation).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rb_take_single).isSelected = true
                findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
            }
        }
    }


    override fun onBackPressed() {
        // Back follows the same path as the back icon: it asks first when shots would be lost,
        // otherwise it closes.
        showCommonTipDialog(4)
    }

    override fun onDestroy() {
        // Stops the shared background thread and removes the display and orientation listeners
        // added at start.
        super.onDestroy()
        // Shut down our background executor
        cameraExecutor.shutdown()
        // Unregister the broadcast receivers and listeners
        displayManager.unregisterDisplayListener(displayListener)

        orientationEventListener.disable()
    }

    override fun onPause() {
        super.onPause()
        // Unbinds only if a provider exists, and only then marks the pause for onResume.
        cameraProvider?.let {
            isPauese = true
            it.unbindAll()
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume so onResult handles QR results again.
        isResume = true
        // Rebinds only after an onPause that unbound and only with camera permission; the flag is
        // cleared either way.
        if (isPauese) {
            if (ContextCompat.checkSelfPermission(
                    this@SMJLCameraNewActivity,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startCamera()
            }
            isPauese = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops QR results from being handled while the screen is hidden.
        isResume = false
    }

    override fun onStart() {
        super.onStart()
        // Make sure that our listener is enabled
        orientationEventListener.enable()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception thrown while handling a result is discarded, including a missing "photos"
        // extra.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Returning from the settings page always runs the camera request again, even when
            // storage was the permission refused.
            if (requestCode == 799) {
                checkAndRequestPermission()
            }
            // The album answers with code 701 and a Photo; a caller-driven launch passes it
            // straight back, otherwise it goes to translation or preview like toPreview.
            if (requestCode == 700 && resultCode == 701 && data != null) {
                // A missing extra throws here and is dropped by the catch below.
                val photos = data.getParcelableExtra<Photo>("photos")!!
                if (isagin != 0) {
                    val intent = Intent()
                    intent.putExtra("photos", photos)
                    setResult(601, intent)
                    finish()
                } else {
                    if (contentType == 5) {
                        startActivityForResult(
                            Intent(this, SMJLTranslationActivity::class.java).putExtra(
                                "photos",
                                photos
                            )
                                .putExtra("contentType", contentType)
                                .putExtra("from", from).putExtra("to", to)
                                .putExtra("fromTxt", fromTxt).putExtra("toTxt", toTxt), 998
                        )
                        // Resets the shots after the next screen is started.
                        aginOld()
                    } else {
                        startActivityForResult(
                            Intent(this, SMJLPhotoPreviewActivity::class.java)
                                .putExtra("photos", photos)
                                .putExtra("contentType", contentType)
                                .putExtra("cardType", cardType)
                            , 998
                        )
                        aginOld()
                    }
                }
            }
            // Checked for any request code. Modes 0, 2 and 4 pass the returned Photo on to the
            // save screen and close, but stay open if the extra is missing.
            if (resultCode == 999) {

                when (contentType) {
                    0 -> {
                        data?.getParcelableExtra<Photo>("photos")?.let {
                            // 文档扫描
                            startActivity(
                                Intent(
                                    this,
                                    SMJLScanSaveActivity::class.java
                                ).putExtra("photos", it).putExtra("contentType", contentType)
                            )
                            finish()
                        }
                    }
                    2 -> {
                        // 证件扫描
                        data?.getParcelableExtra<Photo>("photos")?.let {
                            startActivity(
                                Intent(
                                    this,
                                    SMJLScanSaveActivity::class.java
                                ).putExtra("photos", it).putExtra("contentType", contentType)
                                    .putExtra("cardType", cardType)
                            )
                            finish()
                        }
                    }
                    // Recognition and translation modes simply close on this code.
                    1 -> {
                        // 拍图识字
                        finish()
                    }
                    4 -> {
                        data?.getParcelableExtra<Photo>("photos")?.let {
                            startActivity(
                                Intent(
                                    this,
                                    SMJLScanSaveActivity::class.java
                                ).putExtra("photos", it).putExtra("contentType", contentType)
                            )
                            finish()
                        }
                    }
                    5 -> {
                        //拍照翻译
                        finish()
                    }
                }
            }
            // Code 599 from any started screen closes this one.
            if (resultCode == 599) {
                finish()
            }
        } catch (e: Exception) {
        }
    }

    override fun initVM(): CameraViewModel {
        // The view model comes from Koin.
        return getViewModel()
    }

    /**
     * The layout that holds every view this activity looks up.
     */
    override fun setLayoutId(): Int = R.layout.activity_camera_new

    override fun initData() {

    }

}
