/*
 * Every banner entry point, whether on the object, top-level or an Activity extension, ends in
 * loadBanner. Every interstitial entry point ends in showAd, which hands the continuation to the
 * ad SDK's showInterstitial and never calls it itself. Overloads that take no type always pass 1.
 */
package app.ads.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.apopwe.mfnsmgg.AdSdk

/**
 * The app's ad calls over the ad SDK. A banner container stays hidden while the SDK has no ad;
 * an interstitial call runs its continuation once the SDK is done with it.
 */
object BannerAdHelper {
    @JvmStatic
    fun loadBanner(activity: Activity, container: ViewGroup, type: Int) {
        // Visibility is set from the SDK's answer on every call, so a later call that gets no ad
        // hides a container that an earlier call had shown.
        container.visibility = if (AdSdk.getInstance().showBanner(activity, container, type)) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun showBanner(activity: Activity, container: ViewGroup, type: Int) = loadBanner(activity, container, type)

    @JvmStatic
    fun showBanner(activity: Activity, container: ViewGroup) = loadBanner(activity, container, 1)

    @JvmStatic
    fun showBannerAd(activity: Activity, container: ViewGroup) = loadBanner(activity, container, 1)

    @JvmStatic
    fun showAd(activity: Activity, then: () -> Unit) = AdSdk.getInstance().showInterstitial(activity, then)

    @JvmStatic
    fun show(activity: Activity, then: () -> Unit) = showAd(activity, then)

    @JvmStatic
    fun showInterstitialAd(activity: Activity, then: () -> Unit) = showAd(activity, then)
}

fun Activity.runAfterAd(block: () -> Unit) = BannerAdHelper.showAd(this, block)

fun Activity.showAd(block: () -> Unit) = BannerAdHelper.showAd(this, block)

fun Activity.loadBannerAd(container: ViewGroup) = BannerAdHelper.loadBanner(this, container, 1)

fun showBanner(activity: Activity, container: ViewGroup) = BannerAdHelper.loadBanner(activity, container, 1)

fun showInterstitial(activity: Activity, then: () -> Unit) = BannerAdHelper.showAd(activity, then)
