/*
 * Sets up the app process: installs MultiDex, publishes the application context, starts MMKV and
 * gives each secondary process its own WebView data directory. Only the process whose name equals
 * PROCESSNAME goes on to start Koin, store the channel, start Umeng analytics when
 * SMJLAppConfig.isAgree() is true, register itself for activity callbacks and show the front
 * notification. Resumed activities are handed to ActivityUtil, and destroyed ones are finished
 * through it.
 */
package com.kc.scan.spirit.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.kc.scan.spirit.config.SMJLAppConfig
import com.kc.scan.spirit.ext.SMJLFrontNotify
import com.kc.scan.spirit.util.ActivityUtil
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.SMJLChannelUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates

class JLMyApplication : Application() , Application.ActivityLifecycleCallbacks {

    // Reads the current process name (before Android P from /proc/self/cmdline)
    private fun getProcessName(context: Context): String? {
        // From Android P the platform names the process itself (also where /proc isn't the app's, as under a host VM).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        try {
            // cmdline ends with NUL padding, and trimming every char up to space strips it,
            // leaving the bare process name. The reader is closed once the line is read.
            BufferedReader(FileReader(File("/proc/self/cmdline"))).use { reader ->
                return reader.readLine().trim { it <= ' ' }
            }
        } catch (e: Exception) {
            // Any read failure lands here, including an empty file whose null line fails on trim,
            // and the method then returns null.
            e.printStackTrace()
        }
        return null
    }

    companion object{
        /**
         * Assigned once in onCreate, and reading it before then throws IllegalStateException from
         * the notNull delegate.
         */
        var CONTEXT: Context by Delegates.notNull()
    }
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate so that classes kept in secondary dex files can load during the
        // rest of startup.
        MultiDex.install(base)
    }
    fun initSDK() {
        // preInit runs before init, and both get the channel from SMJLChannelUtil; onCreate calls
        // this only after its process check and only when SMJLAppConfig.isAgree() is true.
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY",SMJLChannelUtil.getChannel(this))
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            SMJLChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true) // 支持多进程打点。
    }
    /**
     * Activity销毁
     *
     * @param activity
     */
    override fun onActivityDestroyed(activity: Activity) {
        ActivityUtil.getInstance().finishActivity(activity)
    }

    /**
     * Activity的生命周期
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }
    override fun onActivityStarted(activity: Activity) {
    }
    override fun onActivityResumed(activity: Activity) {
        // Activities are added on each resume rather than on creation, and onActivityDestroyed is
        // the matching removal.
        ActivityUtil.getInstance().addActivity(activity)
    }
    override fun onActivityPaused(activity: Activity) {
    }
    override fun onActivityStopped(activity: Activity) {
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        // This runs in every process, ahead of the process check, and it must come before
        // initConfig writes through MmkvUtil.
        MMKV.initialize(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) {
                // From Android P two processes may not share one WebView data directory, so each
                // process other than the package's main one gets a suffix named after itself.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Every process other than PROCESSNAME stops here, so Koin, analytics, lifecycle tracking
        // and the notification exist only in that one process.
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) {
            return
        }
        startKoin {
            androidLogger()
            androidContext(this@JLMyApplication)
            modules(appModule)
        }
        initConfig()
        if (SMJLAppConfig.isAgree()){
            initSDK()
        }

        registerActivityLifecycleCallbacks(this)
        SMJLFrontNotify.showNotification(this)
    }

    private fun initConfig(){
        MmkvUtil.set("dst_chl",SMJLChannelUtil.getChannel(this))
    }

    /**
     * Set by the constructor, so it already holds its value when onCreate compares against it.
     */
    val PROCESSNAME = "com.kc.scan.spirit"


}
