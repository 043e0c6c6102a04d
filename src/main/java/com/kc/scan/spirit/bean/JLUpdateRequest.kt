/*
 * Three nullable string fields, appSource, configKey and channelName, unset until assigned.
 */
package com.kc.scan.spirit.bean

class JLUpdateRequest {
    var appSource: String? = null
    var configKey: String? = null
    var channelName: String? = null
}
