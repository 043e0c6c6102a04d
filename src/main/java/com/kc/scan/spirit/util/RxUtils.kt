/*
 * Wraps RxBinding click streams so that a view reacts to at most one click in each two-second
 * window.
 */
package com.kc.scan.spirit.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

/**
 * @describe: RxBinding工具类
 */

object RxUtils {

    private var onevent: OnEvent? = null


    fun doubleClick(view: View, onEvent: OnEvent) {
        RxView.clicks(view)
            .throttleFirst(2, TimeUnit.SECONDS) //两秒钟之内只取一个点击事件，防抖操作
            .subscribe {
                this.onevent = onevent
                onEvent.onEventClick()
            }
    }


    /**
     * Callback that runs once for each click that passes the throttle in doubleClick.
     */
    interface OnEvent {
        fun onEventClick()
    }


}
