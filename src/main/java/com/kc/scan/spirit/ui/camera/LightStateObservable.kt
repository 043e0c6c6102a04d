package com.kc.scan.spirit.ui.camera

import android.widget.ImageView
import androidx.camera.core.ImageCapture
import com.kc.scan.spirit.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LightStateObservable(
    private val activity: SMJLCameraNewActivity,
    initialValue: Int
) : ObservableProperty<Int>(initialValue) {

    /**
     * Runs after every assignment of the delegated property: FLASH_MODE_ON shows the light-on icon,
     * any other value the off icon.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        val imageView = activity.findViewById<ImageView>(R.id.iv_cameta_light)
        imageView.setImageResource(
            when (newValue) {
                ImageCapture.FLASH_MODE_ON -> R.mipmap.ic_camera_light
                else -> R.mipmap.ic_camera_light_close
            }
        )
    }
}
