/*
 * Builds a File under the app's private files directory; nothing is created on disk.
 */
package com.kc.scan.spirit.study

import android.content.Context
import java.io.File

object FileUtilSup {
    /**
     * A writable file in the app's own files folder for a photo named fileName.
     */
    fun getSaveFile(context: Context, fileName: String): File = File(context.filesDir, fileName)
}
