/*
 * A missing meta-data bundle, or a CHANNEL value stored as a number rather than text, also ends in
 * official, since getString then gives null.
 */
package com.kc.scan.spirit.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * The market channel: the manifest's meta-data "CHANNEL", or "official" when the build names none.
 */
object SMJLChannelUtil {
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: "official"
    }
}
