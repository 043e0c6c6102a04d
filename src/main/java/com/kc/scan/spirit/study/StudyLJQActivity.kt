/*
 * Camera screen that shows a live back-camera preview, lets the user freeze it into a saved photo,
 * and then return to live mode. startCamera gets the ProcessCameraProvider asynchronously and, on
 * the main thread, rebuilds and binds the preview, capture and analysis use cases. It stores them
 * in fields that the lock button, takePicture and the display listener read. The type field tracks
 * the mode, and the pause flag makes onResume rebind only after onPause really unbound a provider.
 * initData must run before any capture, because it creates the cameraExecutor that the analyzer
 * and the capture callback use.
 */
package com.kc.scan.spirit.study

import android.annotation.SuppressLint
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil

import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StudyLJQActivity : BaseActivity() {

    /**
     * Created on the first help tap and reused afterwards, so repeated taps show the same
     * instance.
     */
    private var dialog: CLHelpDialog? = null
    /**
     * 0 while the preview is live and 1 after a lock; onError resets it to 0.
     */
    private var type = 0
    /**
     * Set only when onPause unbound an existing provider, so onResume skips startCamera when no
     * provider was ever obtained.
     */
    private var isPauese = false

    override fun setLayoutId(): Int {
        return R.layout.activity_study_ljq
    }

    override fun initView(savedInstanceState: Bundle?) {
        SMJLStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_ljq_top))
        SMJLStatusBarUtil.darkMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        RxUtils.doubleClick(
            findViewById<ImageView>(R.id.iv_sm),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    if (dialog == null) {
                        dialog = CLHelpDialog(this@StudyLJQActivity)
                    }
                    dialog?.show()
                }
            }
        )
        RxUtils.doubleClick(
            findViewById<Button>(R.id.bt_down),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Each tap flips the mode. Locking captures a photo, and re-measuring hides
                    // the photo and restarts the camera. Until startCamera's listener has made
                    // imageCapture there is nothing to lock, and the tap is ignored.
                    if (type == 0) {
                        if (imageCapture == null) return
                        type = 1
                        findViewById<Button>(R.id.bt_down).text = "重新测量"
                        takePicture()
                    } else {
                        type = 0
                        findViewById<Button>(R.id.bt_down).text = "锁定"
                        findViewById<ImageView>(R.id.iv_img).visibility = View.GONE
                        startCamera()
                    }
                }
            }
        )
    }

    var cameraProvider: ProcessCameraProvider? = null
    var preview: Preview? = null                //预览
    var imageCapture: ImageCapture? = null      //用来拍照;
    /**
     * Single background thread shared by the frame analyzer and the capture callback; it is
     * created in initData and shut down in onDestroy.
     */
    lateinit var cameraExecutor: ExecutorService
    /**
     * Stays -1 until the posted task reads the preview's display, so onDisplayChanged matches no
     * display before then.
     */
    private var displayId: Int = -1
    override fun initData() {
        cameraExecutor = Executors.newSingleThreadExecutor()
        displayManager.registerDisplayListener(displayListener, null)
        // Posted because the view has no display until it is attached; reading display directly
        // here could give null.
        findViewById<PreviewView>(R.id.camera_previewView).post {
            displayId = findViewById<PreviewView>(R.id.camera_previewView).display.displayId
        }
        startCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onPause() {
        super.onPause()
        if (cameraProvider != null) {
            isPauese = true
            cameraProvider?.unbindAll()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPauese) {
            startCamera()
            isPauese = false
        }
    }

    /**
     * 启动相机
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so findViewById, Toast and the field writes
        // happen on the UI thread. If getting the provider fails, it shows a toast and returns
        // with the fields left as they were.
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            }

            val targetResolution = Size(1080, 1920)

            // 预览
            val rotation = if (findViewById<PreviewView>(R.id.camera_previewView).display != null) {
                findViewById<PreviewView>(R.id.camera_previewView).display.rotation
            } else {
                Surface.ROTATION_0
            }
            // 配置相机 cameraProvider
            val cameraProvider1 = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")
            // 相机预览 preview
            preview = Preview.Builder()
                .setTargetRotation(rotation)
                .setTargetResolution(targetResolution)
                .build()

            // 相机拍照 imageCapture
            imageCapture = ImageCapture.Builder()
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetRotation(rotation)
                .setTargetResolution(targetResolution)
                .build()

            // 配置CameraSelector，使用后置摄像头
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // 创建一个 ImageAnalysis Builder
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(targetResolution)
                .setTargetRotation(rotation)
                .build()
            // Closing each frame releases it, so CameraX can deliver the next one.
            imageAnalysis.setAnalyzer(cameraExecutor, ImageAnalysis.Analyzer { image ->
                val imageInfo = image.imageInfo
                imageInfo.rotationDegrees
                image.close()
            })
            // 取消之前的绑定
            cameraProvider1.unbindAll()
            // The unbindAll just before this clears the use cases bound by an earlier call, so
            // relocking or resuming rebinds one fresh set. A bind failure is only logged, and
            // setSurfaceProvider is then skipped.
            try {
                // 绑定到当前的 活动监视器
                cameraProvider1.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalysis)
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.camera_previewView).surfaceProvider);
            } catch (exc: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }


    /**
     * 拍照功能
     */
    private fun takePicture() {
        // Throws if called before startCamera's listener has assigned imageCapture; the lock button
        // waits for it.
        val imageCapture1: ImageCapture =
            imageCapture ?: throw IllegalStateException("Camera initialization failed.")
        // isReversedHorizontal is set to false so the saved image is not mirrored.
        val metadata = ImageCapture.Metadata()
        metadata.isReversedHorizontal = false
        // Create output options object which contains file + metadata
        val photoFile = FileUtilSup.getSaveFile(this, System.currentTimeMillis().toString() + ".png")
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(photoFile)
            .setMetadata(metadata)
            .build()

        // Callbacks run on cameraExecutor, so each one switches back to the UI thread before
        // touching views or the provider.
        imageCapture1.takePicture(outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                runOnUiThread {
                    findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                    // Unbinding stops the live preview, so the still photo in iv_img stays on
                    // screen until re-measure calls startCamera.
                    cameraProvider?.unbindAll()
                    Glide.with(this@StudyLJQActivity).load(photoFile.absolutePath).into(findViewById<ImageView>(R.id.iv_img))
                }
            }

            // The camera is still bound, so the live mode comes back with the failure shown.
            override fun onError(exception: ImageCaptureException) {
                exception?.message
                exception?.printStackTrace()
                runOnUiThread {
                    type = 0
                    findViewById<Button>(R.id.bt_down).text = "锁定"
                    Toast.makeText(this@StudyLJQActivity, "拍照失败", Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    /**
     * Lazy, so the system service is fetched on first use in initData, when the activity already
     * has a context.
     */
    private val displayManager: DisplayManager by lazy {
        getSystemService(DISPLAY_SERVICE) as DisplayManager
    }
    /**
     * Registered in initData with a null handler, so callbacks arrive on the looper of the thread
     * that registered it, the main thread. It is unregistered in onDestroy.
     */
    private val displayListener = object : DisplayManager.DisplayListener {

        override fun onDisplayAdded(d: Int) {
        }

        override fun onDisplayChanged(id: Int) {
            findViewById<PreviewView>(R.id.camera_previewView)?.let { view ->
                if (displayId == id) {
                    Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                    imageCapture?.targetRotation = view.display.rotation
                }
            }
        }

        override fun onDisplayRemoved(d: Int) {
        }
    }


}
