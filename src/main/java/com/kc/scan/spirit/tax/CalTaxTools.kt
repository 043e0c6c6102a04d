/*
 * Clamps a monthly base to fixed per-city lower and upper limits, with one table for the five
 * insurances and one for the housing provident fund. Each function matches the city name exactly
 * against the same thirteen names and returns 0.0 for any other name or for null.
 */
package com.kc.scan.spirit.tax

object CalTaxTools {
    @JvmStatic
    fun getFiveInsurance(basic: Double, cityName: String?): Double {
        // 五险基数下限 五险基数上限
        when (cityName) {
            "北京" -> return if (basic < 5360) 5360.0 else if (basic >= 28221) 28221.0 else basic
            "天津" -> return if (basic < 3364) 3364.0 else if (basic >= 18969) 18969.0 else basic
            "上海" -> return if (basic < 5975) 5975.0 else if (basic >= 31014) 31014.0 else basic
            "济南" -> return if (basic < 3746) 3746.0 else if (basic >= 18726) 18726.0 else basic
            "西安" -> return if (basic < 3121) 3121.0 else if (basic >= 19710) 19710.0 else basic
            "成都" -> return if (basic < 2193) 2193.0 else if (basic >= 16445) 16445.0 else basic
            "广州" -> return if (basic < 2100) 2100.0 else if (basic >= 30876) 30876.0 else basic
            "太原" -> return if (basic < 3235) 3235.0 else if (basic >= 16176) 16176.0 else basic
            "杭州" -> return if (basic < 3222) 3222.0 else if (basic >= 17881) 17881.0 else basic
            "合肥" -> return if (basic < 3017) 3017.0 else if (basic >= 15085) 15085.0 else basic
            "南京" -> return if (basic < 3368) 3368.0 else if (basic >= 19335) 19335.0 else basic
            "长沙" -> return if (basic < 2859) 2859.0 else if (basic >= 15162) 15162.0 else basic
            "福州" -> return if (basic < 1800) 1800.0 else if (basic >= 17442) 17442.0 else basic
        }
        return 0.0
    }

    /**
     * Follows the same clamping rule as getFiveInsurance but with the provident fund limits, so
     * the same base can clamp differently: for 北京, 3000 stays 3000 here but becomes 5360.0 there.
     */
    @JvmStatic
    fun getProvidentFund(basic: Double, cityName: String?): Double {
        when (cityName) {
            "北京" -> return if (basic < 2320) 2320.0 else if (basic >= 28221) 28221.0 else basic
            "天津" -> return if (basic < 2050) 2050.0 else if (basic >= 29730) 29730.0 else basic
            "上海" -> return if (basic < 2480) 2480.0 else if (basic >= 31014) 31014.0 else basic
            "济南" -> return if (basic < 1730) 1730.0 else if (basic >= 27098) 27098.0 else basic
            "西安" -> return if (basic < 1950) 1950.0 else if (basic >= 24829) 24829.0 else basic
            "成都" -> return if (basic < 1780) 1780.0 else if (basic >= 25499) 25499.0 else basic
            "广州" -> return if (basic < 2100) 2100.0 else if (basic >= 33786) 33786.0 else basic
            "太原" -> return if (basic < 1620) 1620.0 else if (basic >= 21636) 21636.0 else basic
            "杭州" -> return if (basic < 2010) 2010.0 else if (basic >= 32077) 32077.0 else basic
            "合肥" -> return if (basic < 1550) 1550.0 else if (basic >= 24207) 24207.0 else basic
            "南京" -> return if (basic < 2280) 2280.0 else if (basic >= 34500) 34500.0 else basic
            "长沙" -> return if (basic < 1700) 1700.0 else if (basic >= 26400) 26400.0 else basic
            "福州" -> return if (basic < 1720) 1720.0 else if (basic >= 24120) 24120.0 else basic
        }
        return 0.0
    }
}
