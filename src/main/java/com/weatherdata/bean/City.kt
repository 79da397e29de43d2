package com.weatherdata.bean

/**
 * A saved city: its id, names, and whether it is the default or the located city.
 */
class City {
    var cityId: Int = 0
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var isDefault: Boolean = false
    var isLocation: Boolean = false
}
