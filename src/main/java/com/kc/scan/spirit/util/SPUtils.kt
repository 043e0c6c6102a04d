/*
 * Every getInstance call builds a new wrapper, but the platform returns one shared
 * SharedPreferences per name, so wrappers of one name see the same data. Writes go through apply:
 * readers see them at once, while the disk write happens in the background.
 */
package com.kc.scan.spirit.util

import android.content.Context
import android.content.SharedPreferences
import com.kc.scan.spirit.app.JLMyApplication

/**
 * A SharedPreferences file: the app's default one, or one by name.
 */
class SPUtils private constructor(name: String) {
    private val sp: SharedPreferences = JLMyApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun getInt(key: String): Int = sp.getInt(key, -1)

    companion object {
        @JvmStatic
        fun getInstance(): SPUtils = getInstance("spUtils")

        @JvmStatic
        fun getInstance(name: String): SPUtils = SPUtils(name)
    }
}
