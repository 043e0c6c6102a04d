/*
 * Holds update details as nullable strings; mustUpdate is text, not a Boolean.
 */
package com.kc.scan.spirit.bean

class JLUpdateInfoBean {
    var downloadUrl: String? = null
    var versionId: String? = null
    var versionBody: String? = null
    var mustUpdate: String? = null
}
