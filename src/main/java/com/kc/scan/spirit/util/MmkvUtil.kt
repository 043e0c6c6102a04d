/*
 * Each call fetches MMKV's default instance and touches one key; MMKV must be initialised first.
 */
package com.kc.scan.spirit.util

import com.tencent.mmkv.MMKV

/**
 * Keys and values in MMKV's default instance.
 */
object MmkvUtil {
    fun set(key: String, value: String?) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun set(key: String, value: Boolean) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getString(key: String): String? = MMKV.defaultMMKV().decodeString(key)

    /**
     * An absent key reads as false.
     */
    fun getBooleanNew(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key)
}
