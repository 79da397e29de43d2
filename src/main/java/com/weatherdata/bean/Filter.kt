/*
 * A mutable hour record whose fields start as null or 0.
 */
package com.weatherdata.bean

/**
 * One hour of the hourly forecast: hour, temperature (°C), weather, wind, icon code and source.
 */
class Filter {
    var time: String? = null
    /**
     * Shown truncated toward zero, so 21.7 becomes 21.
     */
    var tem: Double = 0.0
    var weather: String? = null
    var windLevel: String? = null
    var windDirection: String? = null
    var weatherIcon: Int = 0
    var type: Int = 0
}
