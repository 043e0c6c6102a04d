// Stand-in for Tencent MMKV (com.tencent:mmkv): the served AAR ships only Android native libraries, which can't
// load on the JVM that runs this app under Robolectric. This is a small key-value store with MMKV's calls that the
// app makes, kept in a SharedPreferences file named "mmkv".
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val sp: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean = sp.edit().putString(key, value).commit()

    fun encode(key: String, value: Boolean): Boolean = sp.edit().putBoolean(key, value).commit()

    fun decodeString(key: String): String? = sp.getString(key, null)

    fun decodeBool(key: String): Boolean = sp.getBoolean(key, false)

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV =
            MMKV(checkNotNull(context) { "MMKV.initialize was not called" }.getSharedPreferences("mmkv", Context.MODE_PRIVATE))
    }
}
