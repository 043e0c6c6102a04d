/*
 * Wraps a server reply. apiData returns data only when code is 200 and throws otherwise.
 */
package com.kc.scan.spirit.api

data class ApiResult<T>(
    val code: Int,
    val message: String,
    var data: T?
)
{
    fun apiData():T?{
        if (code!=200){
            throw SMJLApiException(code, message)
        }
        return data
    }
}
