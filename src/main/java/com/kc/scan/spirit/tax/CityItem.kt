package com.kc.scan.spirit.tax

/** A row of the city list: the name shown and the section (index) it is listed under. */
class CityItem(val name: String, val index: String)
