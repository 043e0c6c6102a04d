// Stand-in for the Baidu OCR SDK's general recognition parameters (see com/baidu/ocr/sdk/OCR.kt).
package com.baidu.ocr.sdk.model

import java.io.File

class GeneralBasicParams {
    var imageFile: File? = null
}
