/*
 * Robolectric tests of the app's start: the splash's agreement dialog and its timed hand-off to
 * MainActivity, the bottom tabs and their fragments, the fragments left after recreation, a
 * shortcut extra opening the camera, and the two-press exit. The main looper is paused, so posted
 * and delayed work runs only when idle advances its clock. Static switches that outlive a test are
 * reset by the tests that read them. Koin is stopped after each test.
 */
package com.kc.scan.spirit.ui

import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.account.AccountFragment
import com.kc.scan.spirit.config.SMJLAppConfig
import com.kc.scan.spirit.study.StudyFragment
import com.kc.scan.spirit.tax.TaxFragment
import com.kc.scan.spirit.ui.camera.SMJLCameraNewActivity
import com.kc.scan.spirit.ui.home.SMJLHomeFragmentScan
import com.kc.scan.spirit.ui.splash.SplashActivityZs
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Koin keeps one global context and refuses a second start while one runs, so each test stops
     * it for the next test's application.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Moves the paused main looper's clock ms ahead and runs every task that falls due; with 0 it
     * runs only what is due now, such as work posted during setup.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Creates, starts, resumes and shows MainActivity with the given intent, then drains what its
     * start posted, so tab and fragment state has settled before any assertion.
     */
    private fun main(intent: Intent = Intent()) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    @Test
    fun firstStartAsksForAgreementAndCancelLeavesWithoutSaving() {
        // Cleared first because it is static and may hold a value from an earlier test; the final
        // assertion then proves that cancelling set nothing.
        UMConfigure.initChannel = null
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("欢迎使用" + splash.getString(R.string.app_name), dialog.findViewById<TextView>(R.id.tv_title).text)
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(SMJLAppConfig.isAgree())
        assertNull(UMConfigure.initChannel)
    }

    @Test
    fun agreeingSavesItMakesShortcutsAndOpensHomeAfterThreeSeconds() {
        UMConfigure.initChannel = null
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(SMJLAppConfig.isAgree())
        assertEquals("official", UMConfigure.initChannel)
        val shortcuts = splash.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        // Sorted by rank so the expected order does not rest on the order the manager returns them
        // in; each shortcut carries its mode in the string extra "intent", the extra the shortcut
        // test below passes to MainActivity.
        assertEquals(listOf("TextScan" to 0, "DocumentScan" to 1, "QrCodeScan" to 2, "DCScan" to 3),
            shortcuts.sortedBy { it.rank }.map { it.intent!!.getStringExtra("intent") to it.rank })
        // The hand-off is timed: at 2900 ms nothing has started, and 200 ms more (3100 ms in all)
        // must start MainActivity, so the delay lies between the two.
        idle(2900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(200)
        val open = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertTrue(splash.isFinishing)

        val main = main(open)
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<SMJLHomeFragmentScan>().single().isVisible)
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
    }

    @Test
    fun eachTabShowsItsFragmentWithItsStyling() {
        val main = main()
        // Home comes last so the loop ends where the screen started, and the tax checks below
        // click tax from home.
        val tabs = listOf(R.id.ll_three to TaxFragment::class.java, R.id.ll_four to AccountFragment::class.java,
            R.id.ll_five to StudyFragment::class.java, R.id.ll_one to SMJLHomeFragmentScan::class.java)
        for ((tab, type) in tabs) {
            main.findViewById<View>(tab).performClick()
            idle()
            // Only fragments of the four tab classes count, so another fragment in the manager
            // cannot make single() fail; single() still fails if two tabs show at once.
            val shown = main.supportFragmentManager.fragments.filter { f -> !f.isHidden && tabs.any { it.second == f.javaClass } }
            assertEquals(type, shown.single().javaClass)
            assertTrue(main.findViewById<View>(tab).isSelected)
        }
        // The tax tab greys the content behind its cards; the others keep it white.
        main.findViewById<View>(R.id.ll_three).performClick()
        assertEquals(main.getColor(R.color.color_f5f5f5), (main.findViewById<View>(R.id.ly_content).background as android.graphics.drawable.ColorDrawable).color)
        assertEquals(main.getColor(R.color.colorAccent), main.findViewById<TextView>(R.id.tv_three).currentTextColor)
        assertEquals(main.getColor(R.color.color_cccccc), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals(R.mipmap.icon_tax_selector, shadowOf(main.findViewById<ImageView>(R.id.iv_three).drawable).createdFromResId)

        main.findViewById<View>(R.id.iv_two).performClick()
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(SMJLCameraNewActivity::class.java.name, camera.component!!.className)
        assertEquals(0, camera.getIntExtra("contentType", -1))
    }

    @Test
    fun recreatingTheScreenKeepsOneFragmentPerTab() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        screen.get().findViewById<View>(R.id.ll_three).performClick()
        idle()
        // Recreation restores the saved fragments; the checks below expect exactly one home and
        // one tax fragment, not new copies beside the restored ones, and expect the screen back on
        // the home tab although tax was selected.
        screen.recreate()
        idle()
        val main = screen.get()
        val tabs: List<Class<*>> = listOf(SMJLHomeFragmentScan::class.java, TaxFragment::class.java)
        fun tabFragments() = main.supportFragmentManager.fragments.filter { it.javaClass in tabs }
        assertEquals(tabs, tabFragments().map { it.javaClass }.sortedBy { tabs.indexOf(it) })
        assertEquals(listOf(SMJLHomeFragmentScan::class.java), tabFragments().filter { !it.isHidden }.map { it.javaClass })
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        main.findViewById<View>(R.id.ll_three).performClick()
        idle()
        // Clicking tax again must reuse the restored TaxFragment, so the count stays at two.
        assertEquals(2, tabFragments().size)
        assertEquals(listOf(TaxFragment::class.java), tabFragments().filter { !it.isHidden }.map { it.javaClass })
    }

    @Test
    fun shortcutOpensTheCameraInItsModeThroughTheTokenCall() {
        // Forces the token call, so the test covers the path through it rather than a token left
        // by an earlier test.
        SMJLAppConfig.gotTOKEN = false
        val main = main(Intent().putExtra("intent", "QrCodeScan"))
        var camera: Intent? = null
        // The token call answers on another thread, so this polls up to 500 times, 10 ms apart
        // (about 5 s): the sleep lets that thread finish and idle runs whatever it posted to the
        // main looper.
        repeat(500) { if (camera == null) { Thread.sleep(10); idle(); camera = shadowOf(main).nextStartedActivity } }
        assertEquals(SMJLCameraNewActivity::class.java.name, camera!!.component!!.className)
        assertEquals(3, camera!!.getIntExtra("contentType", -1))
        assertTrue(SMJLAppConfig.hasGotToken())
    }

    @Test
    fun backTwiceQuicklyLeaves() {
        val main = main()
        // Neither press advances the clock, so the second lands inside whatever window the first
        // opened.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
