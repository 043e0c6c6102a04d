/*
 * Starts a local backend, points the spirit.api.url property at it and builds the launcher
 * activity from the package manager's own launch intent, so whatever the manifest names is what
 * runs. Robolectric only records activity starts, so each next screen is built by hand from the
 * intent the previous one fired. show() logs a window's visible texts and draws its decor view
 * into a PNG. The finally block clears the property, stops the server and stops Koin whether or
 * not a step failed.
 */
package com.kc.scan.spirit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kc.scan.spirit.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer
import java.io.File
import java.time.Duration

/**
 * The app's start in its host: runs the manifest's launcher activity under JLMyApplication with the backend
 * replacement on this machine, agrees to the first-start agreement as a new user would, waits out the splash and
 * lands on the main screen. Prints each screen's texts and writes a PNG of it to target/screens/.
 * Run with the README's start command (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    /**
     * Made relative to the working directory when the test class is instantiated.
     */
    private val screens = File("target/screens").apply { mkdirs() }

    /**
     * Walks the view tree depth first; buttons and edit fields count, being TextViews, while
     * hidden or blank ones are dropped.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.isShown }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(name: String, root: View) {
        println("== $name: " + texts(root).joinToString(" | "))
        // createBitmap rejects a zero size, so a view not yet laid out still gets a 1-by-1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun start() {
        val server = BackendServer().start()
        System.setProperty("spirit.api.url", server.url())
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
            val splash = Robolectric.buildActivity(activityClass, launch).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            show("1-splash", splash.window.decorView)
            val agreement = ShadowDialog.getLatestDialog()
            show("2-agreement", agreement.window!!.decorView)
            agreement.findViewById<View>(R.id.tv_agree).performClick()
            // Moves the main looper's clock 3 s ahead so delayed posts after the agreement run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val home = shadowOf(splash).nextStartedActivity
            val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
            // Real threads need wall time: each short sleep lets them post results, which the next
            // idle() runs.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            show("3-home", main.window.decorView)
            println("screens written to " + screens.absolutePath)
        } finally {
            System.clearProperty("spirit.api.url")
            server.stop()
            // Koin keeps a global context; stopping it lets a later run start it again.
            stopKoin()
        }
    }
}
