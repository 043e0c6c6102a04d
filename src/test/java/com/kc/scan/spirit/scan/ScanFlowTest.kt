/*
 * Walks the scanning flows end to end: capture, multi-shot, mode and tab switches, QR and text
 * recognition, album import, preview retake and watermark, the document detail, the save screen's
 * PDF, share and gallery export, translation, permission refusal and two-sided cards. Each camera
 * test writes a small bitmap and puts its path in the camera.picture property before building
 * SMJLCameraNewActivity. Screens are chained by hand: started takes the next intent, open builds
 * that activity, and receiveResult feeds results back. Media is registered under the MediaStore
 * authority to list album files and record gallery inserts. tearDown clears both properties, stops
 * Koin and resets FileProvider.
 */
package com.kc.scan.spirit.scan

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.kc.scan.spirit.R
import com.kc.scan.spirit.adapter.SMJLFolderAdapter
import com.kc.scan.spirit.dao.AppDatabase
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.ui.camera.ImageInfoAnalyzer
import com.kc.scan.spirit.ui.camera.SMJLCameraNewActivity
import com.kc.scan.spirit.ui.camera.SMJLPhotoAlbumActivity
import com.kc.scan.spirit.ui.camera.SMJLPhotoPreviewActivity
import com.kc.scan.spirit.ui.home.SMJLScanComplateActivity
import com.kc.scan.spirit.ui.home.SMJLScanSaveActivity
import com.kc.scan.spirit.ui.home.SMJLTranslationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
class ScanFlowTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Cleared so a later test never sees this test's picture or server address.
        System.clearProperty("camera.picture")
        System.clearProperty("spirit.api.url")
        stopKoin()
        // The cache is reset after each test too, because these tests share files through
        // FileProvider.
        com.kc.scan.spirit.home.forgetFileProviderRoots()
    }

    /**
     * Polls like until but with 20 ms sleeps and a caller-chosen number of tries. After the last
     * try it checks once more and fails with "timed out".
     */
    private fun waitFor(tries: Int = 300, condition: () -> Boolean) {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /**
     * A 60 by 80 solid-colour PNG in filesDir. Different colours give different bytes, so later
     * copies can be matched to their source by content.
     */
    private fun picture(name: String, color: Int): File = File(app.filesDir, name).apply {
        val bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /**
     * Grants the camera, passes contentType and any int extras, and returns once imageCapture is
     * set, meaning capture is ready for the shutter.
     */
    private fun camera(contentType: Int, picture: File, vararg extras: Pair<String, Int>): SMJLCameraNewActivity {
        System.setProperty("camera.picture", picture.path)
        grant(Manifest.permission.CAMERA)
        val intent = Intent(app, SMJLCameraNewActivity::class.java).putExtra("contentType", contentType)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(SMJLCameraNewActivity::class.java, intent).setup().get().also { waitFor { it.imageCapture != null } }
    }

    private fun started(activity: Activity): Intent {
        // Peeking waits without consuming the intent; the next line then takes it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private inline fun <reified T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * Fails unless exactly one stored row has this id.
     */
    private fun row(id: Int) = rows().single { it.id == id }

    private fun rows() = runBlocking { AppDatabase.getInstance().FileDao().queryFileAll() }

    @Test
    fun shotGoesThroughPreviewAndSaveIntoADocumentThatTheDetailShows() {
        val cam = camera(0, picture("shot.png", Color.RED))
        click(cam, R.id.take_photo_button)
        val toPreview = started(cam)
        assertEquals(SMJLPhotoPreviewActivity::class.java.name, toPreview.component!!.className)
        val preview = open<SMJLPhotoPreviewActivity>(toPreview)
        click(preview, R.id.tv_confirm)
        // Confirming the preview ends with result code 999. Feeding that back to the camera makes
        // it open the save screen.
        assertEquals(999, shadowOf(preview).resultCode)
        shadowOf(cam).receiveResult(toPreview, 999, shadowOf(preview).resultIntent)
        val save = open<SMJLScanSaveActivity>(started(cam))
        click(save, R.id.tv_complate)
        val toDetail = started(save)
        // The row created by the save screen is found through the id passed to the detail screen,
        // and it must hold exactly one page.
        val row = rows().single { it.id == toDetail.getIntExtra("id", 0) }
        assertEquals(1, com.google.gson.Gson().fromJson(row.images, List::class.java).size)
        val detail = open<SMJLScanComplateActivity>(toDetail)
        // The add button becoming visible marks the detail screen as loaded.
        waitFor { detail.findViewById<View>(R.id.tv_add).visibility == View.VISIBLE }
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.ry_photo).adapter!!.itemCount)
    }

    @Test
    fun multiShotHandsAllPagesToThePreview() {
        val cam = camera(0, picture("multi.png", Color.BLUE))
        click(cam, R.id.rb_take_more)
        repeat(2) {
            click(cam, R.id.take_photo_button)
            // Round it waits for it + 1 photos, so both shots are confirmed one by one.
            waitFor { cam.photos.size == it + 1 }
            Thread.sleep(2100) // the shutter takes one click in two seconds
        }
        assertEquals("2", cam.findViewById<TextView>(R.id.tv_phone_number).text)
        click(cam, R.id.tv_more_next)
        // The next step hands every held page to the preview in one Photo.
        assertEquals(2, started(cam).getParcelableExtra<Photo>("photos")!!.paths!!.size)
    }

    private fun shootOneInMultiMode(cam: SMJLCameraNewActivity) {
        click(cam, R.id.rb_take_more)
        click(cam, R.id.take_photo_button)
        waitFor { cam.photos.size == 1 }
    }

    @Test
    fun cancelledTabSwitchStaysOnTheTabOfThePhotosHeld() {
        val cam = camera(0, picture("tabs.png", Color.RED))
        val tabs = cam.findViewById<TabLayout>(R.id.tab_function)
        tabs.getTabAt(1)!!.select() // nothing held: switches at once
        // With one photo held on tab 1, choosing tab 2 asks first. Cancelling must leave both the
        // tab and contentType at 1.
        shootOneInMultiMode(cam)
        tabs.getTabAt(2)!!.select()
        dialogClick(R.id.tv_cancle)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, tabs.selectedTabPosition)
        assertEquals(1, cam.contentType)
    }

    @Test
    fun confirmedSwitchesDropThePhotosAndTakeTheChosenModeOrTab() {
        val cam = camera(0, picture("switch.png", Color.RED))
        shootOneInMultiMode(cam)
        // Tapping multi mode again while photos are held asks first. Confirming drops the photos
        // and keeps multi mode selected.
        click(cam, R.id.rb_take_more)
        dialogClick(R.id.tv_confirm)
        assertTrue(cam.photos.isEmpty() && cam.findViewById<View>(R.id.rb_take_more).isSelected)

        Thread.sleep(2100) // the shutter takes one click in two seconds
        click(cam, R.id.take_photo_button)
        waitFor { cam.photos.size == 1 }
        // Switching to tab 2 with a photo held also asks. On confirm, contentType becomes 2 and
        // the single/multi choice is hidden.
        cam.findViewById<TabLayout>(R.id.tab_function).getTabAt(2)!!.select()
        dialogClick(R.id.tv_confirm)
        assertEquals(2, cam.contentType)
        assertEquals(View.GONE, cam.findViewById<View>(R.id.rg_single_more).visibility)
    }

    @Test
    fun infoAnalyzerClosesEachFrame() {
        var closed = false
        // A proxy frame that answers getImageInfo and records close; every other call returns
        // null. CameraX delivers no further frames until each one is closed.
        val frame = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy::class.java)) { _, m, _ ->
            when (m.name) { "getImageInfo" -> ImageInfo { 0 }; "close" -> { closed = true; null }; else -> null }
        } as ImageProxy
        ImageInfoAnalyzer.analyze(frame)
        assertTrue(closed)
    }

    @Test
    fun qrCodeIsDecodedFromTheCameraPicture() {
        // A 200 by 200 QR matrix is painted black on white, pixel by pixel, into a PNG.
        val matrix = QRCodeWriter().encode("https://example.com/qr", BarcodeFormat.QR_CODE, 200, 200)
        val qr = File(app.filesDir, "qr.png").apply {
            val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
            for (x in 0 until 200) for (y in 0 until 200) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val cam = camera(3, qr)
        // In contentType 3 decoding runs without a shutter press. Each round advances the clock
        // 100 ms so timed work can run, until the camera starts the next screen.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); shadowOf(cam).peekNextStartedActivity() != null }
        val photo = started(cam).getParcelableExtra<Photo>("photos")!!
        assertEquals("https://example.com/qr", photo.qrtext)
    }

    @Test
    fun photoTextIsRecognisedShownKeptAndExportedAsTxt() {
        val page = File(app.filesDir, "text.png").apply {
            // Large black text on a 1000 by 300 white page, so recognition can read it.
            val bitmap = Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            android.graphics.Canvas(bitmap).drawText("SPIRIT 2468", 40f, 190f, android.graphics.Paint().apply { textSize = 120f })
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val cam = camera(1, page)
        click(cam, R.id.take_photo_button)
        val preview = open<SMJLPhotoPreviewActivity>(started(cam))
        val shown = preview.findViewById<TextView>(R.id.tv_qr_text)
        // Recognition can be slow, so this allows 1500 rounds, about 30 seconds plus looper time.
        waitFor(1500) { shown.text.isNotEmpty() }
        assertEquals("SPIRIT 2468", shown.text.toString())
        // A recognised text is also added to the scan history.
        assertTrue(com.kc.scan.spirit.util.ScanResultUtils.getHistoryList().any { it.result == "SPIRIT 2468" })
        click(preview, R.id.tv_export)
        dialogClick(R.id.rl_txt)
        dialogClick(R.id.tv_sure)
        // The text export lands as the single txt file in the 扫描精灵 folder under the root path.
        val txt = File(com.kc.scan.spirit.util.SMJLFileUtils.getRootPath(), "扫描精灵").listFiles()!!.single { it.extension == "txt" }
        assertEquals("SPIRIT 2468", txt.readText())
    }

    @Test
    fun unreadablePhotoTellsTheUserThatRecognitionFailed() {
        // The file ends in .jpg but holds text, so decoding it fails. The preview must show a
        // toast starting with 识别失败.
        val broken = File(app.filesDir, "broken.jpg").apply { writeText("not a picture") }
        open<SMJLPhotoPreviewActivity>(Intent(app, SMJLPhotoPreviewActivity::class.java).putExtra("contentType", 1)
            .putExtra("photos", Photo(mutableListOf(broken.path), "拍图识字", "t")))
        waitFor(1500) { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.startsWith("识别失败") == true }
    }

    /**
     * query answers one DATA column row per path in files. insert records its values and returns
     * the uri with the running insert count appended. The lists live in the companion, so every
     * provider instance shares them, and tests clear them before use.
     */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { files.forEach { addRow(arrayOf(it)) } }
        override fun insert(uri: Uri, values: ContentValues?): Uri { inserted += values!!; return Uri.withAppendedPath(uri, "${inserted.size}") }
        override fun getType(uri: Uri) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        companion object {
            val files = mutableListOf<String>()
            val inserted = mutableListOf<ContentValues>()
        }
    }

    /** Opens the album on the two pictures, chooses both, runs [beforeNext] and taps next; gives the pages handed back. */
    private fun albumImports(a: File, b: File, beforeNext: () -> Unit = {}): List<String> {
        // The album lists exactly these two files. The provider is registered under the MediaStore
        // authority and storage permissions are granted before the album opens.
        Media.files.apply { clear(); add(a.path); add(b.path) }
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val album = open<SMJLPhotoAlbumActivity>(Intent(app, SMJLPhotoAlbumActivity::class.java).putExtra("contentType", 0))
        val list = album.findViewById<RecyclerView>(R.id.rv_photo_album)
        // The second holder appearing means both pictures are laid out and can be ticked.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        (0..1).forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_choose_state).performClick() }
        beforeNext()
        click(album, R.id.tv_next_step)
        waitFor { album.isFinishing }
        // Result code 701 carries the chosen pages. Each path must be a copy inside filesDir, not
        // the original location.
        assertEquals(701, shadowOf(album).resultCode)
        val paths = shadowOf(album).resultIntent.getParcelableExtra<Photo>("photos")!!.paths!!
        assertTrue(paths.all { it.startsWith(app.filesDir.path) })
        return paths
    }

    @Test
    fun albumImportsTwoChosenPictures() {
        val paths = albumImports(picture("a.jpg", Color.GREEN), picture("b.png", Color.YELLOW))
        // Contents are compared as sets of byte lists, so neither the order nor the copy names
        // matter.
        assertEquals(Media.files.map { File(it).readBytes().toList() }.toSet(), paths.map { File(it).readBytes().toList() }.toSet())
    }

    @Test
    fun albumGoesOnWithThePicturesLeftWhenAChosenOneIsDeleted() {
        val kept = picture("c.jpg", Color.GREEN)
        val gone = picture("d.png", Color.YELLOW)
        // The second file is deleted after it is chosen but before next. Only the first picture's
        // bytes may come back.
        val paths = albumImports(kept, gone) { gone.delete() }
        assertEquals(listOf(kept.readBytes().toList()), paths.map { File(it).readBytes().toList() })
    }

    @Test
    fun previewRetakesAPageAndWatermarksAllPages() {
        val pages = mutableListOf(picture("p1.png", Color.RED).path, picture("p2.png", Color.BLUE).path)
        val preview = open<SMJLPhotoPreviewActivity>(Intent(app, SMJLPhotoPreviewActivity::class.java).putExtra("photos", Photo(pages, "文档扫描", "t")))
        // Retake asks for confirmation, then opens the camera with isagin 1. Result 601 with one
        // path replaces page 0.
        click(preview, R.id.tv_retake)
        dialogClick(R.id.tv_confirm)
        val toCamera = started(preview)
        assertEquals(1, toCamera.getIntExtra("isagin", 0))
        val retaken = picture("p3.png", Color.GREEN).path
        shadowOf(preview).receiveResult(toCamera, 601, Intent().putExtra("photos", Photo(mutableListOf(retaken))))
        assertEquals(retaken, preview.photos!!.paths!![0])

        click(preview, R.id.tv_watermark)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.tv_content).setText("机密")
        dialogClick(R.id.tv_confirm)
        // Watermarking writes new files, so this waits until none of the watermarked paths is an
        // original. Confirming then returns two pages that exist.
        waitFor { preview.marketPhotos?.paths?.none { it in preview.photos!!.paths!! } == true }
        click(preview, R.id.tv_confirm)
        val result = shadowOf(preview).resultIntent.getParcelableExtra<Photo>("photos")!!.paths!!
        assertTrue(result.all { File(it).exists() } && result.size == 2)
    }

    @Test
    fun detailAddsPagesSavesThemToTheGalleryAndDeletesOne() {
        val pages = mutableListOf(picture("d1.png", Color.RED).path)
        // A one-page document row is stored directly. The detail screen opens on its id with a
        // matching Photo.
        val id = runBlocking { AppDatabase.getInstance().FileDao().insertFile(com.kc.scan.spirit.dao.FileDaoBean().apply {
            title = "doc"; creatTime = 5L; images = com.google.gson.Gson().toJson(pages) }) }.toInt()
        val detail = open<SMJLScanComplateActivity>(Intent(app, SMJLScanComplateActivity::class.java).putExtra("id", id)
            .putExtra("photos", Photo(pages, "文档扫描", "doc", creatTime = 5L)))
        waitFor { detail.findViewById<View>(R.id.tv_add).visibility == View.VISIBLE }
        click(detail, R.id.tv_add)
        val toCamera = started(detail)
        // Result 601 from the camera adds d2.png. Waiting on the stored row shows the page was
        // written back to Room.
        shadowOf(detail).receiveResult(toCamera, 601, Intent().putExtra("photos", Photo(mutableListOf(picture("d2.png", Color.BLUE).path))))
        waitFor { row(id).images!!.contains("d2.png") }
        // Share, then photo, then save album must write both pages to the gallery in page order.
        savesEachPageToTheGallery(listOf("d1.png", "d2.png").map { File(app.filesDir, it).path }) {
            click(detail, R.id.tv_share)
            shadowOf(Looper.getMainLooper()).idle()
            dialogClick(R.id.tv_photo)
            dialogClick(R.id.tv_save_album)
        }

        // The right button switches the page grid into choose mode. Ticking page 0 and deleting
        // must drop d1.png from the row and keep d2.png.
        click(detail, R.id.tv_right)
        val grid = detail.findViewById<RecyclerView>(R.id.ry_photo_choose)
        waitFor { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_choose_state).performClick()
        click(detail, R.id.tv_delete)
        waitFor { !row(id).images!!.contains("d1.png") }
        assertTrue(row(id).images!!.contains("d2.png"))
    }

    /** Saving to the gallery gives one file per page, holding that page's bytes. */
    private fun savesEachPageToTheGallery(pages: List<String>, save: () -> Unit) {
        // Registers Media and clears its insert log before the save, so only this save's inserts
        // are counted.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        Media.inserted.clear()
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        save()
        waitFor { Media.inserted.size == pages.size }
        // Each insert must be typed image/png, carry its own DATA path, and hold the same bytes as
        // its page, in page order.
        assertTrue(Media.inserted.all { it.getAsString(MediaStore.Images.Media.MIME_TYPE) == "image/png" })
        val copies = Media.inserted.map { it.getAsString(MediaStore.Images.Media.DATA) }
        assertEquals(pages.size, copies.toSet().size)
        assertEquals(pages.map { File(it).readBytes().toList() }, copies.map { File(it).readBytes().toList() })
    }

    private fun save(vararg colors: Int): SMJLScanSaveActivity {
        // Page i is s<i>.png in colour i, and the document title is "save".
        val pages = colors.mapIndexed { i, c -> picture("s$i.png", c).path }.toMutableList()
        return open(Intent(app, SMJLScanSaveActivity::class.java).putExtra("photos", Photo(pages, "文档扫描", "save")))
    }

    @Test
    fun saveScreenExportsAOnePagePerPicturePdfAndSharesAndSavesToTheGallery() {
        val save = save(Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW)
        click(save, R.id.tv_share_pdf)
        val open = started(save).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", open.type)
        val pdf = File(com.kc.scan.spirit.util.SMJLFileUtils.getRootPath(), "扫描精灵").listFiles()!!.single { it.extension == "pdf" }
        // Read as ISO-8859-1 so every byte maps to one character. A header, a page tree count of 4
        // and a final trailer show one page per picture.
        val text = String(pdf.readBytes(), Charsets.ISO_8859_1)
        assertTrue(text.startsWith("%PDF") && text.contains("/Count 4") && text.trimEnd().endsWith("%%EOF"))

        click(save, R.id.tv_share_photo)
        val share = started(save).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertEquals(4, share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        // The four pages were written by save() above, so their paths are rebuilt from the same
        // names.
        savesEachPageToTheGallery((0..3).map { File(app.filesDir, "s$it.png").path }) { click(save, R.id.tv_save_album) }
    }

    @Test
    fun saveDialogAddsASubfolderToTheOpenedFolderOnly() {
        val gson = com.google.gson.Gson()
        // Children are stored at level 1 inside the parent's JSON.
        val child = { title: String, folder: Boolean -> FileDaoBean().apply { this.title = title; isFolder = folder; level = 1 } }
        // One folder holds a document and a subfolder; the other holds nothing.
        val (full, empty) = runBlocking { AppDatabase.getInstance().FileDao().run {
            insertFile(FileDaoBean().apply { title = "满"; isFolder = true; fileDaoBeans = gson.toJson(listOf(child("页", false), child("子", true))) }).toInt() to
                insertFile(FileDaoBean().apply { title = "空"; isFolder = true }).toInt() } }
        val save = save(Color.RED)
        click(save, R.id.tv_save_index)
        val dialog = save.supportFragmentManager.findFragmentByTag("fileButtomDialog")!!
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.ry_save_index)
        // Finds the adapter position of the row with that id and returns its view once laid out,
        // or null while the list is not ready.
        val at = { id: Int -> (list.adapter as SMJLFolderAdapter?)?.data?.indexOfFirst { it.id == id }?.let { list.findViewHolderForAdapterPosition(it)?.itemView } }
        waitFor { at(full) != null }
        // Opening the full folder and going back before opening the empty one checks that a new
        // subfolder goes only into the folder open at the time.
        at(full)!!.performClick()
        dialog.requireView().findViewById<View>(R.id.tv_back_level).performClick()
        waitFor { at(empty) != null }
        at(empty)!!.performClick()
        dialog.requireView().findViewById<View>(R.id.tv_new_create).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.tv_content).setText("新")
        dialogClick(R.id.tv_confirm)
        waitFor { row(empty).fileDaoBeans.contains("新") }
        // The empty folder must now hold exactly one child, named 新.
        assertEquals(listOf("新"), gson.fromJson(row(empty).fileDaoBeans, Array<FileDaoBean>::class.java).map { it.title })
    }

    @Test
    fun emptyTitleIsRefusedAndTheNameKept() {
        val save = save(Color.RED)
        click(save, R.id.tv_title)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.tv_content).setText("")
        dialogClick(R.id.tv_confirm)
        assertEquals("文件名称不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // After the refused rename, the title still shows the name the screen was opened with.
        assertEquals("save", save.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun photoIsTranslatedThroughTheStandInsAndSaved() {
        val server = BackendServer().start()
        System.setProperty("spirit.api.url", server.url())
        try {
            val page = picture("t.png", Color.RED).path
            val screen = open<SMJLTranslationActivity>(Intent(app, SMJLTranslationActivity::class.java)
                .putExtra("photos", Photo(mutableListOf(page), "拍照翻译", "tr")).putExtra("contentType", 5)
                .putExtra("from", "auto").putExtra("to", "en").putExtra("fromTxt", "自动检测").putExtra("toTxt", "英语"))
            // The save button appears only once the translation result is back.
            waitFor { screen.findViewById<View>(R.id.tv_save).visibility == View.VISIBLE }
            click(screen, R.id.tv_save)
            waitFor { screen.isFinishing }
            assertEquals(999, shadowOf(screen).resultCode)
            // Saving stores a single row typed 5, then the screen finishes with result 999.
            assertEquals(1, rows().count { it.type == 5 })
        } finally {
            server.stop()
        }
    }

    @Test
    fun refusedCameraPermissionOffersTheSettings() {
        // The camera permission is not granted here, so the shutter asks for it.
        System.setProperty("camera.picture", picture("r.png", Color.RED).path)
        val cam = Robolectric.buildActivity(SMJLCameraNewActivity::class.java, Intent().putExtra("contentType", 0)).setup().get()
        click(cam, R.id.take_photo_button)
        val request = shadowOf(cam).lastRequestedPermission
        // Denial is reported by hand. The dialog that follows must offer the app details settings
        // page.
        cam.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        dialogClick(R.id.bt_setting)
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(cam).action)
    }

    @Test
    fun twoSidedCardOpensThePreviewAfterBothSides() {
        val cam = camera(2, picture("card.png", Color.GRAY), "isagin" to 0)
        // The card type is added to the intent after the first activity was built, so a second
        // camera is built from the updated intent.
        cam.intent.putExtra("cardType", "身份证")
        val card = Robolectric.buildActivity(SMJLCameraNewActivity::class.java, cam.intent).setup().get()
        waitFor { card.imageCapture != null }
        click(card, R.id.take_photo_button)
        waitFor { card.photos.size == 1 }
        // After the first side, nothing is started yet.
        assertTrue(shadowOf(card).peekNextStartedActivity() == null)
        // Waits out the shutter's two-second gap before the second side.
        Thread.sleep(2100)
        click(card, R.id.take_photo_button)
        val toPreview = started(card)
        // The preview receives both sides and the card type.
        assertEquals(2, toPreview.getParcelableExtra<Photo>("photos")!!.paths!!.size)
        assertEquals("身份证", toPreview.getStringExtra("cardType"))
    }
}
