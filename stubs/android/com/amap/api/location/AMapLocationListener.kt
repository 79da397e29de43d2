// Stand-in for the AMap location SDK (not served): the listener that receives each fix.
package com.amap.api.location

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
