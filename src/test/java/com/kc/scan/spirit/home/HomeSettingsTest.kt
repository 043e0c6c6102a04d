/*
 * Exercises the settings screen JSProtectActivity, the about page and the feedback screen, with a
 * local BackendServer behind the spirit.api.url property. setUp clears the FileProvider cache and
 * starts the server; tearDown stops it, clears the property and stops Koin. Update tests set the
 * server's latest version and mandatory flag, tap the update row, and wait until
 * SMJLNewVersionDialog is the latest dialog. They then check declining, downloading, and the
 * installer intent; the package lands at ntyy/ntyy.apk under filesDir. Feedback tests read the
 * bodies the server recorded in server.feedbacks.
 */
package com.kc.scan.spirit.home

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.config.SMJLAC
import com.kc.scan.spirit.config.SMJLAppConfig
import com.kc.scan.spirit.dialog.SMJLNewVersionDialog
import com.kc.scan.spirit.ui.mine.JSProtectActivity
import com.kc.scan.spirit.ui.mine.SMJLAboutUsActivity
import com.kc.scan.spirit.ui.mine.SMJLFeedbackActivity
import com.kc.scan.spirit.ui.web.SMJLH5Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeSettingsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        forgetFileProviderRoots()
        server = BackendServer().start()
        // Set before any activity is built, so every screen in the test talks to the local server.
        System.setProperty("spirit.api.url", server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("spirit.api.url")
        stopKoin()
    }

    /**
     * Builds a new settings activity on each call. pushToggleIsKept uses a second one to show that
     * the choice outlives the first.
     */
    private fun settings() = Robolectric.buildActivity(JSProtectActivity::class.java).setup().get()

    @Test
    fun pushToggleIsKept() {
        // The current value is read first, so the test holds whatever the stored default is.
        val on = SMJLAC.getInstance().getPush()
        settings().findViewById<android.view.View>(R.id.iv_check).performClick()
        assertEquals(!on, SMJLAC.getInstance().getPush())
        assertEquals(!on, settings().findViewById<android.view.View>(R.id.iv_check).isSelected)
    }

    @Test
    fun updateCheckSaysLatestWhenNothingNewer() {
        // 1.0.0 is not newer than the installed version (the about page shows V1.0.0), so the
        // latest-version toast is expected instead of a dialog.
        server.latestVersion = "1.0.0"
        settings().findViewById<android.view.View>(R.id.rl_update1).performClick()
        until { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    /**
     * Returns the offered-update dialog, waiting because the version check goes over the network.
     */
    private fun offeredUpdate(activity: JSProtectActivity): android.app.Dialog {
        activity.findViewById<android.view.View>(R.id.rl_update1).performClick()
        until { ShadowDialog.getLatestDialog() is SMJLNewVersionDialog }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun optionalUpdateCanBeDeclined() {
        // Storage is reported as mounted before the update flow runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        server.latestVersion = "9.9.9"
        // The mandatory flag is a string; "false" makes the update optional, which shows the
        // decline button.
        server.mustUpdate = "false"
        val activity = settings()
        val dialog = offeredUpdate(activity)
        dialog.findViewById<TextView>(R.id.bt_noupdate).apply { assertEquals(android.view.View.VISIBLE, visibility) }.performClick()
        assertFalse(dialog.isShowing)
        // Gives any late download or navigation time to show before asserting that none happened.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertFalse(File(activity.filesDir, "ntyy/ntyy.apk").exists())
    }

    @Test
    fun newVersionDownloadsAndReachesTheInstaller() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        server.latestVersion = "9.9.9"
        val activity = settings()
        val dialog = offeredUpdate(activity)
        assertEquals("V9.9.9", dialog.findViewById<TextView>(R.id.tv_new_version).text.toString())
        // With the mandatory flag left at the server's default, the decline button stays hidden.
        assertEquals(android.view.View.GONE, dialog.findViewById<android.view.View>(R.id.bt_noupdate).visibility)
        dialog.findViewById<android.view.View>(R.id.bt_update).performClick()
        var install: Intent? = null
        // The download runs off the main thread, so this polls until the install intent appears.
        until { install = shadowOf(activity).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The server serves this text as the package body for version 9.9.9.
        assertEquals("PK-apk-9.9.9", File(activity.filesDir, "ntyy/ntyy.apk").readText())
    }

    @Test
    fun failedInstallGivesTheUpdateButtonBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        server.latestVersion = "9.9.9"
        val activity = settings()
        val dialog = offeredUpdate(activity)
        // No installer is there to take the package.
        shadowOf(activity.application).checkActivities(true)
        dialog.findViewById<android.view.View>(R.id.bt_update).performClick()
        // After the failed install, the dialog shows its buttons again, hides the progress bar and
        // stays open.
        until { File(activity.filesDir, "ntyy/ntyy.apk").exists() && dialog.findViewById<android.view.View>(R.id.ll_button).visibility == android.view.View.VISIBLE }
        assertEquals(android.view.View.GONE, dialog.findViewById<android.view.View>(R.id.number_progress_bar).visibility)
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun agreementPagesAndAboutOpen() {
        val activity = settings()
        activity.findViewById<android.view.View>(R.id.rl_invite1).performClick()
        activity.findViewById<android.view.View>(R.id.rl_ys).performClick()
        activity.findViewById<android.view.View>(R.id.rl_gywm).performClick()
        // The three intents are read and reversed so that index 0 belongs to the user agreement
        // row tapped first.
        val started = List(3) { shadowOf(activity).nextStartedActivity }.reversed()
        assertEquals(SMJLH5Activity::class.java.name, started[0].component!!.className)
        // The url extra carries an agreement key, not an address.
        assertEquals("user_agreement", started[0].getStringExtra("url"))
        assertEquals("privacy_agreement", started[1].getStringExtra("url"))
        val about = Robolectric.buildActivity(SMJLAboutUsActivity::class.java, started[2]).setup().get()
        assertEquals("关于我们", about.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun feedbackIsSentAndStored() {
        val activity = Robolectric.buildActivity(SMJLFeedbackActivity::class.java).setup().get()
        // This radio button is sent as feedbackType 3.
        activity.findViewById<android.view.View>(R.id.rb_gz).performClick()
        activity.findViewById<EditText>(R.id.et_idea).setText("扫描很慢")
        activity.findViewById<EditText>(R.id.et_phone).setText("13812345678")
        activity.findViewById<android.view.View>(R.id.tv_commit).performClick()
        // A successful send closes the screen, so finishing marks the end of the request.
        until { activity.isFinishing }
        val sent = server.feedbacks.single()
        assertEquals("扫描很慢", sent.get("content").asString)
        assertEquals("13812345678", sent.get("contactInformation").asString)
        assertEquals(3, sent.get("feedbackType").asInt)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun customerServiceReadsAsADialogAndCopiesTheNumber() {
        val activity = Robolectric.buildActivity(SMJLFeedbackActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.tv_lxkf).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(1, dialog.findViewById<TextView>(R.id.tv_kf_number).lineCount)
        dialog.findViewById<android.view.View>(R.id.tv_fz).performClick()
        val clip = activity.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        // The copy button puts the displayed number on the clipboard.
        assertEquals("123456789", clip.getItemAt(0).text.toString())
    }

    @Test
    fun feedbackNeedsContentAndAGoodPhone() {
        val activity = Robolectric.buildActivity(SMJLFeedbackActivity::class.java).setup().get()
        // An eleven-digit number starting with 12 is rejected as a phone number. Content of only
        // spaces is then rejected as empty. Neither attempt sends anything or closes the screen.
        activity.findViewById<EditText>(R.id.et_phone).setText("12345678901")
        activity.findViewById<EditText>(R.id.et_idea).setText("内容")
        activity.findViewById<android.view.View>(R.id.tv_commit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_phone).setText("13812345678")
        activity.findViewById<EditText>(R.id.et_idea).setText("  ")
        activity.findViewById<android.view.View>(R.id.tv_commit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(server.feedbacks.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun unregisterAndRevokeConsentLeaveTheApp() {
        // Both rows must clear the agreement flag and push and close the screen. rl_delete asks
        // twice, so a second confirm is tapped for it. Agreement and push are set again each round
        // so each row proves the change on its own.
        for (row in listOf(R.id.rl_delete, R.id.rl_delete_user)) {
            SMJLAppConfig.saveAgreement(true)
            SMJLAC.getInstance().setPush(true)
            val activity = settings()
            activity.findViewById<android.view.View>(row).performClick()
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_sure).performClick()
            if (row == R.id.rl_delete) ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_sure).performClick()
            // Three seconds of looper time lets delayed steps after the confirmations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertFalse(SMJLAppConfig.isAgree())
            assertFalse(SMJLAC.getInstance().getPush())
            assertTrue(activity.isFinishing)
        }
    }
}
