/*
 * Keeps app settings as booleans and one int in the SPUtils store named app_config, plus one
 * in-memory token flag. Each getter calls SPUtils again on every read, so this object holds no
 * copy of stored values except gotTOKEN. Defaults differ by key: agreement and notice visibility
 * read false until saved, while notice style, first launch and both toutiao flags read true.
 */
package com.kc.scan.spirit.config

import com.kc.scan.spirit.util.SPUtils

/**
 * Description : SMJLAppConfig
 */
object SMJLAppConfig {
   const val CONFIG_NAME = "app_config"
    const val AGREEMENT_STATUS = "agreement_status"
    const val NOTICE_STYLE = "notice_style"
    const val NOTICE_SHOW = "notice_show"
    const val IS_FIRST_APP = "is_first_app"
    const val IS_TOUTIAO_FIRST = "is_toutiao_first"
    const val FIRST_TOUTIAO_TIME = "first_toutiao_time"
    const val IS_TOUTIAO_SCOEND = "is_toutiao_scoend"

    // token
    var gotTOKEN = false

    /**
     * gotTOKEN is never written to SPUtils, so it starts as false again whenever the process
     * restarts.
     */
    fun hasGotToken(): Boolean {
        return gotTOKEN
    }

    fun setGotToken(gotTOKEN: Boolean) {
        this.gotTOKEN = gotTOKEN
    }
    fun saveAgreement(isAgree: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS, isAgree)
    }
    fun isAgree(): Boolean =
        SPUtils.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS, false)
    fun saveNotice(isWhite: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(NOTICE_STYLE, isWhite)
    }
    fun saveNoticeShow(isShow: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(NOTICE_SHOW, isShow)
    }
    /**
     * Reads true until saveNotice stores false, so a fresh install behaves as the white style.
     */
    val isWhite: Boolean
        get() = SPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_STYLE, true)
    val isShowNotice: Boolean
        get() = SPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_SHOW, false)


    //  首次启动
    val isFirstApp: Boolean
        get() = SPUtils.getInstance(CONFIG_NAME).getBoolean(IS_FIRST_APP, true)

    fun saveFirstApp(flag: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(IS_FIRST_APP, flag)
    }

    /**
     * isToutiaoFirst and isToutiaoScoend each read true until their setters store false.
     */
    var isToutiaoFirst
        get() = SPUtils.getInstance(CONFIG_NAME).getBoolean(IS_TOUTIAO_FIRST, true)
        set(value) {
            SPUtils.getInstance(CONFIG_NAME).put(IS_TOUTIAO_FIRST, value)
        }
    var isToutiaoScoend
        get() = SPUtils.getInstance(CONFIG_NAME).getBoolean(IS_TOUTIAO_SCOEND, true)
        set(value) {
            SPUtils.getInstance(CONFIG_NAME).put(IS_TOUTIAO_SCOEND, value)
        }
    /**
     * Typed Int because the getter uses getInt, so the setter also stores an Int value.
     */
    var toutiaoFirstTime
        get() = SPUtils.getInstance(CONFIG_NAME).getInt(FIRST_TOUTIAO_TIME)
        set(value) {
            SPUtils.getInstance(CONFIG_NAME).put(FIRST_TOUTIAO_TIME, value)
        }
}
