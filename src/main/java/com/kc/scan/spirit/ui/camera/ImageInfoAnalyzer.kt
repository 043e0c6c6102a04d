package com.kc.scan.spirit.ui.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

object ImageInfoAnalyzer : ImageAnalysis.Analyzer {

    /**
     * Only the frame's image info is read; its pixel planes are not touched. The frame is closed,
     * or ImageAnalysis stops delivering new frames.
     */
    override fun analyze(image: ImageProxy) {
        val imageInfo = image.imageInfo
        imageInfo.rotationDegrees
        image.close()
    }
}
