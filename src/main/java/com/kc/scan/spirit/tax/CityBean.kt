package com.kc.scan.spirit.tax

import java.io.Serializable

/**
 * A city with its default rates (percent). Hot cities (id < 8) carry the two-character prefix
 * "热门" in their title.
 */
class CityBean(
    val id: Int,
    val title: String,
    val personalPension: String,
    val unitPension: String,
    val personalTreatment: String,
    val unitTreatment: String,
    val personalUnemployment: String,
    val unitUnemployment: String,
    val personalInjury: String,
    val unitInjury: String,
    val personalFertility: String,
    val unitFertility: String,
    val personalProvidentFund: String,
    val unitProvidentFund: String
) : Serializable
