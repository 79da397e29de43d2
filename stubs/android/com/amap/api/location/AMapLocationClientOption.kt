// Stand-in for the AMap location SDK (not served): the request options, kept but not acted on.
package com.amap.api.location

class AMapLocationClientOption {
    enum class AMapLocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    var mode = AMapLocationMode.Hight_Accuracy
        private set

    fun setLocationMode(mode: AMapLocationMode) = apply { this.mode = mode }
    /**
     * Ignored here; the AMap option stores these.
     */
    fun setOnceLocation(once: Boolean) = this
    fun setOnceLocationLatest(latest: Boolean) = this
    fun setNeedAddress(needAddress: Boolean) = this
    fun setHttpTimeOut(millis: Long) = this
}
