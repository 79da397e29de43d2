package com.melvevo.aeujai.wuyaijrsg

/**
 * The "hf" air quality: its index.
 */
class AirInfo {
    var index: Int? = null
}
