/*
 * Wraps a reply that reports error_code. apiData returns data only when error_code is 0 and
 * otherwise throws.
 */
package com.kc.scan.spirit.api

class SMJLApiResult<T>(
    val error_code : Int,
    val error_msg:String,
    var data: T?
) {
    fun apiData() : T? {
        if (error_code!=0) {
            throw SMJLApiException(error_code, error_msg)
        }
        return data
    }
}
