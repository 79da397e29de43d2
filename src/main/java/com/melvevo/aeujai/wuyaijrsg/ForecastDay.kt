package com.melvevo.aeujai.wuyaijrsg

/**
 * Every field starts null except selected, which starts false. Values stay as strings, so any
 * numeric use has to parse them and handle null. Days order by predictDate ("yyyy-MM-dd").
 */
class ForecastDay : Comparable<ForecastDay> {
    var predictDate: String? = null
    var tempDay: String? = null
    var tempNight: String? = null
    var conditionIdDay: String? = null
    var conditionIdNight: String? = null
    var conditionDay: String? = null
    var conditionNight: String? = null
    var windDirDay: String? = null
    var windDirNight: String? = null
    var windLevelDay: String? = null
    var windLevelNight: String? = null
    var windSpeedDay: String? = null
    var windSpeedNight: String? = null
    var windDegreesDay: String? = null
    var windDegreesNight: String? = null
    var humidity: String? = null
    var pop: String? = null
    var qpf: String? = null
    var sunrise: String? = null
    var sunset: String? = null
    var moonrise: String? = null
    var moonset: String? = null
    var moonphase: String? = null
    var updatetime: String? = null

    var uvi: String? = null
    var selected: Boolean? = false

    override fun compareTo(other: ForecastDay): Int = compareValues(predictDate, other.predictDate)
}
