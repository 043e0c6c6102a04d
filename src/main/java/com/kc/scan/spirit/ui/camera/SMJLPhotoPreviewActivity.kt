/*
 * Shows the pages handed over in the intent and lets the user retake, watermark, export or confirm
 * them. initView reads the extras and uses contentType to choose the views and buttons shown. For
 * text recognition it starts recognise, which reads the pages one at a time and writes the joined
 * text into photos. A retake comes back through onActivityResult, which replaces one page and
 * redoes the display and recognition.
 */
package com.kc.scan.spirit.ui.camera

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.kc.scan.spirit.R
import com.kc.scan.spirit.adapter.SMJLPhotoPreviewAdapter
import com.kc.scan.spirit.bean.HistoryBean
import com.kc.scan.spirit.bean.SupScanBean
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.dialog.CommonTipDialogJL
import com.kc.scan.spirit.dialog.EditContentDialog
import com.kc.scan.spirit.dialog.ProgressDialog
import com.kc.scan.spirit.ext.drawTextToBitmap
import com.kc.scan.spirit.ext.saveBitmap
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.ui.zsscan.FileUtilSMJL
import com.kc.scan.spirit.ui.zsscan.OcrUtilSMJL
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.util.ScanResultUtils
import java.io.File

/**
 * Preview of the pages just taken or picked (or of a document's pages when isEdit): retake a page
 * (RetakeListener), watermark all pages (EditWatermarkListener), export a QR code's text
 * (ExportPdfListener; for photo text recognition, contentType 1, the text recognised on the pages).
 * Confirm returns the pages with 999 (1009 when editing); a QR code, which has
 * nothing to save, closes the camera with 599.
 */
class SMJLPhotoPreviewActivity : BaseActivity() {
    var photos: Photo? = null
    /**
     * 1 is photo text recognition, 2 a card scan and 3 a QR code; any other value shows only the
     * page pager.
     */
    var contentType = 0
    var cardType: String? = null
    private var isEdit = false
    var commonTipDialog: CommonTipDialogJL? = null
    var editContentDialog: EditContentDialog? = null
    var dialog: ProgressDialog? = null

    /** The page a retake replaces. */
    var aginIndex = 0

    /** The watermarked pages, when a watermark is set; copyPhotos are those shown on a two-sided card. */
    var marketPhotos: Photo? = null
    var copyPhotos: Photo? = null
    val mAdapter by lazy { SMJLPhotoPreviewAdapter(this) }

    /**
     * A null cardType counts as empty and so is never two-sided.
     */
    private val isTwoSided get() = contentType == 2 && (cardType ?: "").let { it.contains("身份证") || it.contains("户口本(双拼)") || it.contains("卡证(双拼)") }

    override fun setLayoutId(): Int = R.layout.activity_photo_preview

    override fun initView(savedInstanceState: Bundle?) {
        SMJLStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        photos = intent.getParcelableExtra("photos")
        contentType = intent.getIntExtra("contentType", 0)
        cardType = intent.getStringExtra("cardType")
        isEdit = intent.getBooleanExtra("isEdit", false)
        findViewById<TextView>(R.id.tv_title).text = photos?.title
        findViewById<ViewPager2>(R.id.imgs_viewpager).adapter = mAdapter
        showPages()
        // A QR code hides retake and watermark, and both a QR code and photo text recognition show
        // the text view and the export button.
        val qr = contentType == 3
        val showsText = qr || contentType == 1
        findViewById<TextView>(R.id.tv_qr_text).apply { visibility = if (showsText) View.VISIBLE else View.GONE; text = photos?.qrtext }
        findViewById<View>(R.id.tv_export).visibility = if (showsText) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_retake).visibility = if (qr) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_watermark).visibility = if (qr) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        RxUtils.doubleClick(findViewById(R.id.tv_retake), RetakeListener(this))
        RxUtils.doubleClick(findViewById(R.id.tv_watermark), EditWatermarkListener(this))
        RxUtils.doubleClick(findViewById(R.id.tv_export), ExportPdfListener(this))
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // isEdit is checked first, so editing a QR code still returns 1009; marketPhotos
            // replaces photos once a watermark has been drawn.
            setResult(if (isEdit) 1009 else if (qr) 599 else 999, Intent().putExtra("photos", marketPhotos ?: photos))
            finish()
        }
        recognise()
    }

    /** Photo text recognition: each page's words, a line each, shown and kept as photos.qrtext and in the history. */
    private fun recognise() {
        if (contentType != 1) return
        // Recognition waits for the OCR token; a null or empty token ends it with no text and no
        // message.
        OcrUtilSMJL.initOcr(this, tokenListener = object : OcrUtilSMJL.TokenListener {
            override fun onResult(token: String?) {
                if (!token.isNullOrEmpty()) recognise(0, "")
            }
        })
    }

    /**
     * Each page starts only from the previous page's result callback, so pages run in order and
     * their words are joined by line breaks. Past the last page, or with no pages, the text is
     * stored and shown on the UI thread; pages reading A and then B end as A and B on two lines.
     */
    private fun recognise(index: Int, text: String) {
        val path = photos?.paths?.getOrNull(index) ?: return runOnUiThread {
            photos?.qrtext = text
            findViewById<TextView>(R.id.tv_qr_text).text = text
        }
        OCR.getInstance(this).recognizeGeneralBasic(GeneralBasicParams().apply { imageFile = File(path) }, object : OnResultListener<GeneralResult> {
            override fun onResult(result: GeneralResult) {
                val bean = Gson().fromJson(result.jsonRes, SupScanBean::class.java)
                // A missing result list gives an empty string, and a missing entry gives an empty
                // line.
                val words = bean.words_result?.joinToString("\n") { it.words ?: "" } ?: ""
                ScanResultUtils.insertHistory(HistoryBean(bean.log_id, words))
                recognise(index + 1, if (text.isEmpty()) words else "$text\n$words")
            }

            // An error stops the chain at this page, so qrtext and the text view keep what they
            // had.
            override fun onError(error: OCRError) {
                runOnUiThread { Toast.makeText(this@SMJLPhotoPreviewActivity, "识别失败: ${error.message}", Toast.LENGTH_SHORT).show() }
            }
        })
    }

    private fun showPages() {
        val paths = photos?.paths ?: return
        mAdapter.setNewInstance(paths)
        findViewById<View>(R.id.ly_card).visibility = if (isTwoSided) View.VISIBLE else View.GONE
        findViewById<View>(R.id.imgs_viewpager).visibility = if (isTwoSided || contentType == 3) View.GONE else View.VISIBLE
        // The first path goes to iv_one and every later one to iv_two, so with more than two pages
        // the last one is shown.
        if (isTwoSided) paths.forEachIndexed { i, path -> Glide.with(this).load(path).into(findViewById(if (i == 0) R.id.iv_one else R.id.iv_two)) }
    }

    fun updateProgress(value: Int) {
        dialog?.takeIf { it.dialog?.isShowing == true }?.updateProgress(value, photos?.paths?.size ?: 0)
    }

    /** Draws the watermark on page index and puts the new picture in its place in marketPhotos. */
    fun addMarket(bitmap: Bitmap, text: String, index: Int) {
        val file = FileUtilSMJL.getSaveFile(this, "${System.currentTimeMillis()}_$index.jpg")
        // The path is replaced only when saving succeeds, and nothing is stored while marketPhotos
        // is null.
        if (saveBitmap(drawTextToBitmap(this, bitmap, text), file)) marketPhotos?.paths?.set(index, file.absolutePath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val retaken = data?.getParcelableExtra<Photo>("photos")?.paths?.firstOrNull()
        // The 600/601 pair is the retake round trip; only the first returned path is used, and it
        // replaces the page at aginIndex.
        if (requestCode == 600 && resultCode == 601 && retaken != null) {
            photos?.paths?.set(aginIndex, retaken)
            // The watermarks were drawn on the old pages, so they are dropped, and confirm returns
            // photos until a new watermark is made.
            marketPhotos = null
            showPages()
            // Recognition reruns over every page because one page changed; for other contentTypes
            // it does nothing.
            recognise()
        }
    }

    override fun initData() {}
}
