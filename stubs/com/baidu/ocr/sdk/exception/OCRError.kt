// Stand-in for the Baidu OCR SDK's OCRError (see com/baidu/ocr/sdk/OCR.kt).
package com.baidu.ocr.sdk.exception

class OCRError(val errorCode: Int, message: String) : Exception(message)
