// Stand-in for TinyPinyin's Pinyin (com.github.promeg:tinypinyin, not served): hands each Chinese character on to
// ICU4J's Han-Latin transliterator, giving its pinyin in upper case without tones; other characters stay as they are.
package com.github.promeg.pinyinhelper

import com.ibm.icu.text.Transliterator

object Pinyin {
    private val hanToLatin: Transliterator by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper") }

    @JvmStatic
    fun toPinyin(c: Char): String =
        if (Character.UnicodeScript.of(c.code) == Character.UnicodeScript.HAN) hanToLatin.transliterate(c.toString()) else c.toString()
}
