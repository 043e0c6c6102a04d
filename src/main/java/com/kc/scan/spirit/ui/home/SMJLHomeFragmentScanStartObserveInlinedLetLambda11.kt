package com.kc.scan.spirit.ui.home

import com.kc.scan.spirit.dao.FileDaoBean

class SMJLHomeFragmentScanStartObserveInlinedLetLambda11<T> : Comparator<T>{
    /**
     * Ascending creatTime order, and every element must be a FileDaoBean.
     */
    override fun compare(a: T, b: T):Int = compareValues((a as FileDaoBean).creatTime, (b as FileDaoBean).creatTime)
}
