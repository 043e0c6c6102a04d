/*
 * Sections are the distinct index values in order of first appearance, and positions and sections
 * are mapped to each other by linear search. Rows with the same index must be next to each other
 * for a header to appear once per section.
 */
package com.kc.scan.spirit.tax

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import com.kc.scan.spirit.R

/**
 * Binds the city rows; a row that starts a section also shows the section's name, except the
 * first (hot) section, which the list's header names. The sections feed the fast-scroll index.
 */
class ATCityAdapter(context: Context, private val layoutRes: Int, private val items: List<CityItem>) :
    ArrayAdapter<CityItem>(context, layoutRes, items), SectionIndexer {

    /**
     * Computed once at construction, so later changes to items are not reflected.
     */
    private val sections = items.map { it.index }.distinct()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutRes, parent, false)
        val item = items[position]
        val section = view.findViewById<TextView>(R.id.tv_section)
        section.text = item.index
        // Visible only on the first row of its section: for indexes A, A, B, row 2 maps to section
        // 1 whose first row is 2, so it shows; row 1 maps to section 0 whose first row is 0, so it
        // hides.
        section.visibility =
            if (position > 0 && getPositionForSection(getSectionForPosition(position)) == position) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_name).text = item.name
        return view
    }

    override fun getSections(): Array<Any> = sections.toTypedArray()

    override fun getPositionForSection(sectionIndex: Int): Int =
        items.indexOfFirst { it.index == sections[sectionIndex.coerceIn(0, sections.size - 1)] }

    override fun getSectionForPosition(position: Int): Int =
        sections.indexOf(items[position.coerceIn(0, items.size - 1)].index)
}
