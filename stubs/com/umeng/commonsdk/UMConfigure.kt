// Stand-in for Umeng's UMConfigure (com.umeng.umsdk; see MobclickAgent.kt beside it): records that the app
// initialised analytics, with which key and channel, and starts nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    /** The channel given to init, or null while analytics is not initialised. */
    @JvmStatic
    var initChannel: String? = null

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
    }

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        initChannel = channel
    }

    /**
     * Ignored here, where Umeng uses it to allow counting custom events from sub-processes.
     */
    @JvmStatic
    fun setProcessEvent(enable: Boolean) {
    }
}
