/*
 * Drives the study screens under Robolectric and checks what they show. The ruler test hands the
 * view a fake SurfaceHolder that captures drawn text, then replays a drag. The permission tests
 * click the measure tool inside a bare host activity, with camera permission either granted or
 * denied. The camera tests point the system property "camera.picture" at a PNG and run the
 * lock/re-measure cycle. waitFor pumps the main looper so callbacks from other threads can land
 * before each assertion.
 */
package com.kc.scan.spirit.study

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView
import com.kc.scan.spirit.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class StudyTest {

    @After
    fun tearDown() {
        // Clearing this property matters because lockBeforeTheCameraIsReadyKeepsTheLiveMode relies
        // on it being absent; a path left by an earlier test would give that test a working
        // camera.
        System.clearProperty("camera.picture")
        // Koin's context is process-wide, so it is stopped after each test so the next test can
        // start one afresh.
        stopKoin()
    }

    /** Runs main-looper work until the condition holds (camera and Glide callbacks come from other threads). */
    private fun waitFor(condition: () -> Boolean) {
        // Each of the 100 rounds drains the main looper and then sleeps 20 ms, so the wait gives
        // up after about two seconds.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // This checks the condition one last time, so a condition that became true during the
        // final sleep still passes.
        assertTrue("timed out", condition())
    }

    private fun hostStudyFragment(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its views can be looked up as soon as this
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, StudyFragment()).commitNow()
        return activity
    }

    @Test
    fun rulerReadsCentimetresAfterLinesAreDragged() {
        // The real activity is set up only to inflate and lay out the RulerView; the test then
        // drives the ruler directly.
        val ruler = Robolectric.buildActivity(StudyZCActivity::class.java).setup().get()
            .findViewById<RulerView>(R.id.rulerView)
        // Robolectric's surface hands out no canvas: give the ruler one that records the texts drawn.
        val texts = mutableListOf<String>()
        // The bitmap is screen-sized so that anything drawn at ruler coordinates fits; only the
        // text calls are captured, and all other drawing goes to the bitmap as usual.
        val canvas = object : Canvas(Bitmap.createBitmap(ruler.SCREEN_W, ruler.SCREEN_H, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                texts += text
            }
        }
        // The proxy answers lockCanvas with the recording canvas and returns null for every other
        // SurfaceHolder method.
        ruler.holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, m, _ ->
            if (m.name == "lockCanvas") canvas else null
        } as SurfaceHolder
        // The ruler is started by hand here, because Robolectric never creates the surface for it.
        ruler.surfaceCreated(ruler.holder)
        // Waiting for the first label shows that the ruler's drawing has started before any touch
        // is sent.
        waitFor { texts.isNotEmpty() }

        val x = ruler.SCREEN_W / 2f
        val y = ruler.SCREEN_H / 2f
        // DOWN lands on the centre (mm 0); MOVE and UP land 10 UNIT_MM to the right and 5
        // UNIT_MM_Y below it. The expected readings are the last two texts because earlier frames'
        // labels stay in the list.
        listOf(
            MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f
        ).forEach { (action, mm) ->
            ruler.dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x + 10 * mm * ruler.UNIT_MM, y + 5 * mm * ruler.UNIT_MM_Y, 0)
            )
        }
        // Lines start at the screen centre (320x470 px, 160 dpi: 24 and 36 mm from the scale's start).
        assertEquals(listOf("3.4cm", "4.1cm"), texts.takeLast(2))
    }

    @Test
    fun measureToolOpensWhenCameraPermissionIsGranted() {
        // Granting the permission up front means the click starts the activity straight away,
        // without asking for permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = hostStudyFragment()
        activity.findViewById<View>(R.id.iv_study_ljq).performClick()
        // nextStartedActivity removes the intent from Robolectric's queue, so the component is
        // read from it only once.
        assertEquals(StudyLJQActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun refusedCameraPermissionShowsToast() {
        val activity = hostStudyFragment()
        activity.findViewById<View>(R.id.iv_study_ljq).performClick()
        // Without a grant, the click makes the activity request the permission; the recorded
        // request supplies the code and permission names that the denial below must echo back.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        assertEquals("获取权限失败，请前往权限设置界面开启权限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lockTakesThePictureAndMeasureAgainReturnsToPreview() {
        // A solid 40x30 PNG gives the fake camera a known image to compare against byte for byte.
        val picture = File.createTempFile("scene", ".png")
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF449CF5.toInt()) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        System.setProperty("camera.picture", picture.path)
        val activity = Robolectric.buildActivity(StudyLJQActivity::class.java).setup().get()
        val preview = activity.findViewById<PreviewView>(R.id.camera_previewView)
        val button = activity.findViewById<Button>(R.id.bt_down)
        val photo = activity.findViewById<ImageView>(R.id.iv_img)
        // The preview only produces a bitmap once the camera is bound, so locking before this
        // point would hit the not-ready path.
        waitFor { preview.bitmap != null }

        button.performClick()
        waitFor { photo.drawable != null }
        assertEquals("重新测量", button.text)
        assertEquals(View.VISIBLE, photo.visibility)
        // Once the photo is locked, the preview no longer yields a bitmap.
        assertNull(preview.bitmap)
        // The saved PNG must be the only one in filesDir and must have exactly the source file's
        // bytes.
        val saved = activity.filesDir.listFiles()!!.single { it.name.endsWith(".png") }
        assertTrue(saved.readBytes().contentEquals(picture.readBytes()))

        Thread.sleep(2100) // the button takes one tap per two seconds
        button.performClick()
        assertEquals("锁定", button.text)
        assertEquals(View.GONE, photo.visibility)
        waitFor { preview.bitmap != null }
    }

    @Test
    fun lockBeforeTheCameraIsReadyKeepsTheLiveMode() {
        val activity = Robolectric.buildActivity(StudyLJQActivity::class.java).setup().get() // no camera.picture: no camera
        val button = activity.findViewById<Button>(R.id.bt_down)
        // With no camera bound, the click does not switch the button to re-measure mode.
        button.performClick()
        assertEquals("锁定", button.text)
    }

    @Test
    fun helpDialogOpensAndTvYdClosesIt() {
        val activity = Robolectric.buildActivity(StudyLJQActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_sm).performClick()
        // getLatestDialog returns the dialog most recently shown in this test, so the click above
        // must have created it.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is CLHelpDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_yd).performClick()
        assertFalse(dialog.isShowing)
    }
}
