/*
 * Tests opening an in-app web page: WebHelper.showWeb is called from a host activity, the intent
 * it starts is captured and launches SMJLH5Activity, and the URL its WebView was told to load is
 * read from Robolectric's shadow. A key whose URL is stored in MmkvUtil loads at once; other keys
 * go through a local BackendServer whose address the test passes in the system property
 * spirit.api.url.
 */
package com.kc.scan.spirit.ui

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.ImageView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.web.SMJLH5Activity
import com.kc.scan.spirit.ui.web.WebHelper
import com.kc.scan.spirit.util.MmkvUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * The host serves only as a context to start from; Robolectric records the started intent
     * instead of launching it.
     */
    private fun open(url: String, type: Int): SMJLH5Activity {
        val host = Robolectric.buildActivity(ManageSpaceActivityScanKJ::class.java).setup().get()
        WebHelper.showWeb(host, url, "title", type)
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(SMJLH5Activity::class.java, intent).setup().get()
    }

    private fun loaded(activity: SMJLH5Activity) = shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    private fun awaitLoaded(activity: SMJLH5Activity): String? {
        // Polls up to 500 times, 10 ms apart (about 5 s), letting background work finish and
        // running what it posted; gives null if nothing loaded in time.
        repeat(500) { if (loaded(activity) == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        return loaded(activity)
    }

    @Test
    fun storedAgreementOpensAtOnceAndOthersFetchTheConfigFirst() {
        MmkvUtil.set("privacy_agreement", "http://127.0.0.1:1/agreement/privacy.html")
        val stored = open("privacy_agreement", 1)
        assertEquals("http://127.0.0.1:1/agreement/privacy.html", loaded(stored))
        stored.findViewById<ImageView>(R.id.iv_back).performClick()
        assertTrue(stored.isFinishing)

        val server = BackendServer().start()
        System.setProperty("spirit.api.url", server.url())
        try {
            assertEquals(server.url() + "agreement/user.html", awaitLoaded(open("user_agreement", 0)))
            // A key that names no agreement ends on the error page.
            assertEquals("https://error/", awaitLoaded(open("about", 0)))
        } finally {
            // Cleared and stopped in finally, so a failed assertion leaves no server or property
            // behind for later tests.
            System.clearProperty("spirit.api.url")
            server.stop()
        }
    }
}
