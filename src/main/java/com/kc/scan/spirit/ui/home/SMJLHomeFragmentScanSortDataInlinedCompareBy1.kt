/*
 * Orders FileDaoBean items ascending by creatTime. compareValues places a null time before any
 * non-null one.
 */
package com.kc.scan.spirit.ui.home

import com.kc.scan.spirit.dao.FileDaoBean

class SMJLHomeFragmentScanSortDataInlinedCompareBy1<T> : Comparator<T>{
    override fun compare(a: T, b: T):Int = compareValues((a as FileDaoBean).creatTime, (b as FileDaoBean).creatTime)
}
