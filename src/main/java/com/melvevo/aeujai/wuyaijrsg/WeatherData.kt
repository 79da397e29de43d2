/*
 * Serializable holder for two nullable data objects and a provider string.
 */
package com.melvevo.aeujai.wuyaijrsg

import java.io.Serializable

class WeatherData : Serializable {
    var mojiData: Query? = null

    var hfData: Sidebar? = null

    var weatherProvider: String? = null
}
