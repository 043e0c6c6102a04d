// Stand-in for Luban (top.zibin:Luban), an image compressor that Maven Central does not serve.
// launch() compresses each loaded picture larger than ignoreBy KB into a JPEG with a halved sample
// size until it is at most 1280 px on its longer side; smaller pictures are handed back as they are.
// The work runs on the calling thread; the listener is called on the main thread, as the library does.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

class Luban private constructor() {
    class Builder internal constructor(private val context: Context) {
        private val paths = mutableListOf<String>()
        private var leastSizeKb = 100
        private var listener: OnCompressListener? = null

        fun load(path: String): Builder = apply { paths.add(path) }
        fun ignoreBy(sizeKb: Int): Builder = apply { leastSizeKb = sizeKb }
        fun setCompressListener(l: OnCompressListener): Builder = apply { listener = l }

        /**
         * Here onStart is posted once for all paths, and an empty list gives no onError, whereas
         * Luban signals onStart for each file and reports an error when nothing was loaded;
         * compression also blocks the caller instead of running on a background executor.
         */
        fun launch() {
            val main = Handler(Looper.getMainLooper())
            main.post { listener?.onStart() }
            for (path in paths) {
                val result = runCatching { compress(File(path)) }
                main.post { result.fold({ listener?.onSuccess(it) }, { listener?.onError(it) }) }
            }
        }

        private fun compress(source: File): File {
            if (source.length() <= leastSizeKb * 1024L) return source
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(source.path, bounds)
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1280) sample *= 2
            val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
                ?: throw IllegalArgumentException("not a picture: $source")
            val dir = File(context.cacheDir, "luban_disk_cache").apply { mkdirs() }
            val out = File(dir, "${System.nanoTime()}.jpg")
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
            return out
        }
    }

    companion object {
        @JvmStatic
        fun with(context: Context): Builder = Builder(context)
    }
}
