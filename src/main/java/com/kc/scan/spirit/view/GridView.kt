/*
 * Draws from the current width and height on each onDraw, so the lines follow any resize; the only
 * state is one translucent white paint.
 */
package com.kc.scan.spirit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The camera's grid overlay: two vertical and two horizontal lines, in thirds.
 */
class GridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.WHITE; strokeWidth = 2f; alpha = 160 }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 1..2) {
            // Example: a 900 by 1200 view gets verticals at 300 and 600 and horizontals at 400 and
            // 800.
            canvas.drawLine(width * i / 3f, 0f, width * i / 3f, height.toFloat(), paint)
            canvas.drawLine(0f, height * i / 3f, width.toFloat(), height * i / 3f, paint)
        }
    }
}
