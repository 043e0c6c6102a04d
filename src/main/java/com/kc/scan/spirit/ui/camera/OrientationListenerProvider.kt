/*
 * Each invoke builds a new orientation listener that turns the device angle into a Surface
 * rotation and applies it to the activity's image capture use case, so saved photos follow how the
 * device is held.
 */
package com.kc.scan.spirit.ui.camera

import android.view.OrientationEventListener
import android.view.Surface

class OrientationListenerProvider(
    private val activity: SMJLCameraNewActivity
) : () -> OrientationEventListener {

    override fun invoke(): OrientationEventListener {
        return object : OrientationEventListener(activity) {
            override fun onOrientationChanged(orientation: Int) {
                // ORIENTATION_UNKNOWN arrives when the device lies flat; returning here keeps the
                // last rotation.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return
                }
                // Map the device angle to the capture target rotation
                val rotation = when (orientation) {
                    in 45 until 135 -> Surface.ROTATION_270
                    in 135 until 225 -> Surface.ROTATION_180
                    in 225 until 315 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                // Skipped while imageCapture is null. Example: 100 degrees falls in 45 until 135,
                // giving ROTATION_270.
                activity.imageCapture?.setTargetRotation(rotation)
            }
        }
    }
}
