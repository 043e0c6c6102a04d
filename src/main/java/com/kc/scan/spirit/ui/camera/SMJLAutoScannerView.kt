/*
 * Animates a scan line by redrawing itself: each onDraw paints the line and any text, moves the
 * line down and schedules the next frame while the view is visible.
 */
package com.kc.scan.spirit.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Scanning overlay: a line that sweeps down the view while it is shown, over an optional text.
 */
class SMJLAutoScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#449CF5"); strokeWidth = 4f; textSize = 40f; textAlign = Paint.Align.CENTER }
    private var lineY = 0f
    var text: String = ""
        private set

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(0f, lineY, width.toFloat(), lineY, paint)
        if (text.isNotEmpty()) canvas.drawText(text, width / 2f, height / 2f, paint)
        // The line moves 8 pixels a frame and wraps to the top at the bottom, so a 400-pixel-high
        // view takes 50 frames, about 0.8 s at the 16 ms delay, for one sweep.
        lineY = if (lineY >= height) 0f else lineY + 8f
        if (visibility == VISIBLE) postInvalidateDelayed(16)
    }
}
