/*
 * Adds an input filter that rejects any inserted text holding a code point outside the basic plane
 * or of the other-symbol category.
 */
package com.kc.scan.spirit.account.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText that drops typed or pasted text holding emoji (characters outside the basic plane or
 * other symbols), so bill remarks stay plain text.
 */
class ContainsEmojiEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    init {
        // Appending keeps the filters already set, such as a length limit; returning "" drops the
        // whole inserted range, and null accepts it unchanged.
        filters = filters + InputFilter { source, start, end, _, _, _ ->
            val emoji = source.subSequence(start, end).codePoints().anyMatch {
                it > 0xFFFF || Character.getType(it) == Character.OTHER_SYMBOL.toInt()
            }
            if (emoji) "" else null
        }
    }
}
