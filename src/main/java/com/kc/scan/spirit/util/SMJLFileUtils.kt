/*
 * Returns Environment's external storage directory as a File; nothing is created or checked.
 */
package com.kc.scan.spirit.util

import android.os.Environment
import java.io.File

object SMJLFileUtils {
    /** The shared storage root: exported PDFs and gallery copies go under it. */
    fun getRootPath(): File = Environment.getExternalStorageDirectory()
}
