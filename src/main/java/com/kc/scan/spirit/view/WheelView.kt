/*
 * Rows are fixed-height TextViews in one vertical LinearLayout inside this ScrollView, which is
 * sized to three rows. Taps and scroll changes report through the one listener, and only indices
 * strictly between the padding rows are selected.
 */
package com.kc.scan.spirit.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.kc.scan.spirit.bean.TranslationBean

/**
 * A three-row picker wheel: the middle row is the selection. The list comes padded with a blank
 * first and last entry, so selectedIndex indexes the list as given (1 is its first real entry).
 * Scrolling or tapping a row selects it.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val itemHeight = (40 * resources.displayMetrics.density).toInt()
    private var items: List<TranslationBean> = emptyList()
    private var listener: OnWheelViewListener? = null
    var selectedIndex = 1
        private set

    init {
        isVerticalScrollBarEnabled = false
        addView(rows)
    }

    fun setItems(list: List<TranslationBean>) {
        items = list
        rows.removeAllViews()
        list.forEachIndexed { i, bean ->
            rows.addView(TextView(context).apply {
                text = bean.content
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#333333"))
                setOnClickListener { if (i in 1 until list.size - 1) select(i) }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight))
        }
        // Sized to three rows only if layout params already exist, as for a view inflated from
        // XML.
        layoutParams?.height = itemHeight * 3
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener) {
        this.listener = listener
    }

    private fun select(index: Int) {
        selectedIndex = index
        // Row index is centred when row index − 1 is at the top: index 3 with 120 px rows scrolls
        // to 240.
        smoothScrollTo(0, (index - 1) * itemHeight)
        listener?.onSelected(index, items.getOrNull(index)?.content)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Rounds the offset to the nearest row and adds one for the blank top row: with 120 px
        // rows, t = 200 gives 260 / 120 + 1 = 3.
        val index = (t + itemHeight / 2) / itemHeight + 1
        // The inequality stops repeat callbacks while the offset stays within one row.
        if (index != selectedIndex && index in 1 until items.size - 1) {
            selectedIndex = index
            listener?.onSelected(index, items.getOrNull(index)?.content)
        }
    }

    open class OnWheelViewListener {
        open fun onSelected(selectedIndex: Int, item: String?) {}
    }
}
