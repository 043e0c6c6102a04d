/*
 * One shared instance serves all callers, and each access reaches the preferences file through the
 * application context. A write turns the list into bytes, then text, in one preferences entry; a
 * read reverses both steps and casts the result without checking element types.
 */
package com.kc.scan.spirit.account.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.kc.scan.spirit.app.JLMyApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Keeps lists of Serializable beans (the bill book's months) in SharedPreferences: each list is
 * Java-serialised and stored as Base64 under its key, so getDataList gives back the real objects.
 */
class SharedPreUtils private constructor() {

    /**
     * A getter, not a stored value, so every call looks the preferences up again.
     */
    private val sp: SharedPreferences
        get() = JLMyApplication.CONTEXT.getSharedPreferences("bill_book", Context.MODE_PRIVATE)

    fun <T> setDataList(key: String, list: List<T>) {
        val bytes = ByteArrayOutputStream()
        // Copying into an ArrayList gives a serialisable list whatever the caller passed; every
        // element must still be Serializable or writeObject throws.
        ObjectOutputStream(bytes).use { it.writeObject(ArrayList(list)) }
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply()
    }

    /** The list stored under key, or null when nothing is stored there. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getDataList(key: String): MutableList<T>? {
        val text = sp.getString(key, null) ?: return null
        // The cast is unchecked: a list stored with another element type is only caught when its
        // elements are used.
        return ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))
            .use { it.readObject() as MutableList<T> }
    }

    companion object {
        private val instance = SharedPreUtils()

        fun getInstance(): SharedPreUtils = instance
    }
}
