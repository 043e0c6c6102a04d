/*
 * Shows a settings screen that lists device permission rows (notifications, floating window,
 * background launch, lock-screen display, battery optimization, usage access, storage for
 * wallpaper) together with app items (push toggle, update check, agreements, about, feedback,
 * account deletion, agreement revocation). initView wires the app items, and initData wires the
 * permission rows and reads usage access once. onResume shows or hides the rows by manufacturer
 * and refreshes each row's status text. onActivityResult refreshes only the row whose request code
 * came back. Most permission rows open a system page and then, after 500 ms on mHandler, start
 * UsageDialogActivity. Account deletion and agreement revocation post mGoUnlockTask on mHandler2
 * to run after 3000 ms.
 */
package com.kc.scan.spirit.ui.mine

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.kc.scan.spirit.R
import com.kc.scan.spirit.api.NEW_URL
import com.kc.scan.spirit.api.SMJLRetrofitClient
import com.kc.scan.spirit.bean.JLUpdateInfoBean
import com.kc.scan.spirit.bean.JLUpdateRequest
import com.kc.scan.spirit.config.SMJLAC
import com.kc.scan.spirit.config.SMJLAppConfig
import com.kc.scan.spirit.dialog.DeleteDialog
import com.kc.scan.spirit.dialog.DeleteUserDialog
import com.kc.scan.spirit.dialog.SMJLBZDialog
import com.kc.scan.spirit.dialog.SMJLNewVersionDialog
import com.kc.scan.spirit.ext.click
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.ui.web.WebHelper
import com.kc.scan.spirit.util.ActivityUtil
import com.kc.scan.spirit.util.AppSizeUtils
import com.kc.scan.spirit.util.LockUtil
import com.kc.scan.spirit.util.NotificationsUtils
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.ScanResultUtils
import com.kc.scan.spirit.util.SMJLAppRomutils
import com.kc.scan.spirit.util.SMJLAppUtils
import com.kc.scan.spirit.util.SMJLChannelUtil
import com.kc.scan.spirit.util.SMJLDeviceUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.util.SpanUtils
import com.kc.scan.spirit.util.ToastUtils
import com.umeng.analytics.MobclickAgent

import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permissions

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class JSProtectActivity : BaseActivity() {
    /**
     * Set in initView and compared by exact, case-sensitive match with "Xiaomi", "vivo" and "OPPO"
     * in onResume and in the click handlers; reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var manufacturer: String
    /**
     * Cached by getStatu and read by getNotification, so a click acts on the state from the last
     * onResume or REQUEST_NOTIFA result, not on a fresh query.
     */
    private var notificationEnabled = false
    private var notificationChannelEnabled = false
    private var deleteUserDialog: DeleteUserDialog? = null
    /**
     * Request codes that onActivityResult maps back to the matching status refresh: 1 to getStatu,
     * 2 to getWhite, 3 to getbz, 4 to getUsage.
     */
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4
    /**
     * Created lazily on the first click and then reused; its confirm listener is replaced on every
     * click.
     */
    private var unRegistAccountDialog: DeleteDialog? = null
    /**
     * Carries the delayed UsageDialogActivity launches; onDestroy clears it, so a launch still
     * pending when the screen is destroyed never fires.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Second confirmation step of account deletion, created lazily by showUnRegistAccoutTwo.
     */
    var unRegistAccountDialogTwo: DeleteDialog? = null
    /**
     * Replaced by a new dialog each time an update check finds a newer version.
     */
    private var mVersionDialogPS: SMJLNewVersionDialog? = null
    private var updateJob: Job? = null
    /**
     * Kept apart from mHandler, so the clearing in onDestroy does not cancel a queued exit task.
     */
    private var mHandler2 = Handler(Looper.getMainLooper())
    /**
     * Runs 3 s after either deletion or revocation is confirmed. It first removes everything
     * queued on mHandler2, so confirming twice (two posts) still runs the reset only once. It then
     * clears the agreement and push flags and the scan history and pops every activity.
     */
    private val mGoUnlockTask = Runnable {
        mHandler2?.removeCallbacksAndMessages(null)
        SMJLAppConfig.saveAgreement(false)
        SMJLAC.getInstance().setPush(false)
        ScanResultUtils.clearHistory()
        ActivityUtil.getInstance().popAllActivity()
    }
    override fun setLayoutId(): Int {
        return R.layout.ps_activity_protect_sup
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must come before any onResume, because onResume reads manufacturer unconditionally.
        manufacturer = SMJLDeviceUtils.getManufacturer()
        //告知
        val mTvXfHint = findViewById<TextView>(R.id.tv_xf_hint)
        // Builds one three-span string: grey lead text, "20%" in red #F4422E, grey tail; create()
        // applies it to mTvXfHint.
        SpanUtils.with(mTvXfHint)
                .append("修复后预计提升")
                .setForegroundColor(getResources().getColor(R.color.color_999999))
                .append("20%")
                .setForegroundColor(Color.parseColor("#F4422E"))
                .append("不卡慢")
                .setForegroundColor(getResources().getColor(R.color.color_999999))
                .create()
        val normalTop = findViewById<RelativeLayout>(R.id.rl_pro_top)
        SMJLStatusBarUtil.setPaddingSmart(this, normalTop)
        val versionName = SMJLAppUtils.getAppVersionName()
        // Shows the installed version name with a "V " prefix, e.g. "V 2.1.0".
        findViewById<TextView>(R.id.tv_version).text = "V $versionName"
        // Initial checked state comes from the stored push flag.
        findViewById<View>(R.id.iv_check).setSelected(SMJLAC.getInstance().getPush())
        // The toggle flips the view's selected state first and then persists that new state, so
        // the view and the stored flag stay equal after every click.
        findViewById<ImageButton>(R.id.iv_check).click {
            findViewById<View>(R.id.iv_check)
                    .setSelected(!findViewById<View>(R.id.iv_check).isSelected)
            SMJLAC.getInstance().setPush(findViewById<View>(R.id.iv_check).isSelected)
        }
        //检查更新
        val mMyUpdate = findViewById<RelativeLayout>(R.id.rl_update1)
        RxUtils.doubleClick(mMyUpdate, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@JSProtectActivity, "jcgx")
                // Request for the "version_message_info" config entry, tagged with app source and
                // the install channel.
                val request = JLUpdateRequest()
                request.appSource = "smjl"
                request.channelName = SMJLChannelUtil.getChannel(this@JSProtectActivity)
                request.configKey = "version_message_info"
                // Network call on the IO dispatcher, with the Job kept in updateJob (cancelled in
                // onDestroy). Every failure path shows the same "latest version" toast: non-200,
                // null data, empty configValue, status != 1, or any exception but a cancellation.
                // When status == 1 but bean1 or its versionId is null, nothing is shown at all.
                updateJob = CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // Suspending Retrofit call on the IO dispatcher; a network or HTTP error
                        // throws and falls into the generic catch below.
                        val response = SMJLRetrofitClient(NEW_URL).getService().getUpdate(request)
                        if (response.code == 200 && response.data != null) {
                            val configValue = response.data!!.configValue
                            if (configValue != null && configValue.length != 0) {
                                // configValue is itself a JSON string; malformed JSON makes Gson
                                // throw, which ends in the generic catch and its toast.
                                val bean1 = Gson().fromJson<JLUpdateInfoBean>(response.data!!.configValue, JLUpdateInfoBean::class.java)
                                if (response.data!!.status == 1) {
                                    if (bean1 != null && bean1.versionId != null) {
                                        // Compares the installed version name with the server
                                        // versionId; only a true result leads to the dialog.
                                        val isUpdata = AppSizeUtils.isUpdata(SMJLAppUtils.getAppVersionName(), bean1.versionId!!)
                                        if (isUpdata) {
                                            val versionId = bean1.versionId!!
                                            // These non-null assertions throw NullPointerException
                                            // on the IO thread if the server leaves versionBody,
                                            // downloadUrl or mustUpdate out; the generic catch
                                            // then shows the toast in place of the dialog.
                                            val versionBody = bean1.versionBody!!
                                            val downloadUrl = bean1.downloadUrl!!
                                            val mustUpdate = bean1.mustUpdate!!
                                            // Android allows dialogs only on the main thread, so
                                            // building and showing them is switched back off the
                                            // IO dispatcher here.
                                            runOnUiThread {
                                            mVersionDialogPS = SMJLNewVersionDialog(this@JSProtectActivity, versionId, versionBody, downloadUrl, mustUpdate)
                                            mVersionDialogPS!!.show() }
                                        } else {
                                            ToastUtils.showShort("您已是最新版本")
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    } catch (e: CancellationException) {
                        // Rethrown so that the cancel from onDestroy ends the coroutine instead of
                        // being caught below and turned into a toast.
                        throw e
                    } catch (e: Exception) {
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            }
        })

        val rlInvite = findViewById<RelativeLayout>(R.id.rl_invite1)
        RxUtils.doubleClick(rlInvite, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Analytics event id for this row; the row then opens the "user_agreement" web
                // page.
                MobclickAgent.onEvent(this@JSProtectActivity, "xhys")
                WebHelper.showWeb(this@JSProtectActivity, "user_agreement", "用户协议", 0);
            }
        })

        //关于我们
        val rlGywm = findViewById<RelativeLayout>(R.id.rl_gywm)
        RxUtils.doubleClick(rlGywm, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Opens the about screen through the Anko startActivity extension.
                MobclickAgent.onEvent(this@JSProtectActivity, "gywm")
                this@JSProtectActivity.startActivity<SMJLAboutUsActivity>()
            }
        })

        //意见反馈
        val rlYjfk = findViewById<RelativeLayout>(R.id.rl_yjfk)
        RxUtils.doubleClick(rlYjfk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Opens the feedback screen; "yjfk" is the analytics event id.
                MobclickAgent.onEvent(this@JSProtectActivity, "yjfk")
                this@JSProtectActivity.startActivity<SMJLFeedbackActivity>()
            }
        })

        //隐私协议
        val rlYs = findViewById<RelativeLayout>(R.id.rl_ys)
        RxUtils.doubleClick(rlYs, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@JSProtectActivity, "ysxy")
                // Opens the "privacy_agreement" web page with its title.
                WebHelper.showWeb(this@JSProtectActivity, "privacy_agreement", "隐私政策", 0)
            }
        })

        //注销账号
        val rlDelete = findViewById<RelativeLayout>(R.id.rl_delete)
        RxUtils.doubleClick(rlDelete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Deletion takes two confirmations: this dialog (type 0) leads on agree to
                // showUnRegistAccoutTwo (type 1), and only the second agree schedules the exit.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialog(this@JSProtectActivity, 0)
                }
                // Reassigned on each click, so only this latest listener is active.
                unRegistAccountDialog!!.setSurekListen(object : DeleteDialog.OnClickListen {
                    override fun onClickAgree() {

                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })
        val rlDeleteUserh = findViewById<RelativeLayout>(R.id.rl_delete_user)
        RxUtils.doubleClick(rlDeleteUserh, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    // Revocation has a single confirmation, unlike deletion.
                    deleteUserDialog = DeleteUserDialog(this@JSProtectActivity)
                }
                deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@JSProtectActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // The toast promises 3 s, matching the 3000 ms delay before mGoUnlockTask
                        // resets state and closes all activities.
                        mHandler2?.postDelayed(mGoUnlockTask,3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })

    }


    override fun initData() {
        //返回
        val mIvproBack = findViewById<ImageView>(R.id.iv_pro_back)
        mIvproBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Back arrow only finishes this screen; pending handler work is cleared in
                // onDestroy.
                finish()
            }
        })

        //壁纸权限
        val mRlBz = findViewById<LinearLayout>(R.id.pro_bz)
        mRlBz.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val permissionsHelper = SoulPermission.getInstance()
                // The storage grant is what this row requests; the granted callback does nothing,
                // and the row's text is refreshed by getbz on the next onResume.
                permissionsHelper.checkAndRequestPermissions(
                        Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE),
                        object : com.qw.soul.permission.callbcak.CheckRequestPermissionsListener {
                            override fun onAllPermissionOk(allPermission: Array<com.qw.soul.permission.bean.Permission>) {
                            }

                            override fun onPermissionDenied(deniedPermissions: Array<com.qw.soul.permission.bean.Permission>) {
                                // A new SMJLBZDialog is built on every denial, not cached like the
                                // deletion dialogs.
                                val mSmjlBzDialog = SMJLBZDialog(this@JSProtectActivity)
                                mSmjlBzDialog.show()
                            }
                        })
            }
        })
        //状态通知
        val mRlSafeNotifa = findViewById<LinearLayout>(R.id.pro_safe_notifa)
        mRlSafeNotifa.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // getNotification opens settings only when the cached flags say notifications are
                // off.
                getNotification()
            }
        })
        //悬浮窗权限
        val mRlXfc = findViewById<LinearLayout>(R.id.pro_xfc)
        mRlXfc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // On vivo the vivo permission manager opens, and models whose name contains "vivo
                // Y55" return before the follow-up dialog is posted; other makers get the generic
                // floating-window request.
                if ("vivo" == manufacturer) {
                    SMJLAppRomutils.goVivoMainager(this@JSProtectActivity)
                    if (Build.MODEL.contains("vivo Y55")) {
                        return
                    }
                } else {
                    SMJLAppRomutils.requestFloatPermission(this@JSProtectActivity)
                }
                // UsageDialogActivity starts 500 ms after the settings page; the delay runs on
                // mHandler, so leaving the screen first cancels it.
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@JSProtectActivity, UsageDialogActivity::class.java)
                        startActivity(intent)
                    }
                }, 500)


            }
        })
        //后台弹出界面
        val mRlNitifa = findViewById<LinearLayout>(R.id.pro_nitifa)
        mRlNitifa.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only Xiaomi and vivo open a maker page here; onResume hides this row on all
                // other makers, so this fallthrough is reached only by those two.
                if ("Xiaomi" == manufacturer) {
                    SMJLAppRomutils.goMiMainager(this@JSProtectActivity)
                }
                if ("vivo" == manufacturer) {
                    SMJLAppRomutils.goVivoMainager(this@JSProtectActivity)
                    if (Build.MODEL.contains("vivo Y55")) {
                        return
                    }
                }
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@JSProtectActivity, UsageDialogActivity::class.java)
                        startActivity(intent)
                    }
                }, 500)
            }
        })
        //锁屏显示
        val mRlSp = findViewById<LinearLayout>(R.id.pro_sp)
        mRlSp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Same maker handling as the background row, including the "vivo Y55" early return
                // that skips the follow-up dialog.
                if ("Xiaomi" == manufacturer) {
                    SMJLAppRomutils.goMiMainager(this@JSProtectActivity)
                }
                if ("vivo" == manufacturer) {
                    SMJLAppRomutils.goVivoMainager(this@JSProtectActivity)
                    if (Build.MODEL.contains("vivo Y55")) {
                        return
                    }
                }
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@JSProtectActivity, UsageDialogActivity::class.java)
                        startActivity(intent)
                    }
                }, 500)
            }
        })
        //电池白名单
        val mRlBattery = findViewById<LinearLayout>(R.id.pro_battery)
        mRlBattery.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Status comes back through onActivityResult with REQUEST_BACKRUN and also on the
                // next onResume.
                requestIgnoreBatteryOptimizations()
            }
        })
        //读取手机使用情况
        val mRlUsage = findViewById<LinearLayout>(R.id.pro_usage)
        RxUtils.doubleClick(mRlUsage, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                // Started for a result so that getUsage runs on return; usage status is not
                // refreshed in onResume.
                startActivityForResult(intent, RESULT_ACTION_USAGE_ACCESS_SETTINGS)
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@JSProtectActivity, UsageDialogActivity::class.java)
                        startActivity(intent)
                    }
                }, 500)
            }
        })
        // Reads usage access once on create; after this, only the
        // RESULT_ACTION_USAGE_ACCESS_SETTINGS result refreshes it.
        getUsage()
    }

    //使用情况访问权限---
    private fun getUsage() {
        // The row counts as on only when both LockUtil checks pass; if either fails it shows "去开启"
        // and stays enabled.
        if (LockUtil.isNoOption(this) && LockUtil.isStatAccessPermissionSet(this)) {
            val tv_bat_usage = findViewById<TextView>(R.id.tv_bat_usage)
            tv_bat_usage.text = "已开启"
            tv_bat_usage.setSelected(true)
            val mRlUsage = findViewById<LinearLayout>(R.id.pro_usage)
            // A granted row is disabled and marked selected; the else branch reverses both, so
            // each call fully sets the row.
            mRlUsage.setEnabled(false)
        } else {
            val tv_bat_usage = findViewById<TextView>(R.id.tv_bat_usage)
            tv_bat_usage.text = "去开启"
            tv_bat_usage.setSelected(false)
            val mRlUsage = findViewById<LinearLayout>(R.id.pro_usage)
            mRlUsage.setEnabled(true)
        }
    }

    //读取状态通知栏权限开启----
    private fun getStatu() {
        // On Android O and later the app-wide switch and the "zy" channel must both be on.
        // Example: app notifications on but channel "zy" off gives "去修复" with the row enabled.
        // Below O only the app-wide switch counts.
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelEnabled = NotificationsUtils.checkNotificationsChannelEnabled(this, "zy")
            if (!notificationEnabled || !notificationChannelEnabled) {
                val tv_safe_nit = findViewById<TextView>(R.id.tv_safe_nit)
                tv_safe_nit.text = "去修复"
                val mRlSafeNotifa = findViewById<LinearLayout>(R.id.pro_safe_notifa)
                mRlSafeNotifa.setEnabled(true)
                tv_safe_nit.setSelected(false)
            } else {
                val tv_safe_nit = findViewById<TextView>(R.id.tv_safe_nit)
                tv_safe_nit.text = "已修复"
                val mRlSafeNotifa = findViewById<LinearLayout>(R.id.pro_safe_notifa)
                mRlSafeNotifa.setEnabled(false)
                tv_safe_nit.setSelected(true)
            }
        } else {
            // The try covers only the pre-O view updates; an exception there leaves the row as it
            // was.
            try {
                if (notificationEnabled) {
                    val tv_safe_nit = findViewById<TextView>(R.id.tv_safe_nit)
                    tv_safe_nit.text = "已修复"
                    val mRlSafeNotifa = findViewById<LinearLayout>(R.id.pro_safe_notifa)
                    mRlSafeNotifa.setEnabled(false)
                    tv_safe_nit.setSelected(true)
                } else {
                    val tv_safe_nit = findViewById<TextView>(R.id.tv_safe_nit)
                    tv_safe_nit.text = "去修复"
                    val mRlSafeNotifa = findViewById<LinearLayout>(R.id.pro_safe_notifa)
                    mRlSafeNotifa.setEnabled(true)
                    tv_safe_nit.setSelected(false)
                }
            } catch (e: Exception) {
            }
        }
    }

    //墙纸权限----
    private fun getbz() {
        // Wallpaper status comes from SMJLAppRomutils, not from the storage grant requested on
        // click, and is refreshed on every onResume.
        if (SMJLAppRomutils.isWallpaperPermissionGranted(this)) {
            val tv_bz = findViewById<TextView>(R.id.tv_bz)
            tv_bz.text = "已开启"
            val mRlBz = findViewById<LinearLayout>(R.id.pro_bz)
            mRlBz.setEnabled(false)
            tv_bz.setSelected(true)
        } else {
            val tv_bz = findViewById<TextView>(R.id.tv_bz)
            tv_bz.text = "去开启"
            val mRlBz = findViewById<LinearLayout>(R.id.pro_bz)
            mRlBz.setEnabled(true)
            tv_bz.setSelected(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending UsageDialogActivity launch posted on mHandler.
        mHandler.removeCallbacksAndMessages(null)
        // An update check still waiting for its reply would otherwise show its dialog on this
        // destroyed screen.
        updateJob?.cancel()
    }

    //悬浮窗权限----
    private fun getFloat() {
        // Used for every maker except vivo, which goes through getVivo.
        if (SMJLAppRomutils.checkFloatPermission(this)) {
            val tv_xfc = findViewById<TextView>(R.id.tv_xfc)
            tv_xfc.text = "已修复"
            val mRlXfc = findViewById<LinearLayout>(R.id.pro_xfc)
            mRlXfc.setEnabled(false)
            tv_xfc.setSelected(true)
        } else {
            val tv_xfc = findViewById<TextView>(R.id.tv_xfc)
            tv_xfc.text = "去修复"
            val mRlXfc = findViewById<LinearLayout>(R.id.pro_xfc)
            mRlXfc.setEnabled(true)
            tv_xfc.setSelected(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Xiaomi and vivo show the lock-screen and background rows and a count of "6". OPPO and
        // all other makers hide both rows and show "4"; the OPPO branch ends in the same state as
        // the else branch.
        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {
            val tv_num = findViewById<TextView>(R.id.tv_num)
            tv_num.text = "6"
            val mRlSp = findViewById<LinearLayout>(R.id.pro_sp)
            mRlSp.setVisibility(View.VISIBLE)
            val mRlNitifa = findViewById<LinearLayout>(R.id.pro_nitifa)
            mRlNitifa.setVisibility(View.VISIBLE)
        } else if ("OPPO" == manufacturer) {
            val tv_num = findViewById<TextView>(R.id.tv_num)
            tv_num.text = "4"
            val mRlNitifa = findViewById<LinearLayout>(R.id.pro_nitifa)
            mRlNitifa.setVisibility(View.GONE)
            val mRlSp = findViewById<LinearLayout>(R.id.pro_sp)
            mRlSp.setVisibility(View.GONE)
        } else {
            val tv_num = findViewById<TextView>(R.id.tv_num)
            tv_num.text = "4"
            val mRlSp = findViewById<LinearLayout>(R.id.pro_sp)
            mRlSp.setVisibility(View.GONE)
            val mRlNitifa = findViewById<LinearLayout>(R.id.pro_nitifa)
            mRlNitifa.setVisibility(View.GONE)
        }
        // Refresh runs in this order each time the screen returns from a system page:
        // notifications, floating window by maker, Xiaomi/vivo-only rows, battery, wallpaper.
        getStatu()
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            getFloat()
        }
        // The maker-only rows are refreshed only where onResume made them visible.
        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }
        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }
        getWhite()
        getbz()
    }

    private fun getVivo() {
        // Only status 1 and 0 are handled; any other value matches neither branch and leaves the
        // floating-window row unchanged. The status is read again for the second test.
        if (SMJLAppRomutils.getFloatPermissionStatus(this) == 1) {
            val tv_xfc = findViewById<TextView>(R.id.tv_xfc)
            tv_xfc.setText("去修复")
            val mRlXfc = findViewById<LinearLayout>(R.id.pro_xfc)
            mRlXfc.setEnabled(true)
            tv_xfc.setSelected(false)
        } else if (SMJLAppRomutils.getFloatPermissionStatus(this) == 0) {
            val tv_xfc = findViewById<TextView>(R.id.tv_xfc)
            tv_xfc.setText("已修复")
            val mRlXfc = findViewById<LinearLayout>(R.id.pro_xfc)
            mRlXfc.setEnabled(false)
            tv_xfc.setSelected(true)
        }
    }

    private fun getVivoSp() {
        // Only status 1 counts as not enabled here; every other value, unlike in getVivo, shows
        // the row as enabled.
        if (SMJLAppRomutils.getVivoLockStatus(this) == 1) {
            val tv_sp = findViewById<TextView>(R.id.tv_sp)
            tv_sp.setText("去开启")
            val mRlSp = findViewById<LinearLayout>(R.id.pro_sp)
            mRlSp.setEnabled(true)
            tv_sp.setSelected(false)
        } else {
            val tv_sp = findViewById<TextView>(R.id.tv_sp)
            tv_sp.setText("已开启")
            val mRlSp = findViewById<LinearLayout>(R.id.pro_sp)
            mRlSp.setEnabled(false)
            tv_sp.setSelected(true)
        }
    }

    private fun getVivoHt() {
        // Same rule as getVivoSp: 1 means "去开启", any other value "已开启".
        if (SMJLAppRomutils.getvivoBgStartActivityPermissionStatus(this) == 1) {
            val tv_ht = findViewById<TextView>(R.id.tv_ht)
            tv_ht.setText("去开启")
            val mRlNitifa = findViewById<LinearLayout>(R.id.pro_nitifa)
            mRlNitifa.setEnabled(true)
            tv_ht.setSelected(false)
        } else {
            val tv_ht = findViewById<TextView>(R.id.tv_ht)
            tv_ht.setText("已开启")
            val mRlNitifa = findViewById<LinearLayout>(R.id.pro_nitifa)
            mRlNitifa.setEnabled(false)
            tv_ht.setSelected(true)
        }
    }
    //小米手机后台弹窗----
    private fun getMiStatu() {
        // Xiaomi background-launch status; the true/false result picks one of two full row states.
        if (!SMJLAppRomutils.canBackgroundStart(this)) {
            val tv_ht = findViewById<TextView>(R.id.tv_ht)
            tv_ht.setText("去开启")
            val mRlNitifa = findViewById<LinearLayout>(R.id.pro_nitifa)
            mRlNitifa.setEnabled(true)
            tv_ht.setSelected(false)
        } else {
            val tv_ht = findViewById<TextView>(R.id.tv_ht)
            tv_ht.setText("已开启")
            val mRlNitifa = findViewById<LinearLayout>(R.id.pro_nitifa)
            mRlNitifa.setEnabled(false)
            tv_ht.setSelected(true)
        }
    }

    //小米手机锁屏显示--
    private fun getMiSp() {
        // Xiaomi lock-screen display status, written into the same tv_sp and pro_sp views that
        // getVivoSp uses on vivo.
        if (!SMJLAppRomutils.canShowLockView(this)) {
            val tv_sp = findViewById<TextView>(R.id.tv_sp)
            tv_sp.setText("去开启")
            val mRlSp = findViewById<LinearLayout>(R.id.pro_sp)
            mRlSp.setEnabled(true)
            tv_sp.setSelected(false)
        } else {
            val tv_sp = findViewById<TextView>(R.id.tv_sp)
            tv_sp.setText("已开启")
            val mRlSp = findViewById<LinearLayout>(R.id.pro_sp)
            mRlSp.setEnabled(false)
            tv_sp.setSelected(true)
        }
    }

    //唤起通知页面----
    private fun getNotification() {
        // On O and later the package goes in Settings.EXTRA_APP_PACKAGE. Below O the extras
        // "app_package" and "app_uid" are sent instead. When the cached flags show notifications
        // already on, nothing opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationEnabled || !notificationChannelEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                // The REQUEST_NOTIFA result triggers getStatu, so the row updates as soon as the
                // user returns.
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@JSProtectActivity, UsageDialogActivity::class.java)
                        startActivity(intent)
                    }
                }, 500)
            }
        } else {
            if (!notificationEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@JSProtectActivity, UsageDialogActivity::class.java)
                        startActivity(intent)
                    }
                }, 500)
            }
        }
    }

    //唤起 电池优化 --
    fun requestIgnoreBatteryOptimizations() {
        try {
            // Asks the system to exempt this package, identified by a "package:" URI, from battery
            // optimization.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.setData(Uri.parse("package:$packageName"))
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            // A failure to start the request is only logged, so the row simply stays "去开启".
            e.printStackTrace()
        }
    }

    //电池优化开启状态获取 --
    private fun getWhite() {
        // Battery row is on only while the package is exempt from battery optimization.
        if (!SMJLAppRomutils.isIgnoringBatteryOptimizations(this)) {
            val tv_bat_whit = findViewById<TextView>(R.id.tv_bat_whit)
            tv_bat_whit.setText("去开启")
            val mRlBattery = findViewById<LinearLayout>(R.id.pro_battery)
            mRlBattery.setEnabled(true)
            tv_bat_whit.setSelected(false)
        } else {
            val tv_bat_whit = findViewById<TextView>(R.id.tv_bat_whit)
            tv_bat_whit.setText("已开启")
            val mRlBattery = findViewById<LinearLayout>(R.id.pro_battery)
            mRlBattery.setEnabled(false)
            tv_bat_whit.setSelected(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Each known request code refreshes its one row; any other code does nothing. Any
            // exception, including from super, is swallowed.
            if (requestCode == REQUEST_NOTIFA) getStatu() else if (requestCode == REQUEST_BACKRUN) getWhite() else if (requestCode == REQUEST_CODE_SET_WALLPAPER) getbz() else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) getUsage()
        } catch (e: Exception) {
        }
    }

    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            // Type 1 is the second deletion confirmation; the dialog is reused once created.
            unRegistAccountDialogTwo = DeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : DeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@JSProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // Schedules the same 3 s exit as revocation, on mHandler2 so that onDestroy does
                // not cancel it.
                mHandler2?.postDelayed(mGoUnlockTask,3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }
}
