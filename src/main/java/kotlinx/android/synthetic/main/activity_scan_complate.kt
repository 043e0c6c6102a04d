/*
 * Gives any Activity typed properties for one screen's views, each found by id when read; the
 * declared type decides which members callers reach without a cast. iv_back, tv_delete and others
 * are declared again in other layout packages, sometimes with another type, so a file importing
 * two of these packages must pick one name by explicit import.
 */
package kotlinx.android.synthetic.main.activity_scan_complate

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kc.scan.spirit.R

val Activity.rl_top: View get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_left: TextView get() = findViewById(R.id.tv_left)
val Activity.tv_right: TextView get() = findViewById(R.id.tv_right)
val Activity.ly_buttom: View get() = findViewById(R.id.ly_buttom)
val Activity.tv_delete: View get() = findViewById(R.id.tv_delete)
val Activity.ry_photo_choose: RecyclerView get() = findViewById(R.id.ry_photo_choose)
val Activity.rly_photo: View get() = findViewById(R.id.rly_photo)
val Activity.ry_photo: RecyclerView get() = findViewById(R.id.ry_photo)
val Activity.tv_edit: View get() = findViewById(R.id.tv_edit)
val Activity.tv_add: View get() = findViewById(R.id.tv_add)
val Activity.tv_share: View get() = findViewById(R.id.tv_share)
