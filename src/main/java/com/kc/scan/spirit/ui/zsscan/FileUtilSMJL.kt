/*
 * Maps file names into the app's private files folder and exports text to a public folder named
 * after the app. For a PDF the text is first drawn into a picture, and that picture is passed to
 * ShareFileSMJL.imageToPDF.
 */
package com.kc.scan.spirit.ui.zsscan

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.kc.scan.spirit.R
import com.kc.scan.spirit.util.SMJLFileUtils
import java.io.File

/**
 * Where the app keeps its pictures, and the export of recognised text.
 */
object FileUtilSMJL {

    /** A file of that name in the app's own storage. */
    fun getSaveFile(context: Context, fileName: String): File = File(context.filesDir, fileName)

    fun getSaveFile(context: Context): File = getSaveFile(context, "${System.currentTimeMillis()}.png")

    /**
     * Writes content as <id>.pdf (type 0 or 1), <id>.doc (2) or <id>.txt (3) in the public export
     * folder and gives its path, or "" when it could not be written. A PDF holds the text drawn as
     * one page.
     */
    fun writeTxtToFile(activity: Activity, id: Long, content: String?, type: Int = 1): String = try {
        val dir = File(SMJLFileUtils.getRootPath(), activity.getString(R.string.app_name)).apply { mkdirs() }
        val text = content ?: ""
        when (type) {
            // Both types hold the same plain text; only the file ending differs.
            2, 3 -> File(dir, "$id." + (if (type == 2) "doc" else "txt")).apply { writeText(text) }.path
            else -> {
                val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 32f; color = Color.BLACK }
                // A text width of 1160 pixels leaves a 40-pixel margin on each side of the
                // 1240-pixel page.
                val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, 1160).setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
                // The page is at least 1754 pixels tall and grows with the text plus both margins:
                // a 2000-pixel layout gives 2080.
                val page = Bitmap.createBitmap(1240, maxOf(1754, layout.height + 80), Bitmap.Config.ARGB_8888)
                Canvas(page).apply { drawColor(Color.WHITE); translate(40f, 40f); layout.draw(this) }
                val png = File(activity.cacheDir, "$id.png")
                png.outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // Any old PDF for this id is deleted first, because imageToPDF adds a page to an
                // existing file.
                val pdf = File(dir, "$id.pdf").apply { delete() }
                ShareFileSMJL.imageToPDF(png.path, pdf.path)
                pdf.path
            }
        }
    } catch (e: Exception) {
        ""
    }
}
