package com.kc.scan.spirit.ui.home

import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.ext.getPinYin

class SMJLHomeFragmentScanSortDataInlinedCompareBy6<T> : Comparator<T>{
    /**
     * Ascending order of getPinYin(title), and every element must be a FileDaoBean.
     */
    override fun compare(a: T, b: T):Int = compareValues(getPinYin((a as FileDaoBean).title), getPinYin((b as FileDaoBean).title))
}
