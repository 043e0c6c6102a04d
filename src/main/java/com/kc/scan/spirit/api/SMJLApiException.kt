/*
 * Carries the server's numeric code and message, thrown by both apiData methods.
 */
package com.kc.scan.spirit.api

class SMJLApiException(
    var code: Int,
    override var message: String
) : RuntimeException() {
}
