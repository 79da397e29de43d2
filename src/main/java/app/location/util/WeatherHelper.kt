/*
 * Every entry point, whatever its name, calls titleBar, which starts an ImmersionBar for the
 * activity with dark status-bar font. It adds the title bar when one is given and applies the
 * result; the entries without a view set only the font. setAdsEnabled is the only call that lets
 * the caller pick the font shade, and it sets no title bar.
 */
package app.location.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar setup on ImmersionBar: each screen hands in its title bar (or none), which is kept
 * below the status bar, with dark status-bar text.
 */
object WeatherHelper {
    @JvmStatic
    fun titleBar(activity: Activity, titleBar: View?) {
        val bar = ImmersionBar.with(activity).statusBarDarkFont(true)
        if (titleBar != null) bar.titleBar(titleBar)
        // The settings above only configure the builder; nothing reaches the window until init.
        bar.init()
    }

    @JvmStatic
    fun show(activity: Activity, titleBar: View) = titleBar(activity, titleBar)

    @JvmStatic
    fun loadBanner(activity: Activity, titleBar: View) = titleBar(activity, titleBar)

    @JvmStatic
    fun applyLayout(activity: Activity, titleBar: View) = titleBar(activity, titleBar)

    @JvmStatic
    fun setupBannerAd(activity: Activity, titleBar: View) = titleBar(activity, titleBar)

    @JvmStatic
    fun bind(activity: Activity, titleBar: View) = titleBar(activity, titleBar)

    @JvmStatic
    fun loadAd(activity: Activity, titleBar: View) = titleBar(activity, titleBar)

    @JvmStatic
    fun setupHeader(activity: Activity, titleBar: View) = titleBar(activity, titleBar)

    @JvmStatic
    fun setupToolbar(activity: Activity, titleBar: View) = titleBar(activity, titleBar)

    @JvmStatic
    fun attach(activity: Activity) = titleBar(activity, null)

    @JvmStatic
    fun setup(activity: Activity) = titleBar(activity, null)

    @JvmStatic
    fun initSdk(activity: Activity) = titleBar(activity, null)

    @JvmStatic
    fun setAdsEnabled(activity: Activity, darkFont: Boolean) = ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
}
