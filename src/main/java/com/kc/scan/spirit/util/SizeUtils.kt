/*
 * Rounds dp times system density: 10 dp at density 2.75 gives 28.
 */
package com.kc.scan.spirit.util

import android.content.res.Resources

object SizeUtils {
    fun dp2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
