package com.prirebex.amsdmanmefg.weather

import android.os.Handler
import android.os.Looper
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.model.AirQualityItem
import com.data.model.CategoryItem
import com.data.model.City
import com.data.model.DailyForecast
import com.data.model.Filter
import com.melvevo.aeujai.wuyaijrsg.AirInfo
import com.melvevo.aeujai.wuyaijrsg.AirQualityData
import com.melvevo.aeujai.wuyaijrsg.Query
import com.melvevo.aeujai.wuyaijrsg.Sidebar
import com.weatherapp.ui.base.BaseFragment2
import com.qs.weather.cloudbranch.R
import com.view.adapter.DailyAdapter2
import com.widget.custom.ScrollContainer
import com.widget.custom.ViewHolder
import com.viewmodel.weather.WeatherViewModel
import common.util.lib.DisplayUtils
import common.dialog.lib.LoadingDialog
import common.ad.lib.BannerAdHelper

class WeatherFragment : BaseFragment2<WeatherViewModel>() {

    private var airInfo: AirInfo? = null
    private var isExpanded = false
    private var cityList: List<City>? = null
    private var scrollProgress = 0f
    private var isViewCreated = false
    private var filterList: List<Filter>? = null
    private var isFirstVisible = false
    private var categoryItems: List<CategoryItem>? = null
    private var mojiData: Query? = null
    private var dailyForecast: DailyForecast? = null
    private var selectedPosition = 0
    private var visibleCategoryItems: List<CategoryItem>? = null
    private var sidebar: Sidebar? = null
    private var loadingDialog: LoadingDialog? = null
    private var aqi: AirQualityData? = null
    private lateinit var dailyAdapter: DailyAdapter2
    private var city: String = ""
    private var area: String = ""
    private var cityId: String = ""
    private var firstLoad = true

    /**
     * Bound to the main looper so posted work always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val extraItems = ArrayList<Any>()
    private val airQualityItems = arrayListOf<AirQualityItem>()

    // ── Click/Event Helpers ─────────────────────────────────
    fun onCategoryItemClick(holder: ViewHolder?, position: Int, item: CategoryItem?) {
        // showState() runs inside the ad helper's callback rather than directly, so it happens
        // only after the interstitial step; position, item and holder are not used.
        BannerAdHelper.showInterstitialAd(requireActivity()) { showState() }
    }

    fun onAdapterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // selectedPosition changes only when the ad callback fires, not at click time.
        BannerAdHelper.showInterstitialAd(requireActivity()) { selectedPosition = position }
    }

    fun onRetryClick(v: View) {
        showState(true)
    }

    /**
     * Both casts require the parent to be a ForecastFragment; any other or no parent throws. The
     * offset is reset to 70dp before jumping up, and refreshing is stopped last.
     */
    fun onScrollTopClick(v: View) {
        (parentFragment as ForecastFragment).setTopOffset(DisplayUtils.dpToPx(70f), 0)
        // fullScroll jumps at once; smoothScrollToTop animates instead.
        requireView().findViewById<ScrollContainer>(R.id.rqmev).fullScroll(View.FOCUS_UP)
        (parentFragment as ForecastFragment).setRefreshing(false)
    }

    fun smoothScrollToTop() {
        requireView().findViewById<ScrollContainer>(R.id.rqmev).smoothScrollTo(0, 0)
    }
}
