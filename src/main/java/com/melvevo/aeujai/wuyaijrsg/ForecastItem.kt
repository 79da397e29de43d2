package com.melvevo.aeujai.wuyaijrsg

/**
 * One "moji" life index: its code, name, status and description.
 */
class ForecastItem {
    var code: Int = 0
    var name: String? = null
    var status: String? = null
    var desc: String? = null
}
