/*
 * A mutable chart point whose fields start as null or 0.
 */
package com.weatherdata.bean

/**
 * One point of the 24-hour chart.
 */
class HourWeatherItem {
    var weather: String? = null
    var icon: Int = 0
    var temperature: Int = 0
    var tempStamp: String? = null
    var windLevel: Int = 0
}
