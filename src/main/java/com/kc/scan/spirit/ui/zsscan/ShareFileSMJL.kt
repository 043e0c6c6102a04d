/*
 * Hands files to other apps through content URIs and builds PDFs one picture page at a time. The
 * share and open methods wrap each file in a FileProvider URI, grant read access and start a
 * chooser. imageToPDF builds the objects with the codec classes through the local helpers name,
 * ref and dict. It reads the whole existing file into memory, adds each new page as an incremental
 * update and writes the file back.
 */
package com.kc.scan.spirit.ui.zsscan

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import case_.do_.assert_.codec.ChildCollection
import case_.do_.assert_.codec.IntegerValue
import case_.do_.assert_.codec.LayerData
import case_.do_.assert_.codec.PdfDictionary
import case_.do_.assert_.codec.PdfDocument
import case_.do_.assert_.codec.PdfFlag
import case_.do_.assert_.codec.PdfObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.DeflaterOutputStream

/**
 * Sharing and opening files through other apps, and the PDF export of pages.
 */
object ShareFileSMJL {

    /**
     * The authority is the package name plus .fileprovider; FileProvider throws
     * IllegalArgumentException for a file outside the paths it is configured for.
     */
    private fun uri(activity: Activity, file: File): Uri =
        FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)

    /** Shares several pictures. */
    fun openFileByApp(activity: Activity, files: List<File>) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { uri(activity, it) }))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }

    /** Shares one picture. */
    fun openFileByApp(activity: Activity, file: File) {
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri(activity, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }

    /** Opens an exported file (PDF, or a .doc/.txt text export) with an app that reads it. */
    fun openPdfByApp(activity: Activity, file: File) {
        // Any extension other than pdf or doc, txt included, opens as text/plain.
        val type = when (file.extension) {
            "pdf" -> "application/pdf"
            "doc" -> "application/msword"
            else -> "text/plain"
        }
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri(activity, file), type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "打开"))
    }

    /**
     * Adds the picture as a new last page of the PDF at pdfPath, creating the file and its folder
     * when they don't exist. A new file holds catalog 1, pages 2 and three objects a page (page,
     * image, content); each further page is an incremental update that rewrites the page tree.
     */
    fun imageToPDF(imagePath: String, pdfPath: String) {
        // An unreadable picture leaves the PDF untouched.
        val bitmap = BitmapFactory.decodeFile(imagePath) ?: return
        val w = bitmap.width
        val h = bitmap.height
        val rgb = ByteArrayOutputStream()
        // Pixels go row by row as R, G and B bytes, with alpha dropped, and are deflated to match
        // the FlateDecode filter; a 2 by 1 picture gives 6 bytes before compression.
        DeflaterOutputStream(rgb).use { out ->
            val row = IntArray(w)
            for (y in 0 until h) {
                bitmap.getPixels(row, 0, w, 0, y, w, 1)
                for (p in row) { out.write(p shr 16 and 0xff); out.write(p shr 8 and 0xff); out.write(p and 0xff) }
            }
        }
        val file = File(pdfPath)
        file.parentFile?.mkdirs()
        // The old bytes are kept and the new objects follow them, so earlier offsets stay valid.
        val old = if (file.exists()) file.readBytes() else ByteArray(0)
        val tail = String(old, Charsets.ISO_8859_1)
        // The last /Size is the next free object number; a new file starts at 3, the first number
        // after the catalog and the page tree.
        val size = Regex("/Size (\\d+)").findAll(tail).lastOrNull()?.groupValues?.get(1)?.toInt() ?: 3
        // The last startxref offset becomes /Prev, which chains the new xref section to the
        // previous one.
        val prev = Regex("startxref\\s+(\\d+)").findAll(tail).lastOrNull()?.groupValues?.get(1)
        val out = ByteArrayOutputStream()
        out.write(old)
        if (old.isEmpty()) out.write("%PDF-1.4\n".toByteArray())
        val offsets = sortedMapOf<Int, Int>()
        fun name(n: String) = PdfFlag(n, false)
        fun ref(n: Int) = PdfDocument(n, null)
        fun dict(vararg entries: Pair<String, PdfObject>) = PdfDictionary().apply { entries.forEach { putEntry(name(it.first), it.second) } }
        fun write(n: Int, obj: PdfObject, stream: ByteArray? = null) {
            offsets[n] = out.size()
            out.write("$n 0 obj\n".toByteArray())
            obj.writeTo(LayerData(), out)
            if (stream != null) { out.write("\nstream\n".toByteArray()); out.write(stream); out.write("\nendstream".toByteArray()) }
            out.write("\nendobj\n".toByteArray())
        }
        if (old.isEmpty()) write(1, dict("Type" to name("Catalog"), "Pages" to ref(2)))
        // Page objects sit at every third number from 3, so with size 9 kids lists pages 3, 6 and
        // 9, the earlier pages and this one.
        val kids = ChildCollection().apply { for (n in 3..size step 3) add(ref(n)) }
        write(2, dict("Type" to name("Pages"), "Kids" to kids, "Count" to IntegerValue(kids.size().toFloat())))
        val box = ChildCollection().apply { listOf(0, 0, w, h).forEach { add(IntegerValue(it.toFloat())) } }
        val resources = dict("XObject" to dict("Im0" to ref(size + 1)))
        write(size, dict("Type" to name("Page"), "Parent" to ref(2), "MediaBox" to box, "Resources" to resources, "Contents" to ref(size + 2)))
        val image = rgb.toByteArray()
        write(size + 1, dict("Type" to name("XObject"), "Subtype" to name("Image"), "Width" to IntegerValue(w.toFloat()),
            "Height" to IntegerValue(h.toFloat()), "ColorSpace" to name("DeviceRGB"), "BitsPerComponent" to IntegerValue(8f),
            "Filter" to name("FlateDecode"), "Length" to IntegerValue(image.size.toFloat())), image)
        // The image is scaled to w by h units at the origin, so one pixel is one point and the
        // picture fills the MediaBox.
        val content = "q $w 0 0 $h 0 0 cm /Im0 Do Q".toByteArray()
        write(size + 2, dict("Length" to IntegerValue(content.size.toFloat())), content)
        val xref = out.size()
        out.write("xref\n0 1\n0000000000 65535 f \n".toByteArray())
        val runs = mutableListOf<MutableList<Int>>()
        // Offsets are grouped into runs of consecutive numbers, one xref subsection per run: a
        // first page writes 1 to 5 as one run, and a second writes 2 and then 6 to 8 as two runs.
        offsets.keys.forEach { n -> if (runs.lastOrNull()?.last() == n - 1) runs.last().add(n) else runs.add(mutableListOf(n)) }
        runs.forEach { run ->
            out.write("${run[0]} ${run.size}\n".toByteArray())
            run.forEach { out.write(String.format("%010d 00000 n \n", offsets[it]).toByteArray()) }
        }
        // Size is the number after this page's three objects and is read back by the next call: 6
        // after the first page, 9 after the second.
        val trailer = dict("Size" to IntegerValue((size + 3).toFloat()), "Root" to ref(1))
        if (prev != null) trailer.putEntry(name("Prev"), IntegerValue(prev.toFloat()))
        out.write("trailer\n".toByteArray())
        trailer.writeTo(LayerData(), out)
        out.write("\nstartxref\n$xref\n%%EOF\n".toByteArray())
        file.writeBytes(out.toByteArray())
    }
}
