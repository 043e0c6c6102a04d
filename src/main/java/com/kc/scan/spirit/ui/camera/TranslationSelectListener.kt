/*
 * Receives the language pair confirmed in the translation dialog and stores both codes and both
 * display texts on the activity, reached through the event listener.
 */
package com.kc.scan.spirit.ui.camera

import android.widget.TextView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dialog.TranslationDialog

internal class TranslationSelectListener(
    private val translationEventListener: TranslationEventListener
) : TranslationDialog.OnSelectContentListener {

    override fun sure(mfrom: String, mto: String, mfromTxt: String, mtoTxt: String) {
        with(translationEventListener.activity) {
            from = mfrom
            to = mto
            fromTxt = mfromTxt
            toTxt = mtoTxt
            // Only the display texts go to the from and to labels; the codes are only stored.
            findViewById<TextView>(R.id.tv_form).text = mfromTxt
            findViewById<TextView>(R.id.tv_to).text = mtoTxt
        }
    }
}
