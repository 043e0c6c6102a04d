package com.kc.scan.spirit.tax

/** A special additional deduction with its monthly amount. */
class SpecialItem(val name: String, val account: Int, var isCheck: Boolean)
