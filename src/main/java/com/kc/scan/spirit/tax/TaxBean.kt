package com.kc.scan.spirit.tax

import java.io.Serializable

/**
 * Input of the salary calculation: the city, the pre-tax salary, the monthly special deduction and
 * the twelve rates (percent, as typed).
 */
class TaxBean(
    val city: String,
    val preTaxIncome: String,
    val specialItem: Int,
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
