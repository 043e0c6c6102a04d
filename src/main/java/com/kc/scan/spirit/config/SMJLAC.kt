/*
 * A singleton that reads and writes one boolean under the key "push" in the store named
 * SMJLAppConfig.CONFIG_NAME.
 */
package com.kc.scan.spirit.config

import com.kc.scan.spirit.util.SPUtils

/** The user's switches kept with the app config: push notifications on or off. */
class SMJLAC private constructor() {
    /**
     * true when nothing has been stored yet.
     */
    fun getPush(): Boolean = SPUtils.getInstance(SMJLAppConfig.CONFIG_NAME).getBoolean(PUSH, true)

    fun setPush(push: Boolean) = SPUtils.getInstance(SMJLAppConfig.CONFIG_NAME).put(PUSH, push)

    companion object {
        private const val PUSH = "push"
        private val instance = SMJLAC()

        @JvmStatic
        fun getInstance(): SMJLAC = instance
    }
}
