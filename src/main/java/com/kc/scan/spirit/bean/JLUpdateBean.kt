/*
 * Mutable record of one app configuration entry; numbers default to 0 and strings to null, so a
 * no-argument constructor exists.
 */
package com.kc.scan.spirit.bean

class JLUpdateBean {
    var id = 0
    var name: String? = null
    var type = 0
    var appSource: String? = null
    var configKey: String? = null
    var configValue: String? = null
    var lastValues: String? = null
    var channelName: String? = null
    var status = 0
    var deleted = 0
    var remark: String? = null
    var updateTime: String? = null
    var createTime: String? = null
}
