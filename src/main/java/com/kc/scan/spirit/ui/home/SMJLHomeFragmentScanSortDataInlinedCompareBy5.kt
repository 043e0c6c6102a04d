package com.kc.scan.spirit.ui.home

import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.ext.getPinYin

class SMJLHomeFragmentScanSortDataInlinedCompareBy5<T> : Comparator<T>{
    /**
     * Titles are compared by their getPinYin form in ascending order, not by raw characters.
     */
    override fun compare(a: T, b: T):Int = compareValues(getPinYin((a as FileDaoBean).title), getPinYin((b as FileDaoBean).title))
}
