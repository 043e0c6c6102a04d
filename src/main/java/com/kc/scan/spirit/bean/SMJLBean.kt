/*
 * Paged list holder: total is a separate count, and rows stays null until assigned, so the two can
 * differ.
 */
package com.kc.scan.spirit.bean

class SMJLBean {
    var total = 0
    var rows: List<RowsBean>? = null

    /**
     * One nested row record; counters default to 0 and text fields to null.
     */
    class RowsBean {
        var id = 0
        var appSource: String? = null
        var appVersion: String? = null
        var requestCount = 0
        var useDays = 0
        var deviceId: String? = null
        var mobileBrand: String? = null
        var requestName: String? = null
        var creatTime: String? = null
        var deleted = 0
    }
}
