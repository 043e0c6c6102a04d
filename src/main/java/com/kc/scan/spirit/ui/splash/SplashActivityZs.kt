/*
 * Runs the launch screen: it starts fetching agreement URLs, then either goes on at once when
 * consent was already saved or shows the agreement dialog first. Going on means registering
 * home-screen shortcuts if a stored flag says they were not yet created, then opening MainActivity
 * after a 3000 ms delay and finishing. Agreeing in the dialog saves consent and calls the
 * application's initSDK before going on, while declining only finishes. onDestroy cancels the
 * pending delayed task, and back presses are swallowed while this screen is up.
 */
package com.kc.scan.spirit.ui.splash

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import com.kc.scan.spirit.R
import com.kc.scan.spirit.api.NEW_URL
import com.kc.scan.spirit.api.SMJLRetrofitClient
import com.kc.scan.spirit.app.JLMyApplication
import com.kc.scan.spirit.config.SMJLAppConfig
import com.kc.scan.spirit.ui.MainActivity
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.LogUtils
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.SPUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.ArrayList

/**
 * @ClassName SplashActivityZs
 */
class SplashActivityZs : BaseActivity() {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posts mGoMainTask; it binds to the current thread's Looper, which is the main thread because
     * the activity's fields are set up there.
     */
    private val mHandler = Handler()
    private val mGoMainTask = object : Runnable {
        override fun run() {
            LogUtils.eTag("splash","goMain")
            openHome()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.ps_activity_splash_sup
    }

    /**
     * Builds a shortcut's launch intent, where the extra "intent" carries the tag, e.g. "TextScan"
     * for the first shortcut. NEW_TASK with CLEAR_TOP lets the launcher start MainActivity and
     * clears activities above an existing instance.
     */
    private fun createIntent(tag: String?): Intent {
        val launchIntent = Intent(this, MainActivity::class.java)
        launchIntent.action = Intent.ACTION_MAIN
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        launchIntent.putExtra("intent", tag)
        return launchIntent
    }

    private fun createShortcut() {
        // Dynamic shortcuts exist only from API 25 (N_MR1), so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                val isShortcutCreated =
                    SPUtils.getInstance().getBoolean("isShortcutCreated", false)

                // The flag makes the registration run once, and later launches leave the
                // registered shortcuts as they are.
                if (!isShortcutCreated) {
                    val shortcutManager =
                        getSystemService(ShortcutManager::class.java)

                    var shortcutInfoList: MutableList<ShortcutInfo> = ArrayList()

                    val textScanShortcut = createShortcutInfo(
                        "文字识别",
                        "文字识别",
                        0,
                        R.mipmap.icon_scan_text,
                        "TextScan"
                    )
                    if (textScanShortcut != null) {
                        shortcutInfoList.add(textScanShortcut)
                    }

                    val licenseShortcut = createShortcutInfo(
                        "证件处理",
                        "证件处理",
                        1,
                        R.mipmap.icon_scan_document,
                        "DocumentScan"
                    )
                    if (licenseShortcut != null) {
                        shortcutInfoList.add(licenseShortcut)
                    }

                    val qRCodeScanShortcut = createShortcutInfo(
                        "二维码扫描",
                        "二维码扫描",
                        2,
                        R.mipmap.icon_scan_qrcode,
                        "QrCodeScan"
                    )
                    if (qRCodeScanShortcut != null) {
                        shortcutInfoList.add(qRCodeScanShortcut)
                    }

                    val docScanShortcut = createShortcutInfo(
                        "文档扫描",
                        "文档扫描",
                        3,
                        R.mipmap.ic_do,
                        "DCScan"
                    )
                    if (docScanShortcut != null) {
                        shortcutInfoList.add(docScanShortcut)
                    }

                    // Assigning the list replaces all dynamic shortcuts at once, with ranks 0 to 3
                    // ordering them as they were built.
                    shortcutManager?.dynamicShortcuts = shortcutInfoList

                    // The flag is written only after registration succeeds; if anything above
                    // throws, the catch skips this line and the next launch tries again.
                    SPUtils.getInstance().put("isShortcutCreated", true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun createShortcutInfo(
        id: String,
        label: String,
        rank: Int,
        icon: Int,
        tag: String?
    ): ShortcutInfo? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val launchIntent: Intent? = createIntent(tag)

            if (launchIntent != null) {
                return ShortcutInfo.Builder(this, id)
                    .setShortLabel(label)
                    .setLongLabel(label)
                    .setRank(rank)
                    .setIcon(
                        Icon.createWithResource(
                            this,
                            icon
                        )
                    )
                    .setIntent(launchIntent)
                    .build()
            }
        }
        // Returns null below API 25, and the callers then leave that entry out.
        return null
    }

    private fun getAgreementList() {
        // Nothing in the splash flow waits on this request, and any exception is swallowed, so
        // previously stored URLs stay in place.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val api = SMJLRetrofitClient(NEW_URL).getService()
                val result = api.getAgreementConfig()
                if (result.code == 200) {
                    if (result.data != null) {
                        // Each protocolType maps to one storage key: 1 to privacy_agreement, 2 to
                        // user_agreement, 7 to sdk_list_agreement and 8 to
                        // detailed_list_agreement. Null items and other types are ignored, and a
                        // later item of the same type overwrites an earlier one.
                        result.data!!.forEach { item ->
                            if (item?.protocolType == 1) {
                                MmkvUtil.set("privacy_agreement", item.protocolUrl)
                            }
                            if (item?.protocolType == 2) {
                                MmkvUtil.set("user_agreement", item.protocolUrl)
                            }
                            if (item?.protocolType == 7) {
                                MmkvUtil.set("sdk_list_agreement", item.protocolUrl)
                            }

                            if (item?.protocolType == 8) {
                                MmkvUtil.set("detailed_list_agreement", item.protocolUrl)
                            }
                        }
                    }
                }

            } catch (e: Exception) {

            }
        }
    }

    // 打开app主页
    private fun openHome() {
        val homeIntent = Intent(this, MainActivity::class.java)
        // The "tag" extra here is "splash", a different key from the "intent" extra that shortcuts
        // set, and finish keeps back from returning to this screen.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        homeIntent.putExtra("tag", "splash")
        startActivity(homeIntent)
        finish()
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        // The fetch is started first, so URLs can arrive while the dialog is still showing.
        if (SMJLAppConfig.isAgree()) {
            next()
        } else {
            SMJLAgreementDialog.showAgreementDialog(
                this,
                object : SMJLAgreementDialog.AgreementCallBack {
                    override fun onAgree() {
                        // Consent is saved before initSDK and next, so the next launch finds
                        // isAgree true and skips the dialog.
                        SMJLAppConfig.saveAgreement(true)
                        (JLMyApplication.CONTEXT as JLMyApplication).initSDK()
                        next()
                    }

                    override fun onDelay() {
                        finish()
                    }
                })
        }
    }

    fun next() {
        createShortcut()
        // Example: agreeing at t=0 opens MainActivity at t=3000 ms, unless onDestroy removed the
        // task first.
        mHandler.postDelayed(mGoMainTask, 3000)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Removing the task keeps a delayed openHome from starting MainActivity after this
        // activity has been destroyed.
        mHandler.removeCallbacks(mGoMainTask)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed so the user cannot leave during the delay; while the agreement dialog
        // is showing, the dialog handles back itself.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
