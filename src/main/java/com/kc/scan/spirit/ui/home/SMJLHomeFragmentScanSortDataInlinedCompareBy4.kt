/*
 * Orders FileDaoBean items ascending by updateTime. compareValues places a null time before any
 * non-null one.
 */
package com.kc.scan.spirit.ui.home

import com.kc.scan.spirit.dao.FileDaoBean

class SMJLHomeFragmentScanSortDataInlinedCompareBy4<T> : Comparator<T>{
    override fun compare(a: T, b: T):Int = compareValues((a as FileDaoBean).updateTime, (b as FileDaoBean).updateTime)
}
