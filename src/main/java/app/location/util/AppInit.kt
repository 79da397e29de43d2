/*
 * Each init call goes straight to the ad SDK's own init; no state is kept here.
 */
package app.location.util

import com.apopwe.mfnsmgg.AdSdk

/**
 * Starts the SDKs that wait for the user's consent.
 */
object AppInit {
    @JvmStatic
    fun init() = AdSdk.getInstance().init()
}
