// Stand-in for the Baidu OCR SDK's general recognition reply (see com/baidu/ocr/sdk/OCR.kt).
package com.baidu.ocr.sdk.model

class GeneralResult(val jsonRes: String)
