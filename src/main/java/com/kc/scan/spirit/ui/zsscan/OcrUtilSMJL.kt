/*
 * Requests an OCR access token from the Baidu OCR SDK with a key pair and reports the outcome
 * through a shared flag and two optional callbacks. initOcr starts the request, and the SDK later
 * calls either onResult or onError. Each of those updates SMJLAppConfig.gotTOKEN before notifying
 * InitListener and then TokenListener. Some failures also show a toast, which toToast posts
 * through a main-looper Handler.
 */
package com.kc.scan.spirit.ui.zsscan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.kc.scan.spirit.config.SMJLAppConfig

object OcrUtilSMJL {

    /**
     *  自定义方法
     */
    interface TokenListener {
        /**
         * Receives the access token on success or an empty string on failure, so both paths shown
         * pass a non-null value.
         */
        fun onResult(token: String?)
    }

    interface InitListener {
        fun onResult(success:Boolean?)
    }

    // The SDK answers on a worker thread, so the toast is posted to the main thread.
    private fun toToast(context: Context?, str: String?) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, str, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Sets SMJLAppConfig.gotTOKEN first, then tells listener true or false and tokenListener the
     * token, or an empty string on failure.
     */
    fun initOcr(context: Context?, listener:InitListener? = null, tokenListener: TokenListener? = null) {
        OCR.getInstance(context).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                Log.e("AK，SK方式获取token成功", "信息" + result.accessToken)
                SMJLAppConfig.gotTOKEN = true
                listener?.onResult(true)
                tokenListener?.onResult(result.accessToken)
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                Log.e("AK，SK方式获取token失败", error.message.toString())
                // Only these two error codes produce a toast. Every other code fails with nothing
                // shown to the user beyond the log lines.
                when (error.errorCode) {
                    283504 -> toToast(context, "请检查网络是否连接!")
                    283602 -> toToast(context, "请确保不要改变设备的本地时间!")
                    else -> {
                    }
                }
                SMJLAppConfig.gotTOKEN = false
                listener?.onResult(false)
                tokenListener?.onResult("")
            }
        }, context,
            "YOUR_API_KEY",
            "YOUR_SECRET_KEY"
        )
    }

}
