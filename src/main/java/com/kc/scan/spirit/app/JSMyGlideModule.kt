/*
 * Sets Glide's default request options when the app starts: low-RAM devices decode images as
 * RGB_565 and others as ARGB_8888, and hardware bitmaps are turned off. applyOptions picks the
 * format and passes it to the swap extension, which installs the options on the builder. Manifest
 * scanning for Glide modules is also turned off.
 */
package com.kc.scan.spirit.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class JSMyGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val swapRequestOptions = RequestOptions();
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager;
        //可以根据不同项目的运行条件 选择合适的 图片质量，节省 内存，加快 图片加载 速度
        swapRequestOptions.swap(
            if (activityManager.isLowRamDevice)
                DecodeFormat.PREFER_RGB_565
            else
                DecodeFormat.PREFER_ARGB_8888, builder
        )
    }

    // Applies the decode format and installs these options as the builder's defaults
    @SuppressLint("CheckResult")
    fun RequestOptions.swap(
        format: DecodeFormat,
        builder: GlideBuilder
    ) {
        // Glide's setters change the receiver in place and return it, so these calls take effect
        // even though their results are dropped, which is why CheckResult is suppressed.
        this.format(format)
        this.disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }


}
