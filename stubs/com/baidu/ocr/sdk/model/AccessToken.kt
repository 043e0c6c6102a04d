// Stand-in for the Baidu OCR SDK's AccessToken (see com/baidu/ocr/sdk/OCR.kt).
package com.baidu.ocr.sdk.model

class AccessToken(val accessToken: String)
