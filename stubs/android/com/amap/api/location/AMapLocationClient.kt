// Stand-in for the AMap location SDK (not served; it is a device service). startLocation reports,
// on the main thread, the fix that the "amap.fix" setting gives ("province|city|district|adCode",
// a system property), else error code 12 (no fix).
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class AMapLocationClient(context: Context) {
    private var listener: AMapLocationListener? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    /**
     * Options are ignored here; the AMap client applies them.
     */
    fun setLocationOption(option: AMapLocationClientOption) {
    }

    fun startLocation() {
        val fix = System.getProperty("amap.fix")?.split('|')
        val location = if (fix == null || fix.size < 4) {
            AMapLocation(12, "no location fix available")
        } else {
            AMapLocation(0, null, fix[0], fix[1], fix[2], fix[3])
        }
        handler.post { listener?.onLocationChanged(location) }
    }

    fun stopLocation() {
        handler.removeCallbacksAndMessages(null)
    }
}
