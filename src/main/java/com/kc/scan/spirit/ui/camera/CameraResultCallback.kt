/*
 * Function object that forwards each result string to the activity's onResult.
 */
package com.kc.scan.spirit.ui.camera

internal class CameraResultCallback(
    private val activity: SMJLCameraNewActivity
) : (String) -> Unit {

    override fun invoke(result: String) {
        activity.onResult(result)
    }
}
