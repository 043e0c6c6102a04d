/*
 * A ConstraintLayout whose rounded-rectangle background is run by RoundViewDelegateSup, built from
 * the XML attributes. After each layout pass it either sets the corner radius to half the height
 * or reapplies the background selector. When the delegate asks for equal sides, measuring forces a
 * square once the view has a size.
 */
package com.kc.scan.spirit.view.roundview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 圆角矩形ConstraintLayout
 */
class RoundConstraintLayoutSup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //委托的辅助类
    private var mDelegateSup: RoundViewDelegateSup = RoundViewDelegateSup(this, context, attrs)

    val delegate: RoundViewDelegateSup
        get() = mDelegateSup


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The radius depends on the final height, which is only known after layout; for example, a
        // height of 80 gives a radius of 40.
        if (mDelegateSup.isRadiusHalfHeight()) {
            mDelegateSup.setCornerRadius(height / 2)
        } else {
            mDelegateSup.setBgSelector()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // width and height are the sizes from the previous pass, so the first measure uses the
        // incoming specs. Later passes use the larger side as an exact size for both axes, so
        // 120x80 becomes 120x120.
        if (mDelegateSup.isWidthHeightEqual() && width > 0 && height > 0) {
            val measureSpec = View.MeasureSpec.makeMeasureSpec(
                if (width < height) height else width,
                View.MeasureSpec.EXACTLY
            )
            super.onMeasure(measureSpec, measureSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
