/*
 * Gives any Activity typed lookups of one screen's views; scanner_view is typed as the app's
 * SMJLAutoScannerView, so a layout holding another class under that id makes the read fail with a
 * cast error.
 */
package kotlinx.android.synthetic.main.activity_translation

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.camera.SMJLAutoScannerView

val Activity.rl_top: View get() = findViewById(R.id.rl_top)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.iv_close: View get() = findViewById(R.id.iv_close)
val Activity.tv_qh: TextView get() = findViewById(R.id.tv_qh)
/**
 * The only ImageView here; iv_back and iv_close are plain View.
 */
val Activity.iv_translation_content: ImageView get() = findViewById(R.id.iv_translation_content)
val Activity.tv_agin_shoot: View get() = findViewById(R.id.tv_agin_shoot)
val Activity.tv_save: View get() = findViewById(R.id.tv_save)
val Activity.scanner_view: SMJLAutoScannerView get() = findViewById(R.id.scanner_view)
val Activity.ly_translation: View get() = findViewById(R.id.ly_translation)
val Activity.tv_form: TextView get() = findViewById(R.id.tv_form)
val Activity.tv_to: TextView get() = findViewById(R.id.tv_to)
