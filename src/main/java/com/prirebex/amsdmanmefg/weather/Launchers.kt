/*
 * Callbacks for the weather page, each holding the WeatherFragment it acts on and run as a plain
 * no-argument function. The two day-list actions open WeatherActivity with their days and the
 * fragment's current city, but only when their count is above zero. The others start an activity
 * from the fragment, switch the page's tab, or reload the page.
 */
package com.prirebex.amsdmanmefg.weather

import android.content.Intent
import com.melvevo.aeujai.wuyaijrsg.ForecastDay
import com.prirebex.amsdmanmefg.feedback.SettingsActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout

/** The cooling days: opens their list when there is one. */
internal class TempDropAction(private val count: Int, private val fragment: WeatherFragment, private val days: MutableList<ForecastDay>) : () -> Unit {
    override fun invoke() {
        // The count is passed apart from days, so a count of zero keeps the screen closed whatever
        // the list holds. requireActivity throws if the fragment is no longer attached.
        if (count > 0) WeatherActivity.start(fragment.requireActivity(), days, fragment.currentCity)
    }
}

/** The rain days: opens their list when there is one. */
internal class RainDayAction(private val count: Int, private val fragment: WeatherFragment, private val days: MutableList<ForecastDay>) : () -> Unit {
    override fun invoke() {
        // Same rule as TempDropAction: nothing opens unless count is above zero.
        if (count > 0) WeatherActivity.start(fragment.requireActivity(), days, fragment.currentCity)
    }
}

/** The air quality detail: the air quality search. */
internal class DetailLauncher(private val fragment: WeatherFragment) : () -> Unit {
    /**
     * Starts AirQualityActivity with a bare explicit Intent that carries no extras.
     */
    override fun invoke() = fragment.startActivity(Intent(fragment.requireActivity(), AirQualityActivity::class.java))
}

internal class SettingsLauncher(private val fragment: WeatherFragment) : () -> Unit {
    /**
     * Opens SettingsActivity from the fragment, with no extras.
     */
    override fun invoke() = fragment.startActivity(Intent(fragment.requireActivity(), SettingsActivity::class.java))
}

/** The daily tab. */
internal class HelpLauncher(private val fragment: WeatherFragment) : () -> Unit {
    override fun invoke() = fragment.selectDailyTab()
}

/** The list tab. */
internal class FeedbackLauncher(private val fragment: WeatherFragment) : () -> Unit {
    override fun invoke() = fragment.selectRainTab()
}

/** Pull to refresh: reloads the page and ends the pull. */
internal class RefreshLauncher(private val fragment: WeatherFragment, private val refreshLayout: RefreshLayout) : () -> Unit {
    override fun invoke() {
        // The refresh indicator is closed as soon as refreshContent(true) returns.
        fragment.refreshContent(true)
        refreshLayout.finishRefresh()
    }
}
