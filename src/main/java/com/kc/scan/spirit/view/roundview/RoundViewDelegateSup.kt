/*
 * Attributes are read once in init; each setBgSelector call replaces the view's background with a
 * new GradientDrawable built from the colour and radius held here. The two boolean attributes are
 * only stored and reported through their getters.
 */
package com.kc.scan.spirit.view.roundview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.kc.scan.spirit.R

/**
 * Reads a round view's attributes and paints its background: a solid colour with rounded corners.
 */
class RoundViewDelegateSup(private val view: View, context: Context, attrs: AttributeSet?) {
    private val backgroundColor: Int
    private var cornerRadius: Int
    private val radiusHalfHeight: Boolean
    private val widthHeightEqual: Boolean

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundViewSup)
        // Absent attributes give 0: a transparent colour and square corners.
        backgroundColor = ta.getColor(R.styleable.RoundViewSup_rv_backgroundColor, 0)
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundViewSup_rv_cornerRadius, 0)
        radiusHalfHeight = ta.getBoolean(R.styleable.RoundViewSup_rv_isRadiusHalfHeight, false)
        widthHeightEqual = ta.getBoolean(R.styleable.RoundViewSup_rv_isWidthHeightEqual, false)
        // Recycled right after the reads, since a TypedArray is pooled and must not be read once
        // returned.
        ta.recycle()
    }

    fun isRadiusHalfHeight(): Boolean = radiusHalfHeight

    fun isWidthHeightEqual(): Boolean = widthHeightEqual

    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius
        // Applies at once by rebuilding the whole background.
        setBgSelector()
    }

    fun setBgSelector() {
        view.background = GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadius = this@RoundViewDelegateSup.cornerRadius.toFloat()
        }
    }
}
