// Stand-in for the AMap location SDK (not served): the fix it reports. Only the fields the app
// reads.
package com.amap.api.location

class AMapLocation(
    val errorCode: Int,
    val errorInfo: String?,
    val province: String? = null,
    val city: String? = null,
    val district: String? = null,
    val adCode: String? = null
)
