// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), which no public registry serves and which asks
// Baidu's cloud services: its access-token call and its general text recognition. On a worker
// thread, as the SDK answers, the token call hands out a fresh token for a non-blank AK/SK pair
// (an OCRError otherwise); recognition needs that token and hands the picture on to Debian's
// tesseract (packages tesseract-ocr, tesseract-ocr-chi-sim; Chinese and English), answering in the
// SDK's reply form, one words_result entry per non-blank line. When tesseract can't run it reports
// an OCRError.
package com.baidu.ocr.sdk

import android.content.Context
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import com.google.gson.Gson
import java.util.UUID
import kotlin.concurrent.thread

interface OnResultListener<T> {
    fun onResult(result: T)
    fun onError(error: OCRError)
}

class OCR private constructor() {
    @Volatile
    private var token: AccessToken? = null

    /**
     * The context is unused here and the token is made up locally, with no call to Baidu's
     * service, and it never expires.
     */
    fun initAccessTokenWithAkSk(listener: OnResultListener<AccessToken>, context: Context?, ak: String?, sk: String?) {
        thread {
            if (ak.isNullOrBlank() || sk.isNullOrBlank()) listener.onError(OCRError(ERROR_AK_SK, "AK/SK is empty"))
            else listener.onResult(AccessToken("24." + UUID.randomUUID().toString().replace("-", "")).also { token = it })
        }
    }

    fun recognizeGeneralBasic(params: GeneralBasicParams, listener: OnResultListener<GeneralResult>) {
        thread {
            if (token == null) return@thread listener.onError(OCRError(ERROR_TOKEN, "no access token"))
            val lines = try {
                val process = ProcessBuilder("tesseract", params.imageFile!!.path, "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start()
                val out = process.inputStream.bufferedReader().readText()
                if (process.waitFor() != 0) throw java.io.IOException("tesseract exited with ${process.exitValue()}")
                out.lines().map { it.trim() }.filter { it.isNotEmpty() }
            } catch (e: Exception) {
                return@thread listener.onError(OCRError(ERROR_RECOGNIZE, e.message ?: e.toString()))
            }
            // log_id here is only a clock reading, not an id from the service.
            val reply = mapOf("log_id" to System.nanoTime(), "words_result_num" to lines.size, "words_result" to lines.map { mapOf("words" to it) })
            listener.onResult(GeneralResult(Gson().toJson(reply)))
        }
    }

    companion object {
        /** The SDK's error code for a refused key pair. */
        const val ERROR_AK_SK = 283502
        /** The service's codes for a missing token and for an image it can't recognise. */
        const val ERROR_TOKEN = 110
        const val ERROR_RECOGNIZE = 216630
        private val instance = OCR()

        @JvmStatic
        fun getInstance(context: Context?): OCR = instance
    }
}
