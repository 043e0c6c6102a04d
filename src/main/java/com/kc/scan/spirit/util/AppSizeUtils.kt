/*
 * Decides whether a remote version string is newer than the local one by comparing their
 * dot-separated numeric segments from left to right.
 */
package com.kc.scan.spirit.util

class AppSizeUtils {
    companion object {
        fun isUpdata(curVersion: String?, webVerson: String?): Boolean {
            if (curVersion != null && webVerson != null) {
                val curVersionStr1 = curVersion.split("\\.".toRegex()).toTypedArray()

                val getWebVersion = webVerson.split("\\.".toRegex()).toTypedArray()

               // The loop runs over the remote segments, and a missing local segment counts as 0.
               // Local "1.2" against remote "1.2.1" gives true. Local "1.2.1" against remote "1.2"
               // ends equal and gives false.
               for (i in getWebVersion.indices) {
                   //逐段比较版本号，缺少的段按0处理
                   val cur: Int = curVersionStr1.getOrNull(i)?.toInt() ?: 0
                   val get: Int = getWebVersion[i].toInt()
                   if (get > cur) {//远程版本更高
                       return true
                   }
                   if (get < cur) {//本地版本更高
                       return false
                   }
               }
                return false
            } else {
                return false
            }
        }
    }
}
