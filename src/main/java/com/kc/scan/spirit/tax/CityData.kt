/*
 * Holds a fixed table of cities and their default insurance and fund rates, and turns it into the
 * two lists the tax screens use. Each row is an array of strings read by position:
 * getSampleContactList takes the title and section columns, and getCityList takes every column but
 * the section.
 */
package com.kc.scan.spirit.tax

/**
 * The cities CalTaxTools knows, with their default rates (percent). Both lists hold the same
 * cities in the same order: the hot cities first (ids 1-7, title "热门" + name), then the others by
 * the initial of their pinyin.
 */
object CityData {

    // id, title, index; then personal / unit: pension, medical, unemployment, injury, maternity, fund
    private val rows = listOf(
        arrayOf("1", "热门北京", "热门", "8", "16", "2", "9.8", "0.2", "0.8", "0", "0.4", "0", "0.8", "12", "12"),
        arrayOf("2", "热门上海", "热门", "8", "16", "2", "9.5", "0.5", "0.5", "0", "0.16", "0", "1", "7", "7"),
        arrayOf("3", "热门广州", "热门", "8", "14", "2", "5.5", "0.2", "0.32", "0", "0.2", "0", "0.85", "12", "12"),
        arrayOf("4", "热门杭州", "热门", "8", "14", "2", "9.5", "0.5", "0.5", "0", "0.2", "0", "1.2", "12", "12"),
        arrayOf("5", "热门南京", "热门", "8", "16", "2", "9", "0.5", "0.5", "0", "0.4", "0", "0.8", "8", "8"),
        arrayOf("6", "热门成都", "热门", "8", "16", "2", "6.5", "0.4", "0.6", "0", "0.24", "0", "0.8", "12", "12"),
        arrayOf("7", "热门西安", "热门", "8", "16", "2", "7", "0.3", "0.7", "0", "0.3", "0", "0.25", "12", "12"),
        arrayOf("8", "长沙", "C", "8", "16", "2", "8", "0.3", "0.7", "0", "0.5", "0", "0.7", "12", "12"),
        arrayOf("9", "福州", "F", "8", "16", "2", "7.5", "0.5", "0.5", "0", "0.4", "0", "0.7", "12", "12"),
        arrayOf("10", "合肥", "H", "8", "16", "2", "6.8", "0.5", "0.5", "0", "0.5", "0", "0.7", "12", "12"),
        arrayOf("11", "济南", "J", "8", "16", "2", "9", "0.3", "0.7", "0", "0.4", "0", "1", "12", "12"),
        arrayOf("12", "太原", "T", "8", "16", "2", "6", "0.3", "0.7", "0", "0.4", "0", "0.6", "10", "10"),
        arrayOf("13", "天津", "T", "8", "16", "2", "10", "0.5", "0.5", "0", "0.2", "0", "0.5", "11", "11")
    )

    /**
     * The name loses the "热门" prefix, so row 1 is listed as 北京 under section 热门 while its CityBean
     * keeps the full title.
     */
    fun getSampleContactList(): List<CityItem> =
        rows.map { CityItem(it[1].removePrefix("热门"), it[2]) }

    fun getCityList(): List<CityBean> = rows.map {
        // Columns 3 to 14 go in order into the twelve rates and stay strings; for row 3 that gives
        // id 3, personal pension "8" and unit pension "14". An id column that is not a number
        // would throw here.
        CityBean(
            it[0].toInt(), it[1], it[3], it[4], it[5], it[6], it[7], it[8],
            it[9], it[10], it[11], it[12], it[13], it[14]
        )
    }
}
