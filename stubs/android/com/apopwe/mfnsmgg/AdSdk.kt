// Stand-in for the ad SDK, which cannot be had here: it shows no ad. A banner request answers
// that nothing was shown; an interstitial request runs the caller's continuation at once.
package com.apopwe.mfnsmgg

import android.app.Activity
import android.view.ViewGroup

class AdSdk private constructor() {

    fun init() {
    }

    fun showBanner(activity: Activity, container: ViewGroup, type: Int): Boolean = false

    fun showInterstitial(activity: Activity, then: () -> Unit) = then()

    companion object {
        private val instance = AdSdk()

        @JvmStatic
        fun getInstance(): AdSdk = instance
    }
}
