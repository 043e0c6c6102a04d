/*
 * Tells whether a string parses as a number, accepting either an Int or a decimal that contains a
 * dot.
 */
package com.kc.scan.spirit.util

object CheckNum {

    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     * @return 是整数则返回true,否则返回false
     */
    private fun isInteger(str: String): Boolean {
        try {
            str.toInt()
            return true
        } catch (e: NumberFormatException) {
        }

        return false
    }

    private fun isDouble(str: String): Boolean {
        var bool = false
        try {
            str.toDouble()
            if (str.contains(".")) bool = true
        } catch (e: NumberFormatException) {
        }

        return bool
    }

    /**
     * "42" and "1.5" give true. "1e5" gives false because it has no dot. "99999999999" also gives
     * false because it overflows Int and has no dot.
     */
    fun isNumber(str: String): Boolean {
        return isInteger(str) || isDouble(str)
    }

}
