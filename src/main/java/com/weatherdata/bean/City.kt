/*
 * A mutable saved-city record whose fields start as null, 0 or false.
 */
package com.weatherdata.bean

/**
 * A saved city: its id, names, whether it is the default or the located city, and the summary of
 * its last weather.
 */
class City {
    /**
     * WeatherType.bindTo matches saved cities by this id.
     */
    var cityId: Int = 0
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var isDefault: Boolean = false
    var isLocation: Boolean = false
    /**
     * The fields from type through tem form the weather summary that WeatherType.bindTo copies.
     */
    var type: Int = 0
    var iconId: Int = 0
    var weatherRange: String? = null
    var weatherStatus: String? = null
    var airQuality: Int = 0
    var tem: String? = null
}
