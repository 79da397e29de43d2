package com.melvevo.aeujai.wuyaijrsg

/**
 * The "moji" air quality: the index value, its rank and the six pollutant readings, all strings.
 */
class AirQualityData {
    var value: String? = null
    var rank: String? = null
    var pm25C: String? = null
    var pm10C: String? = null
    var so2C: String? = null
    var no2C: String? = null
    var o3C: String? = null
    var coC: String? = null
}
