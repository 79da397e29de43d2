/*
 * A mutable record whose fields stay 0 or null until they are set.
 */
package com.weatherdata.bean.response

/**
 * An "hf" life index: its id, the time it was issued for, name, category and advice.
 */
class WeatherAlert {
    var id: Int = 0
    var localDateTime: String? = null
    var name: String? = null
    var category: String? = null
    var text: String? = null
}
