// Stand-in for the Baidu OCR SDK's access-token call (com.baidu.ocr.sdk), which no public registry
// serves and which asks Baidu's cloud token service. This plain stand-in issues the token itself:
// on a worker thread, as the SDK answers, it hands out a fresh token for a non-blank AK/SK pair and
// reports an OCRError otherwise.
package com.baidu.ocr.sdk

import android.content.Context
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import java.util.UUID
import kotlin.concurrent.thread

interface OnResultListener<T> {
    fun onResult(result: T)
    fun onError(error: OCRError)
}

class OCR private constructor() {
    fun initAccessTokenWithAkSk(listener: OnResultListener<AccessToken>, context: Context?, ak: String?, sk: String?) {
        thread {
            if (ak.isNullOrBlank() || sk.isNullOrBlank()) listener.onError(OCRError(ERROR_AK_SK, "AK/SK is empty"))
            else listener.onResult(AccessToken("24." + UUID.randomUUID().toString().replace("-", "")))
        }
    }

    companion object {
        /** The SDK's error code for a refused key pair. */
        const val ERROR_AK_SK = 283502
        private val instance = OCR()

        @JvmStatic
        fun getInstance(context: Context?): OCR = instance
    }
}
