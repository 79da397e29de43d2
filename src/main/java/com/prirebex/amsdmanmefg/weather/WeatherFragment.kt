/*
 * Shows one city's weather page. It asks a view model for weather by province, city and area, and
 * when the observed result arrives, the static onWeatherResult fills the page from whichever of
 * two provider formats the result carries, or shows an error page. The lifecycle sets things up in
 * order: onActivityCreated wires clicks, scroll tracking and the daily list adapter; loadData
 * calls refreshContent, which checks network and city before loadWeatherData; observeViewModel
 * registers a single observer. Parsed data is kept in fields (hourly filters, daily categories and
 * their first-six dailyItems, index alerts) that the list setters read later. getCachedView
 * remembers view lookups until the view is destroyed, and scroll and refresh signals are exchanged
 * with the parent over EventBus.
 */
package com.prirebex.amsdmanmefg.weather

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ads.util.BannerAdHelper
import app.dialog.util.LoadingDialog
import app.location.util.AqiHelper
import app.location.util.CityManager
import app.location.util.DateFormatter
import app.location.util.DensityUtil
import app.location.util.NetworkUtils
import app.location.util.ToastUtil
import app.location.util.ViewClicks
import app.location.util.WeatherHelper
import app.location.util.WishItem
import app.web.util.page.WebPageActivity
import com.app.base.BaseApplication
import com.app.main.weather.widget.MoonSunView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.custom.widget.TitleTextView
import com.forecast.app.weather.view.AirQualityView
import com.forecast.app.weather.view.HourlyForecastView
import com.forecast.app.weather.view.TodayWeatherView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.melvevo.aeujai.wuyaijrsg.AirInfo
import com.melvevo.aeujai.wuyaijrsg.AirQualityData
import com.melvevo.aeujai.wuyaijrsg.ForecastDay
import com.melvevo.aeujai.wuyaijrsg.ForecastItem
import com.melvevo.aeujai.wuyaijrsg.Query
import com.melvevo.aeujai.wuyaijrsg.Sidebar
import com.melvevo.aeujai.wuyaijrsg.WeatherData
import com.qs.weather.cloudbranch.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.ui.adapter.DailyAdapter
import com.ui.adapter.DailyAdapter2
import com.weatherapp.module.base.BaseFragment2
import com.weatherdata.bean.AirQualityItem
import com.weatherdata.bean.CategoryItem
import com.weatherdata.bean.City
import com.weatherdata.bean.CityEvent
import com.weatherdata.bean.DailyForecast
import com.weatherdata.bean.Filter
import com.weatherdata.bean.HourWeatherItem
import com.weatherdata.bean.response.WeatherAlert
import com.weatherlogic.viewmodel.WeatherViewModel
import com.weatherui.adapter.HourlyForecastAdapter
import com.weatherwidget.view.ForecastPanel
import com.weatherwidget.view.ForecastPanel.ViewHolder
import com.weatherwidget.view.ScrollContainer
import common.util.helper.LunarUtil
import common.util.helper.WeatherType
import common.view.util.ViewHelper
import lib.view.style.ViewStyler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import toolkit.dialog.common.WarningDialog
import toolkit.provider.common.ProviderSettings
import toolkit.update.common.AppUpdater
import toolkit.util.common.LevelUtils
import toolkit.util.common.ScrollBinder
import toolkit.util.common.WeatherUtils
import java.util.Date
import kotlin.math.max
import kotlin.math.min

/**
 * Each instance serves one page index and one city, both set by newInstance. The overrides below
 * (createViewModel, getLayoutId, loadData, observeViewModel, onActivityCreated, onViewDestroyed)
 * are the hooks BaseFragment2 calls.
 */
class WeatherFragment : BaseFragment2<WeatherViewModel>() {

    /**
     * Air block from an "hf" result. onWeatherResult reads its index to colour and label the
     * current AQI views, and a null value hides those views.
     */
    private var airInfo: AirInfo? = null
    private var isExpanded = false
    private var cityList: List<City>? = null
    private var scrollProgress = 0f
    private var isViewCreated = false
    private var filterList: List<Filter>? = null
    private var isFirstVisible = false
    private var categoryItems: List<CategoryItem>? = null
    /**
     * Last body from a "moji" result. It is kept so its condition tips and icon can be read again
     * later in the same pass and serialised to local storage.
     */
    private var mojiData: Query? = null
    private var dailyForecast: DailyForecast? = null
    private var selectedPosition = 0
    private var visibleCategoryItems: List<CategoryItem>? = null
    private var sidebar: Sidebar? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Current AQI of a "moji" result. Once its value string is non-empty it must parse as an Int,
     * because the display path calls toInt on it several times.
     */
    private var aqi: AirQualityData? = null
    /**
     * Created in onActivityCreated. setupDailyList and showFifteenDayForecast both call into it,
     * so reaching either before that point throws an uninitialised-property error.
     */
    private lateinit var dailyAdapter: DailyAdapter2
    private var cityId: String = ""
    /**
     * Tracks whether the content is scrolled no further than columnWidth. It starts true, so no
     * "scrollUp" is posted while resting at the top. onContentScrollChanged flips it so that
     * exactly one event is posted per crossing of the threshold.
     */
    private var firstLoad = true

    private val handler = Handler(Looper.getMainLooper())
    private val extraItems = ArrayList<Any>()
    private val airQualityItems = arrayListOf<AirQualityItem>()

    // ── Click/Event Helpers ─────────────────────────────────
    fun onCategoryItemClick(holder: ViewHolder?, position: Int, item: CategoryItem?) {
        // refreshContent(false) runs inside the ad helper's callback rather than directly, so it
        // happens only after the interstitial step; position, item and holder are not used.
        BannerAdHelper.showInterstitialAd(requireActivity()) { refreshContent(false) }
    }

    fun onRetryClick(v: View) {
        refreshContent(true)
    }

    fun onScrollTopClick(v: View) {
        (parentFragment as ForecastFragment).setTopOffset(DensityUtil.dpToPx(70f), 0)
        requireView().findViewById<ScrollContainer>(R.id.rqmev).fullScroll(View.FOCUS_UP)
        (parentFragment as ForecastFragment).setRefreshing(false)
    }

    fun smoothScrollToTop() {
        requireView().findViewById<ScrollContainer>(R.id.rqmev).smoothScrollTo(0, 0)
    }

    /**
     * Mirrors the last setUserVisibleHint value. loadWeatherData shows its loading dialog only
     * while this is true, so pages that are not visible load without a dialog.
     */
    var isRefreshing = false
    /**
     * Hourly rows, replaced by a new list in each provider branch before setupHourlyView reads
     * them. That method asserts it is non-null.
     */
    var filters: MutableList<Filter>? = null
    /**
     * Scroll threshold in pixels: one third of the screen width, set in onActivityCreated. A
     * 1080-pixel-wide screen gives 360.
     */
    var columnWidth = 0f
    /**
     * Becomes true only at the end of a WeatherData pass that neither returned early nor threw.
     */
    var dataReady = false
    /**
     * Cards for the index grid built by initForecastList. Each provider branch replaces it with a
     * new list before adding entries, and it is null until the first branch runs.
     */
    var alerts: MutableList<DailyForecast>? = null
    /**
     * Guard that stops observeViewModel from attaching a second observer to the same instance.
     */
    var hasSelection = false
    /**
     * Every daily forecast day the provider sent, in provider order. It feeds the ForecastPanel
     * and the expanded list in showFifteenDayForecast.
     */
    var categories: MutableList<CategoryItem>? = null
    var currentCity: City? = null
    var pageIndex = 0
    /**
     * The first six entries of categories, shown by the collapsed list in setupDailyList. A source
     * that sends only four days leaves all four here.
     */
    var dailyItems: MutableList<CategoryItem>? = null
    /**
     * Receives the "hf" body when one arrives.
     */
    var dataHolder: Sidebar? = null
    /**
     * Sent as the "area" request parameter; newInstance fills it from the City's district.
     */
    var area: String = ""
    /**
     * Sent as the "city" request parameter; newInstance fills it from City.city.
     */
    var city: String = ""

    companion object {

        /**
         * Handles each value the observed LiveData emits, on the main thread. Null is ignored once
         * the dialog is dismissed. An Exception replaces the content with the error page, and a
         * WeatherData fills the page from its provider-specific body. Everything runs inside one
         * try, so any null assertion, out-of-range index or unparsable number in the data lands in
         * the catch and shows the service-error text. Being in the companion and taking the
         * fragment as an argument, it can still reach the fragment's private members.
         */
        @JvmStatic
        fun onWeatherResult(fragment: WeatherFragment, result: Any?) {
            try {
                // Dismissed before anything else for every outcome, including null, so the dialog
                // opened by loadWeatherData never outlives the request.
                fragment.loadingDialog?.dismiss()
                if (result == null) return

                // Uses the same background and image as the no-network page in refreshContent, but
                // with a service-error message, and keeps the retry text visible.
                if (result is Exception) {
                    // 显示错误页面
                    (fragment.getCachedView(R.id.sjubkyl) as SmartRefreshLayout).visibility = View.GONE
                    (fragment.getCachedView(R.id.botenqw_hdyzhh) as RelativeLayout).visibility = View.VISIBLE
                    (fragment.getCachedView(R.id.botenqw_hdyzhh) as RelativeLayout).setBackgroundResource(R.mipmap.mipmap2131558438)
                    (fragment.getCachedView(R.id.aghnl) as ImageView).setImageResource(R.mipmap.mipmap2131558415)
                    (fragment.getCachedView(R.id.svqccl_aogwxj) as TextView).text = "服务异常，请稍后重试"
                    (fragment.getCachedView(R.id.eegdp_cvzbka) as TextView).visibility = View.VISIBLE
                    return
                }

                // The content is made visible before parsing starts. If parsing fails part-way,
                // sections already filled stay as they are until the catch block switches to the
                // error page.
                if (result is WeatherData) {
                    // 显示天气数据页面
                    (fragment.getCachedView(R.id.sjubkyl) as SmartRefreshLayout).visibility = View.VISIBLE
                    (fragment.getCachedView(R.id.botenqw_hdyzhh) as RelativeLayout).visibility = View.GONE

                    // Only the default city triggers the updater and the default-city callback.
                    // The name passed is the district, else the city, else the province: a City
                    // with an empty district and city "X" passes "X".
                    if (fragment.currentCity != null && fragment.currentCity!!.isDefault) {
                        AppUpdater.update(BaseApplication.instance)
                        WeatherUtils.onDefaultCityWeather(
                            result,
                            if (!TextUtils.isEmpty(fragment.currentCity!!.district)) fragment.currentCity!!.district else if (!TextUtils.isEmpty(fragment.currentCity!!.city)) fragment.currentCity!!.city else fragment.currentCity!!.province,
                            fragment.currentCity!!.isLocation
                        )
                    }

                    // The provider tag picks one of two parsers. Any other tag skips both and goes
                    // straight to marking dataReady.
                    when (result.weatherProvider) {
                        "hf" -> {
                            // 处理HF天气数据
                            ProviderSettings.getInstance().setProviderType(0)
                            LogUtil.log("HF天气数据空气质量" + result.hfData?.airquality?.toString())
                            // setProviderType(0) has already run even when this returns. After
                            // this return, dataReady stays false.
                            if (result.hfData == null) return

                            fragment.dataHolder = result.hfData
                            fragment.airInfo = result.hfData?.airquality

                            // 更新当前天气信息
                            if (result.hfData?.currentconditions != null && result.hfData?.currentconditions!!.isNotEmpty()) {
                                val icon = result.hfData?.currentconditions?.get(0)!!.weatherIcon
                                // Temperatures from this source are in Fahrenheit. They are
                                // converted with (F − 32) / 1.8 and truncated toward zero: a
                                // minimum of 59 gives 15 and a maximum of 77 gives 25, so tem
                                // reads "15°～25°". This needs a non-empty dailyForecasts list with
                                // non-null minimum and maximum values.
                                val temMin = ((result.hfData?.forecastsDaily!!.dailyForecasts!![0].temperature!!.minimum!!.value - 32.0) / 1.8).toInt()
                                val temMax = ((result.hfData?.forecastsDaily!!.dailyForecasts!![0].temperature!!.maximum!!.value - 32.0) / 1.8).toInt()
                                val tem = "${temMin}°～${temMax}°"
                                val description = result.hfData?.currentconditions?.get(0)!!.weatherText
                                // Only the first airAndPollen value is passed on as the air
                                // figure. An empty list makes the [0] access throw into the catch.
                                val airAndPollen = result.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!!
                                // Type 1 marks this source in the City record, and the
                                // current-temperature argument is an empty string.
                                fragment.updateWeatherInfo(1, icon, tem, description, airAndPollen[0].value, "")
                            }

                            // 更新空气质量显示
                            if (fragment.airInfo != null) {
                                (fragment.getCachedView(R.id.nwomxpj) as TextView).visibility = View.VISIBLE
                                (fragment.getCachedView(R.id.hdzac_hetw) as LinearLayout).visibility = View.VISIBLE
                                // The index drives every argument. Its level from
                                // WeatherUtils.getAqiLevel selects a colour, a drawable and a
                                // description, and a null index is treated as 0 for those lookups.
                                fragment.showCurrentWeather(
                                    (fragment.airInfo?.index).toString(),
                                    LevelUtils.getLevelColor(WeatherUtils.getAqiLevel(fragment.airInfo?.index ?: 0)),
                                    LevelUtils.getLevelDrawable(WeatherUtils.getAqiLevel(fragment.airInfo?.index ?: 0)),
                                    WeatherUtils.getAqiLevel(fragment.airInfo?.index ?: 0),
                                    WeatherUtils.getAqiDescription(fragment.airInfo?.index ?: 0)
                                )
                                // The summary shows the level text followed by the index number,
                                // with an icon chosen from the level's index. For an index of 75,
                                // the text is the level string then "75".
                                fragment.updateWeatherSummary(
                                    fragment.airInfo?.index ?: 0,
                                    WeatherUtils.getAqiLevel(fragment.airInfo?.index ?: 0),
                                    LevelUtils.getLevelIndex(WeatherUtils.getAqiLevel(fragment.airInfo?.index ?: 0))
                                )
                            } else {
                                (fragment.getCachedView(R.id.nwomxpj) as TextView).visibility = View.GONE
                                (fragment.getCachedView(R.id.hdzac_hetw) as LinearLayout).visibility = View.GONE
                            }

                            // 更新预警
                            if (result.hfData?.alerts != null && result.hfData?.alerts!!.isNotEmpty()) {
                                // Only the first area of the first alert is used, and its text
                                // becomes both the page title and the banner text. If there is no
                                // area, or no alert at all, the daily headline becomes the title
                                // and the banner is hidden.
                                val alertList = result.hfData?.alerts!![0].area
                                if (alertList != null && alertList.isNotEmpty()) {
                                    fragment.setTitleText(alertList[0].text)
                                    val textView = fragment.getCachedView(R.id.pnedpys) as TextView
                                    textView.visibility = View.VISIBLE
                                    (fragment.getCachedView(R.id.pnedpys) as TextView).text = alertList[0].text
                                } else {
                                    fragment.setTitleText(result.hfData?.forecastsDaily?.headline?.text)
                                    val textView = fragment.getCachedView(R.id.pnedpys) as TextView
                                    textView.visibility = View.GONE
                                }
                            } else {
                                fragment.setTitleText(result.hfData?.forecastsDaily?.headline?.text)
                                val textView = fragment.getCachedView(R.id.pnedpys) as TextView
                                textView.visibility = View.GONE
                            }

                            // 更新小时预测
                            if (result.hfData?.forecastsHourly != null && result.hfData?.forecastsHourly!!.isNotEmpty()) {
                                // A new list replaces the old one, so hourly rows never pile up
                                // across refreshes.
                                fragment.filters = ArrayList()
                                for (hf in result.hfData?.forecastsHourly!!) {
                                    val hourItem = Filter().apply {
                                        // Each timestamp with an offset is reduced to its hour of
                                        // day: a reading taken at 14:30 becomes "14".
                                        time = DateFormatter.dateToStr(
                                            DateFormatter.strToDate(hf.dateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"),
                                            "HH"
                                        )
                                        // Stored as a double here, and setupHourlyView truncates
                                        // it later. For example, 70°F gives about 21.1, which
                                        // shows as 21.
                                        tem = (hf.temperature?.value!! - 32.0) / 1.8
                                        weather = hf.iconPhrase
                                        // Wind speed is truncated to an Int before the level
                                        // lookup and stored as a string. setupHourlyView parses it
                                        // back with toInt.
                                        windLevel = LevelUtils.speedToWindLevel(hf.wind?.speed?.value!!.toInt()).toString()
                                        windDirection = hf.wind?.direction?.localized
                                        weatherIcon = hf.weatherIcon
                                        // Type 1 tags rows from this source; "moji" rows use 2.
                                        type = 1
                                    }
                                    fragment.filters!!.add(hourItem)
                                }
                                // Reached only when at least one hourly entry exists, so filters
                                // is non-null here.
                                fragment.setupHourlyView()
                            }

                            // 更新日预测
                            if (result.hfData?.forecastsDaily?.dailyForecasts != null && result.hfData?.forecastsDaily?.dailyForecasts!!.isNotEmpty()) {
                                // Sunrise and sunset come from the first day's sun block,
                                // shortened to HH:mm.
                                fragment.setSunrise(DateFormatter.dateToStr(
                                    DateFormatter.strToDate(result.hfData?.forecastsDaily?.dailyForecasts!![0].sun?.rise, "yyyy-MM-dd'T'HH:mm:ssXXX"),
                                    "HH:mm"
                                ))
                                fragment.setSunset(DateFormatter.dateToStr(
                                    DateFormatter.strToDate(result.hfData?.forecastsDaily?.dailyForecasts!![0].sun?.set, "yyyy-MM-dd'T'HH:mm:ssXXX"),
                                    "HH:mm"
                                ))
                                fragment.setTodayWeather(result.hfData?.forecastsDaily?.dailyForecasts!![0].day?.iconPhrase)
                                // Index 1 is tomorrow, so this block needs at least two daily
                                // entries. With only one, the access throws and the catch shows
                                // the error page.
                                fragment.setTomorrowWeather(result.hfData?.forecastsDaily?.dailyForecasts!![1].day?.iconPhrase)
                                fragment.setTodayIcon(WeatherUtils.mapHfIcon(result.hfData?.forecastsDaily?.dailyForecasts!![0].day?.icon!!))
                                fragment.setTomorrowIcon(WeatherUtils.mapHfIcon(result.hfData?.forecastsDaily?.dailyForecasts!![1].day?.icon!!))
                                // Today reads "min~max°" and tomorrow reads "min°/max°", both
                                // converted from Fahrenheit and truncated: 50 and 68 give
                                // "10~20°".
                                fragment.setTodayTemperature("${((result.hfData?.forecastsDaily?.dailyForecasts!![0].temperature?.minimum?.value!! - 32.0) / 1.8).toInt()}~${((result.hfData?.forecastsDaily?.dailyForecasts!![0].temperature?.maximum?.value!! - 32.0) / 1.8).toInt()}°")
                                fragment.setTomorrowTemperature("${((result.hfData?.forecastsDaily?.dailyForecasts!![1].temperature?.minimum?.value!! - 32.0) / 1.8).toInt()}°/${((result.hfData?.forecastsDaily?.dailyForecasts!![1].temperature?.maximum?.value!! - 32.0) / 1.8).toInt()}°")

                                // Only today's airAndPollen list is tested here. Tomorrow's list,
                                // and every day's list in the loop below, are read at [0] too, so
                                // each of them must also be non-empty.
                                if (result.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen != null &&
                                    result.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!!.isNotEmpty()) {
                                    fragment.setTodayAir(
                                        WeatherUtils.getAqiLevel(result.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value),
                                        LevelUtils.getLevelDrawable(WeatherUtils.getAqiLevel(result.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value))
                                    )
                                    fragment.setTomorrowAir(
                                        WeatherUtils.getAqiLevel(result.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value),
                                        LevelUtils.getLevelDrawable(WeatherUtils.getAqiLevel(result.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value))
                                    )

                                    // This source gets the 10-day labels, and the category list is
                                    // rebuilt on every pass.
                                    fragment.categories = ArrayList()
                                    (fragment.getCachedView(R.id.ytuoy_ahsrehx) as AppCompatTextView).text = "10日预报"
                                    (fragment.getCachedView(R.id.qdknxjn_pgeqcvy) as TextView).text = "查看10天天气"
                                    for (daily in result.hfData?.forecastsDaily?.dailyForecasts!!) {
                                        val forecastItem = CategoryItem().apply {
                                            time = daily.date
                                            weekDay = DateFormatter.getWeekDay(daily.date)
                                            weatherText1 = daily.day?.iconPhrase
                                            weatherText2 = daily.night?.iconPhrase
                                            // tempDay takes the day's maximum and tempNight its
                                            // minimum, each converted from Fahrenheit and
                                            // truncated.
                                            tempDay = ((daily.temperature?.maximum?.value!! - 32.0) / 1.8).toInt()
                                            tempNight = ((daily.temperature?.minimum?.value!! - 32.0) / 1.8).toInt()
                                            windLevel = LevelUtils.speedToWindLevel(daily.day?.wind?.speed?.value!!.toInt()).toString()
                                            windDirection = daily.day?.wind?.direction?.localized
                                            iconDay = daily.day?.icon!!
                                            iconNight = daily.night?.icon!!
                                            airLevel = WeatherUtils.getAqiLevel(daily.airAndPollen!![0].value)
                                            type = 1
                                        }
                                        fragment.categories!!.add(forecastItem)
                                    }

                                    // Copies at most six items: with ten categories, dailyItems
                                    // holds the first six in the same order.
                                    fragment.dailyItems = ArrayList()
                                    for (i in fragment.categories!!) {
                                        if (fragment.dailyItems!!.size < 6)
                                            fragment.dailyItems!!.add(i)
                                    }
                                    (fragment.getCachedView(R.id.xgtm) as ForecastPanel).setList(fragment.categories)
                                    (fragment.getCachedView(R.id.xgtm) as ForecastPanel).setColors(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
                                    // The panel and the vertical daily list are handed to
                                    // ScrollBinder as a pair, after the panel already has this
                                    // pass's list and colours.
                                    ScrollBinder.bind(
                                        fragment.getCachedView(R.id.xgtm) as ForecastPanel,
                                        fragment.getCachedView(R.id.pxki) as RecyclerView
                                    )
                                    // Rebuilds the index grid from alerts, which at this point can
                                    // still be the previous pass's list because indices are parsed
                                    // further down. The grid is built again after that.
                                    fragment.initForecastList()
                                    // Puts the daily list back to its six-row collapsed state and
                                    // resets the toggle label.
                                    fragment.setupDailyList()
                                }
                            }

                            // 更新当前天气
                            if (result.hfData?.currentconditions != null && result.hfData?.currentconditions!!.isNotEmpty()) {
                                // The current temperature uses the metric value directly, with no
                                // conversion, and is truncated to an Int.
                                fragment.setTemperature("${result.hfData?.currentconditions?.get(0)!!.temperature?.metric?.value?.toInt()}°")
                                fragment.setDescription(result.hfData?.currentconditions?.get(0)!!.weatherText)
                                // The observation time is shown as "MM月dd日 HH:mm" with "发布"
                                // appended.
                                fragment.setUpdateTime(DateFormatter.dateToStr(DateFormatter.strToDate(result.hfData?.currentconditions?.get(0)!!.localObservationDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"), "MM月dd日 HH:mm") + "发布")
                                result.hfData?.currentconditions?.get(0)!!.isDayTime
                                result.hfData?.currentconditions?.get(0)!!.weatherIcon
                            }

                            // 更新生活指数
                            if (result.hfData?.indices != null && result.hfData?.indices!!.isNotEmpty()) {
                                // Only the listed ids become cards, each with its own icon
                                // resource. addTodayHourly also drops any entry whose date is not
                                // today's local date.
                                fragment.alerts = ArrayList()
                                for (alert in result.hfData?.indices!!) {
                                    when (alert.id) {
                                        -2 -> fragment.addTodayHourly(alert, R.mipmap.mipmap2131558529)
                                        23 -> fragment.addTodayHourly(alert, R.mipmap.mipmap2131558636)
                                        25 -> fragment.addTodayHourly(alert, R.mipmap.mipmap2131558594)
                                        29 -> fragment.addTodayHourly(alert, R.mipmap.mipmap2131558617)
                                        40 -> fragment.addTodayHourly(alert, R.mipmap.mipmap2131558442)
                                        11 -> fragment.addTodayHourly(alert, R.mipmap.mipmap2131558547)
                                        12 -> fragment.addTodayHourly(alert, R.mipmap.mipmap2131558460)
                                        13 -> fragment.addTodayHourly(alert, R.mipmap.mipmap2131558412)
                                    }
                                }
                                fragment.initForecastList()
                            }
                        }
                        "moji" -> {
                            // 处理Moji天气数据
                            LogUtil.log("MJ天气数据空气质量" + result.mojiData?.aqi?.toString())
                            // Unlike the "hf" branch, the provider type is set only after the body
                            // is known to be non-null.
                            if (result.mojiData == null) return
                            ProviderSettings.getInstance().setProviderType(1)

                            fragment.mojiData = result.mojiData
                            fragment.aqi = fragment.mojiData?.aqi

                            // currentCity is asserted non-null here, so a null city throws into
                            // the catch. For the located city, the body is stored as JSON under
                            // "mojiData".
                            if (fragment.currentCity!!.isLocation) {
                                WishItem.putString("mojiData", Gson().toJson(fragment.mojiData))
                            }

                            // With two or more saved cities, the body is also stored under
                            // "secondMojiData" when this page's display name (district, else city,
                            // else province) equals that of the second saved city. With a single
                            // saved city, the check is skipped.
                            if (CityManager.cities().size >= 2) {
                                var cityProvince = if (!TextUtils.isEmpty(CityManager.cities()[1].district)) CityManager.cities()[1].district else if (!TextUtils.isEmpty(CityManager.cities()[1].city)) CityManager.cities()[1].city else CityManager.cities()[1].province ?: ""
                                var newProvince = if (!TextUtils.isEmpty(fragment.currentCity!!.district)) fragment.currentCity!!.district else if (!TextUtils.isEmpty(fragment.currentCity!!.city)) fragment.currentCity!!.city else fragment.currentCity!!.province ?: ""
                                if (cityProvince == newProvince) {
                                    WishItem.putString("secondMojiData", Gson().toJson(fragment.mojiData))
                                }
                            }

                            // 更新当前天气信息
                            if (result.mojiData?.forecast != null && result.mojiData?.forecast!!.isNotEmpty()) {
                                // Needs at least two forecast entries, because index 1 feeds
                                // today's values. The condition icon and the temperatures must be
                                // numeric strings.
                                val icon = result.mojiData?.condition?.icon!!.toInt()
                                // min and max put the lower value first whichever field holds it:
                                // a day value of 18 and a night value of 12 give "12~18°".
                                val tem = "${min(result.mojiData?.forecast!![1].tempNight!!.toInt(), result.mojiData?.forecast!![1].tempDay!!.toInt())}~${max(result.mojiData?.forecast!![1].tempNight!!.toInt(), result.mojiData?.forecast!![1].tempDay!!.toInt())}°"
                                val description = result.mojiData?.condition?.condition
                                // aqiForecast must already hold at least two entries here; the
                                // size check further down guards only the air widgets.
                                val airQuality = result.mojiData?.aqiForecast!![1].value
                                // Type 2 marks this source, and the current temperature string is
                                // stored as well.
                                fragment.updateWeatherInfo(2, icon, tem, description, airQuality, result.mojiData?.condition?.temp)

                                // Both MoonSun views receive today's entry, the one at index 1.
                                fragment.setMoonSunData(result.mojiData?.forecast!![1])
                                fragment.updateMoonSun(result.mojiData?.forecast!![1])

                                // 显示每日预报
                                fragment.showDailyForecast(result.mojiData!!.forecast as MutableList<ForecastDay>)

                                // The lunar and solar date labels come from the condition's update
                                // time.
                                fragment.updateDateText(result.mojiData!!.condition!!.updatetime)
                                fragment.setTodayWeather(result.mojiData?.forecast!![1].conditionDay)
                                // Index 2 is tomorrow, so this branch needs at least three
                                // forecast entries.
                                fragment.setTomorrowWeather(result.mojiData?.forecast!![2].conditionDay)
                                fragment.setTodayIcon(WeatherUtils.mapMojiIcon(result.mojiData?.forecast!![1].conditionIdDay!!.toInt()))
                                fragment.setTomorrowIcon(WeatherUtils.mapMojiIcon(result.mojiData?.forecast!![2].conditionIdDay!!.toInt()))
                                fragment.setTodayTemperature("${min(result.mojiData?.forecast!![1].tempNight!!.toInt(), result.mojiData?.forecast!![1].tempDay!!.toInt())}~${max(result.mojiData?.forecast!![1].tempNight!!.toInt(), result.mojiData?.forecast!![1].tempDay!!.toInt())}°")
                                fragment.setTomorrowTemperature("${min(result.mojiData?.forecast!![2].tempNight!!.toInt(), result.mojiData?.forecast!![2].tempDay!!.toInt())}°/${max(result.mojiData?.forecast!![2].tempNight!!.toInt(), result.mojiData?.forecast!![2].tempDay!!.toInt())}°")

                                // 只有数据足够时才显示空气质量
                                if (result.mojiData?.aqiForecast != null && result.mojiData?.aqiForecast!!.size >= 5) {
                                    fragment.setTodayAir(
                                        WeatherUtils.getAqiLevel(result.mojiData?.aqiForecast!![1].value),
                                        LevelUtils.getLevelDrawable(WeatherUtils.getAqiLevel(result.mojiData?.aqiForecast!![1].value))
                                    )
                                    fragment.setTomorrowAir(
                                        WeatherUtils.getAqiLevel(result.mojiData?.aqiForecast!![2].value),
                                        LevelUtils.getLevelDrawable(WeatherUtils.getAqiLevel(result.mojiData?.aqiForecast!![2].value))
                                    )
                                } else {
                                    (fragment.getCachedView(R.id.sjkhq_ejeug) as TextView).visibility = View.GONE
                                    (fragment.getCachedView(R.id.fgenmmf_vvrbn) as TextView).visibility = View.GONE
                                }

                                // This source gets the 15-day labels. setupDailyList later writes
                                // the same expand label again.
                                fragment.categories = ArrayList()
                                (fragment.getCachedView(R.id.ytuoy_ahsrehx) as AppCompatTextView).text = "15日预报"
                                (fragment.getCachedView(R.id.qdknxjn_pgeqcvy) as TextView).text = "查看15天天气"
                                for (daily in result.mojiData?.forecast!!) {
                                    val forecastItem = CategoryItem().apply {
                                        time = daily.predictDate
                                        weekDay = DateFormatter.getWeekDay(daily.predictDate)
                                        weatherText1 = daily.conditionDay
                                        weatherText2 = daily.conditionNight
                                        // Empty strings become 0 instead of throwing; non-numeric
                                        // text still throws into the catch.
                                        tempDay = if (TextUtils.isEmpty(daily.tempDay)) 0 else daily.tempDay!!.toInt()
                                        tempNight = if (TextUtils.isEmpty(daily.tempNight)) 0 else daily.tempNight!!.toInt()
                                        windLevel = daily.windLevelDay
                                        windDirection = daily.windDirDay
                                        iconDay = if (TextUtils.isEmpty(daily.conditionIdDay)) 0 else daily.conditionIdDay!!.toInt()
                                        iconNight = if (TextUtils.isEmpty(daily.conditionIdNight)) 0 else daily.conditionIdNight!!.toInt()
                                        type = 2
                                    }
                                    fragment.categories!!.add(forecastItem)
                                }

                                // Same six-item cap as the other branch: with fifteen categories,
                                // dailyItems keeps the first six.
                                fragment.dailyItems = ArrayList()
                                for (i in fragment.categories!!) {
                                    if (fragment.dailyItems!!.size < 6)
                                        fragment.dailyItems!!.add(i)
                                }
                                (fragment.getCachedView(R.id.xgtm) as ForecastPanel).setList(fragment.categories)
                                (fragment.getCachedView(R.id.xgtm) as ForecastPanel).setColors(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
                                ScrollBinder.bind(
                                    fragment.getCachedView(R.id.xgtm) as ForecastPanel,
                                    fragment.getCachedView(R.id.pxki) as RecyclerView
                                )
                                fragment.initForecastList()
                                fragment.setupDailyList()
                            }

                            // 更新空气质量显示
                            if (fragment.aqi != null && !TextUtils.isEmpty(fragment.aqi?.value)) {
                                (fragment.getCachedView(R.id.nwomxpj) as TextView).visibility = View.VISIBLE
                                (fragment.getCachedView(R.id.hdzac_hetw) as LinearLayout).visibility = View.VISIBLE
                                fragment.showCurrentWeather(
                                    fragment.aqi?.value!!,
                                    LevelUtils.getLevelColor(WeatherUtils.getAqiLevel(fragment.aqi!!.value!!.toInt())),
                                    LevelUtils.getLevelDrawable(WeatherUtils.getAqiLevel(fragment.aqi!!.value!!.toInt())),
                                    WeatherUtils.getAqiLevel(fragment.aqi!!.value!!.toInt()),
                                    WeatherUtils.getAqiDescription(fragment.aqi!!.value!!.toInt())
                                )
                                fragment.updateWeatherSummary(
                                    fragment.aqi!!.value!!.toInt(),
                                    WeatherUtils.getAqiLevel(fragment.aqi!!.value!!.toInt()),
                                    LevelUtils.getLevelIndex(WeatherUtils.getAqiLevel(fragment.aqi!!.value!!.toInt()))
                                )
                            } else {
                                (fragment.getCachedView(R.id.nwomxpj) as TextView).visibility = View.GONE
                                (fragment.getCachedView(R.id.hdzac_hetw) as LinearLayout).visibility = View.GONE
                            }

                            // 更新提醒
                            if (result.mojiData?.alert != null && result.mojiData?.alert!!.isNotEmpty()) {
                                // The first alert's content becomes the title, its name plus "预警"
                                // fills the banner, and a WarningDialog opens with the city's
                                // display name. The dialog opens on every result that carries an
                                // alert.
                                fragment.setTitleText(result.mojiData?.alert!![0].content)
                                val textView = fragment.getCachedView(R.id.pnedpys) as TextView
                                textView.visibility = View.VISIBLE
                                (fragment.getCachedView(R.id.pnedpys) as TextView).text = result.mojiData?.alert!![0].name + "预警"
                                val activity = fragment.requireActivity()
                                val currentCity = fragment.currentCity
                                WarningDialog(
                                    activity,
                                    if (!TextUtils.isEmpty(currentCity?.district)) fragment.currentCity?.district else if (!TextUtils.isEmpty(currentCity?.city)) fragment.currentCity?.city else fragment.currentCity?.province ?: "",
                                    result.mojiData?.alert!![0].content
                                ).show()
                            } else {
                                // Without alerts, the condition tips become the title and the
                                // banner is hidden.
                                val tip = fragment.mojiData?.condition?.tips
                                fragment.setTitleText(tip)
                                val textView = fragment.getCachedView(R.id.pnedpys) as TextView
                                textView.visibility = View.GONE
                            }

                            // Each detail below is set only when its source string is non-empty.
                            // The level helpers need humidity, UV and wind level to parse as Int,
                            // and pressure as Double.
                            if (!TextUtils.isEmpty(result.mojiData?.condition?.humidity)) {
                                fragment.setHumidity(result.mojiData?.condition?.humidity + "%", WeatherUtils.getHumidityLevel(result.mojiData?.condition?.humidity!!.toInt()))
                            }

                            if (!TextUtils.isEmpty(result.mojiData?.condition?.uvi)) {
                                fragment.setUvi(WeatherUtils.getUviText(result.mojiData?.condition?.uvi!!.toInt()), WeatherUtils.getUviLevel(result.mojiData?.condition?.uvi!!.toInt()))
                            }

                            if (!TextUtils.isEmpty(result.mojiData?.condition?.pressure)) {
                                fragment.setPressure(result.mojiData?.condition?.pressure + " hpa", WeatherUtils.getPressureLevel(result.mojiData?.condition?.pressure!!.toDouble()))
                            }

                            if (!TextUtils.isEmpty(result.mojiData?.condition?.windDir) && !TextUtils.isEmpty(result.mojiData?.condition?.windLevel)) {
                                // The wind text joins the direction, the level and "级": a level of
                                // 3 ends in "3级".
                                fragment.setWindInfo("${result.mojiData?.condition?.windDir}${result.mojiData?.condition?.windLevel}级", WeatherUtils.getWindLevel(result.mojiData?.condition?.windLevel!!.toInt()))
                            }

                            // 更新小时预测
                            if (result.mojiData?.hourly != null && result.mojiData?.hourly!!.isNotEmpty()) {
                                fragment.filters = ArrayList()
                                for (hourly in result.mojiData?.hourly!!) {
                                    val hourItem = Filter().apply {
                                        time = hourly.hour
                                        // Empty temperature strings become 0.0; other text must
                                        // parse as a double.
                                        tem = if (TextUtils.isEmpty(hourly.temp)) 0.0 else hourly.temp!!.toDouble()
                                        weather = hourly.condition
                                        windLevel = hourly.windlevel
                                        // windDir is asserted non-null for every hourly entry.
                                        windDirection = WeatherUtils.getWindDirection(hourly.windDir!!)
                                        // The day or night icon is chosen by comparing the entry's
                                        // update time with the condition block's sunrise and
                                        // sunset, all parsed as "yyyy-MM-dd HH:mm:ss". An empty
                                        // icon string becomes 0.
                                        weatherIcon = if (WeatherUtils.isDayTime(result.mojiData?.condition!!.sunRise, result.mojiData?.condition!!.sunSet, hourly.updatetime, "yyyy-MM-dd HH:mm:ss")) {
                                            if (TextUtils.isEmpty(hourly.iconDay)) 0 else hourly.iconDay!!.toInt()
                                        } else {
                                            if (TextUtils.isEmpty(hourly.iconNight)) 0 else hourly.iconNight!!.toInt()
                                        }
                                        type = 2
                                    }
                                    fragment.filters!!.add(hourItem)
                                }
                                fragment.setupHourlyView()
                            }

                            // 更新日出日落信息
                            if (!TextUtils.isEmpty(result.mojiData?.condition?.sunRise)) {
                                // Sunrise and sunset are set only when present, each shortened to
                                // HH:mm.
                                fragment.setSunrise(DateFormatter.dateToStr(
                                    DateFormatter.strToDate(result.mojiData?.condition!!.sunRise, "yyyy-MM-dd HH:mm:ss"),
                                    "HH:mm"
                                ))
                            }

                            if (!TextUtils.isEmpty(result.mojiData?.condition?.sunSet)) {
                                fragment.setSunset(DateFormatter.dateToStr(
                                    DateFormatter.strToDate(result.mojiData?.condition!!.sunSet, "yyyy-MM-dd HH:mm:ss"),
                                    "HH:mm"
                                ))
                            }

                            // 更新实时天气
                            fragment.setTemperature(result.mojiData?.condition?.temp + "°")
                            fragment.setDescription(result.mojiData?.condition?.condition)
                            if (!TextUtils.isEmpty(result.mojiData?.condition?.updatetime)) {
                                // The update time is reformatted to "MM月dd日 HH:mm" plus "发布", but
                                // only when the string is non-empty.
                                fragment.setUpdateTime(DateFormatter.dateToStr(DateFormatter.strToDate(result.mojiData?.condition?.updatetime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm") + "发布")
                            }
                            if (!TextUtils.isEmpty(fragment.mojiData?.condition?.icon)) {
                                WeatherUtils.isDayTime(
                                    result.mojiData?.condition!!.sunRise,
                                    result.mojiData?.condition!!.sunSet,
                                    result.mojiData?.condition!!.updatetime,
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                                fragment.mojiData?.condition?.icon!!.toInt()
                            }

                            // 更新生活指数
                            if (result.mojiData?.liveIndex != null && result.mojiData?.liveIndex!!.isNotEmpty()) {
                                // Walks the groups in the liveIndex map. alerts is recreated for
                                // every non-empty group and the grid is rebuilt after each one, so
                                // the grid ends up showing the last non-empty group's cards.
                                for ((_, items) in result.mojiData?.liveIndex!!) {
                                    if (items.isNotEmpty()) {
                                        fragment.alerts = ArrayList()
                                        for (live in items) {
                                            // Most codes map to an icon pair through
                                            // addDailyForecast. Codes 18 and 32 get fixed titles,
                                            // code 28 fills two text views instead of adding a
                                            // card, and any other code is skipped.
                                            when (live.code) {
                                                5 -> fragment.addDailyForecast(live, R.mipmap.mipmap2131558592, R.mipmap.mipmap2131558549)
                                                12 -> fragment.addDailyForecast(live, R.mipmap.mipmap2131558594, R.mipmap.mipmap2131558508)
                                                14 -> fragment.addDailyForecast(live, R.mipmap.mipmap2131558589, R.mipmap.mipmap2131558530)
                                                18 -> fragment.alerts?.add(DailyForecast("污染指数", live.status, R.mipmap.mipmap2131558668, R.mipmap.mipmap2131558414, live.desc))
                                                26 -> fragment.addDailyForecast(live, R.mipmap.mipmap2131558617, R.mipmap.mipmap2131558503)
                                                28 -> {
                                                    (fragment.getCachedView(R.id.swycgng_irxg) as TextView).text = live.status
                                                    (fragment.getCachedView(R.id.kacag_lfoyals) as TextView).text = live.desc
                                                }
                                                32 -> fragment.alerts?.add(DailyForecast("过敏指数", live.status, R.mipmap.mipmap2131558540, R.mipmap.mipmap2131558420, live.desc))
                                                20 -> fragment.addDailyForecast(live, R.mipmap.mipmap2131558624, R.mipmap.mipmap2131558455)
                                                21 -> fragment.addDailyForecast(live, R.mipmap.mipmap2131558458, R.mipmap.mipmap2131558614)
                                            }
                                        }
                                        fragment.initForecastList()
                                    }
                                }
                            }

                            // Runs even when the body's aqi is null; updateAirQuality then shows
                            // every pollutant as 0.
                            fragment.updateAirQuality(result.mojiData!!.aqi)
                        }
                    }
                    // Reached only after a provider branch finishes without returning early, or
                    // when the tag matched neither branch.
                    fragment.dataReady = true
                }
            } catch (e: Exception) {
                // Dismisses again and shows the error text and retry view. Unlike the Exception
                // path above, it leaves the background and image as they were.
                fragment.loadingDialog?.dismiss()
                // 显示错误页面
                (fragment.getCachedView(R.id.sjubkyl) as SmartRefreshLayout).visibility = View.GONE
                (fragment.getCachedView(R.id.botenqw_hdyzhh) as RelativeLayout).visibility = View.VISIBLE
                (fragment.getCachedView(R.id.svqccl_aogwxj) as TextView).text = "服务异常，请稍后重试"
                (fragment.getCachedView(R.id.eegdp_cvzbka) as TextView).visibility = View.VISIBLE
            }
        }

        /**
         * Builds a page for one city. The strings set here become the request parameters in
         * loadWeatherData, and pageIndex records the position passed in.
         */
        fun newInstance(index: Int, city: City?): WeatherFragment {
            val listFragment = WeatherFragment()
            listFragment.pageIndex = index
            listFragment.currentCity = city
            // With a null city, cityName, city and area all become empty strings.
            listFragment.cityName = city?.province ?: ""
            listFragment.city = city?.city ?: ""
            listFragment.area = city?.district ?: ""
            return listFragment
        }
    }


    // Posts a scroll event only when the scroll direction relative to the threshold changes
    private fun onContentScrollChanged(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Example with a columnWidth of 360: scrolling to 400 posts "scrollDown" once and clears
        // firstLoad, and returning to 300 posts "scrollUp" once and sets it again. Further
        // movement on the same side posts nothing.
        if (scrollY <= columnWidth) {
            if (!firstLoad) {
                EventBus.getDefault().post(CityEvent(1, "scrollUp"))
                firstLoad = true
            }
        } else if (firstLoad) {
            EventBus.getDefault().post(CityEvent(1, "scrollDown"))
            firstLoad = false
        }
    }

    /**
     * Closes any dialog still open when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    /**
     * Unregisters here to match the registration in onActivityCreated, so a recreated view
     * registers again without duplicates.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Both visibility tags hide the same content views. "up" acts
     * only for the event whose code equals this page's cityId, and it requires currentCity to be
     * non-null. "top" acts only while the toolbar is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityEvent) {
        when (event.tag) {
            "visibility_visible" -> hideContentViews()
            "visibility_gone" -> hideContentViews()
            "up" -> {
                val forecastFragment = parentFragment as ForecastFragment
                if (event.code == currentCity!!.cityId) {
                    forecastFragment.refreshCityWeather()
                    // Posted, so the smooth scroll runs after this event handler and the parent's
                    // refresh call have returned.
                    this.requireView().findViewById<ScrollContainer>(R.id.rqmev)
                        .post { this.smoothScrollToTop() }
                }
            }
            "top" -> {
                if (this.requireView().findViewById<Toolbar>(R.id.uvkt_lvqpvoo).visibility == View.VISIBLE) {
                    (this.parentFragment as ForecastFragment)
                        .scrollHeaderTo(DensityUtil.dp(70F), 0)
                    this.requireView().findViewById<ScrollContainer>(R.id.rqmev)
                        .fullScroll(View.FOCUS_UP)
                    (this.parentFragment as ForecastFragment).setScrolledDown(false)
                }
            }
        }
    }

    /**
     * Closes the loading dialog when the page pauses. A result arriving later still calls dismiss,
     * which onWeatherResult does every time.
     */
    override fun onPause() {
        super.onPause()
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onActivityCreated raises the flag, and the first resume after that clears it and shows
        // the banner. The banner therefore loads once per view setup, not on every resume.
        if (WishItem.getBool("is_weather")) {
            WishItem.putBool("is_weather", false)
            BannerAdHelper.showBannerAd(
                requireActivity(), requireView().findViewById<FrameLayout>(R.id.oiwnt)
            )
        }
    }

    /**
     * Keeps isRefreshing in step with pager visibility, so only the visible page shows a loading
     * dialog.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isRefreshing = isVisibleToUser
    }

    /**
     * Chooses one of three states before any request. With no network, it shows the error page
     * with a network message and a toast. With no city, it shows an add-city prompt and hides the
     * retry text. Otherwise it shows the content and calls loadWeatherData, and only this last
     * path makes a request.
     */
    fun refreshContent(refresh: Boolean?) {
        if (!NetworkUtils.isNetworkAvailable()) {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.sjubkyl)
                .setVisibility(View.GONE)
            this.requireView().findViewById<RelativeLayout>(R.id.botenqw_hdyzhh)
                .setVisibility(View.VISIBLE)
            this.requireView().findViewById<RelativeLayout>(R.id.botenqw_hdyzhh)
                .setBackgroundResource(R.mipmap.mipmap2131558438)
            this.requireView().findViewById<ImageView>(R.id.aghnl)
                .setImageResource(R.mipmap.mipmap2131558415)
            this.requireView().findViewById<TextView>(R.id.eegdp_cvzbka)
                .setVisibility(View.VISIBLE)
            this.requireView().findViewById<TextView>(R.id.svqccl_aogwxj)
                .setText("当前网络不可用 试试看刷新页面")
            ToastUtil.show("网络不可用")
            return
        }
        if (this.currentCity == null) {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.sjubkyl)
                .setVisibility(View.GONE)
            this.requireView().findViewById<RelativeLayout>(R.id.botenqw_hdyzhh)
                .setVisibility(View.VISIBLE)
            this.requireView().findViewById<RelativeLayout>(R.id.botenqw_hdyzhh)
                .setBackgroundResource(R.mipmap.mipmap2131558641)
            this.requireView().findViewById<ImageView>(R.id.aghnl)
                .setImageResource(R.mipmap.mipmap2131558407)
            this.requireView().findViewById<TextView>(R.id.svqccl_aogwxj)
                .setText("点击左上角添加城市吧～")
            this.requireView().findViewById<TextView>(R.id.eegdp_cvzbka)
                .setVisibility(View.GONE)
            return
        }
        this.requireView().findViewById<SmartRefreshLayout>(R.id.sjubkyl).setVisibility(View.VISIBLE)
        this.requireView().findViewById<RelativeLayout>(R.id.botenqw_hdyzhh)
            .setVisibility(View.GONE)
        this.requireView().findViewById<TextView>(R.id.eegdp_cvzbka).setVisibility(View.VISIBLE)
        loadWeatherData(refresh)
    }

    /**
     * Collapsed state of the daily list: six rows, the expand icon shown and the collapse icon
     * hidden. Called after each provider pass and from the toggle.
     */
    fun setupDailyList() {
        this.requireView().findViewById<TextView>(R.id.qdknxjn_pgeqcvy)
            .setText("查看15天天气")
        // dailyAdapter must already be set. dailyItems may still be null here.
        dailyAdapter.setList(this.dailyItems)
        this.requireView().findViewById<ImageView>(R.id.zkph_fbxwx)
            .setVisibility(View.GONE)
        this.requireView().findViewById<ImageView>(R.id.wnjprub_cetfv)
            .setVisibility(View.VISIBLE)
    }

    /**
     * Adds a card only when the alert's local date, formatted as yyyy-MM-dd, equals the device's
     * current date. The same resource id fills both icon slots, and nothing is added while alerts
     * is null.
     */
    private fun addTodayHourly(alert: WeatherAlert, value: Int) {
        val date = DateFormatter.parse(alert.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX")
        if (DateFormatter.format(Date(), "yyyy-MM-dd") ==
            DateFormatter.format(date, "yyyy-MM-dd")
        ) {
            alerts?.add(DailyForecast(alert.name, alert.category, value, value, alert.text))
        }
    }

    private fun setHeaderText(text: String, colorRes: Int) {
        this.requireView().findViewById<TextView>(R.id.fgenmmf_vvrbn).setText(text)
        ViewHelper.setTextColorRes(
            this.requireView().findViewById(R.id.fgenmmf_vvrbn), colorRes
        )
    }

    /**
     * Base-class hook for the first load. It passes true, so a dialog shows if the page is
     * visible.
     */
    override fun loadData() {
        refreshContent(true)
    }

    @SuppressLint("SetTextI18n")
    private fun updateWeatherSummary(temp: Int, text: String?, refresh: Int) {
        this.requireView().findViewById<TextView>(R.id.yeguhq_qkvo).text =
            text + temp
        ViewHelper.setIconRes(this.requireView().findViewById(R.id.juhi), refresh)
    }

    private fun setMoonSunData(forecastDay: ForecastDay) {
        this.requireView().findViewById<MoonSunView>(R.id.ahriolo_oxrunly)
            .setMoonSun(forecastDay)
    }

    lateinit var dailyForecasts: List<DailyForecast>

    @JvmField
    var loaded: Boolean = false

    /**
     * Sent as the "province" request parameter; newInstance fills it from City.province.
     */
    @JvmField
    var cityName: String = ""

    override fun createViewModel(): WeatherViewModel {
        return getViewModel()
    }

    fun setWeatherIcon(iconRes: Int) {
        (getCachedView(R.id.ihpg_ahcbfdr) as ImageView).setImageResource(iconRes)
    }

    /**
     * Callers pass the AQI value, its level colour, its level drawable, the level text and the
     * description, in that order. The value fills two views: nwomxpj takes the colour as both
     * background and text colour, while rkvzjm's text colour comes from the third argument.
     */
    fun showCurrentWeather(temperature: String, bgColor: Int, textColor: Int, temp: String, humidity: String) {
        (getCachedView(R.id.nwomxpj) as TextView).text = temperature
        ViewStyler.setColor(getCachedView(R.id.nwomxpj) as TextView, bgColor)
        ViewStyler.setTextColor(getCachedView(R.id.nwomxpj) as TextView, bgColor)

        (getCachedView(R.id.rkvzjm) as TextView).text = temperature
        ViewStyler.setColor(getCachedView(R.id.gnkks) as RelativeLayout, bgColor)
        ViewStyler.setTextColor(getCachedView(R.id.rkvzjm) as TextView, textColor)

        (getCachedView(R.id.vvdvg_ahyplc) as TextView).text = temp
        ViewStyler.setTextColor(getCachedView(R.id.vvdvg_ahyplc) as TextView, textColor)
        (getCachedView(R.id.yylehkf) as TextView).text = humidity
    }

    fun setDescription(description: String?) {
        (getCachedView(R.id.qgonrq) as TextView).setText(description)
    }

    /**
     * Highlights the second tab, hides the panel and shows the vertical list and its container.
     * selectDailyTab does the reverse.
     */
    fun selectRainTab() {
        (getCachedView(R.id.aiyt) as AppCompatTextView).setTextColor(Color.parseColor("#999999"))
        (getCachedView(R.id.aiyt) as AppCompatTextView).setBackgroundResource(0)
        (getCachedView(R.id.gmxdz) as AppCompatTextView).setTextColor(Color.parseColor("#FFFFFF"))
        (getCachedView(R.id.gmxdz) as AppCompatTextView).setBackgroundResource(R.drawable.tab_selected)

        (getCachedView(R.id.xgtm) as ForecastPanel).visibility = View.GONE
        (getCachedView(R.id.pxki) as RecyclerView).visibility = View.VISIBLE
        (getCachedView(R.id.zrogv) as LinearLayout).visibility = View.VISIBLE
    }

    /**
     * Counts days that are at least 3 degrees cooler than the day before, and days whose day
     * condition mentions rain, in the order the list arrives. It then binds the two cards to
     * actions carrying each count and its matching days.
     */
    fun showDailyForecast(forecasts: List<ForecastDay>) {
        val sorted = ArrayList<ForecastDay>()
        sorted.addAll(forecasts)
        sorted.sort()

        var tempDropDays: MutableList<ForecastDay> = ArrayList()
        var rainDays: MutableList<ForecastDay> = ArrayList()

        var tempDropCount = 0
        var rainCount = 0

        var prevTempHigh: ForecastDay? = null
        // Example: tempDay values 20, 16, 15 give one cooling day (20 to 16 is a drop of 4; 16 to
        // 15 is a drop of 1). The first day is never counted. Every tempDay must be a numeric
        // string and every conditionDay non-null.
        for (day in forecasts) {
            // Cooling: at least 3 degrees below the day before
            if (prevTempHigh != null) {
                val diff = Integer.parseInt(prevTempHigh.tempDay!!) -
                        Integer.parseInt(day.tempDay!!)
                if (diff >= 3) {
                    tempDropDays.add(day)
                    tempDropCount++
                }
            }
            // Rain: told by the condition text
            if (day.conditionDay!!.contains("雨")) {
                rainDays.add(day)
                rainCount++
            }
            prevTempHigh = day
        }

        (getCachedView(R.id.gtcfkis) as TextView).text = "${tempDropCount}天降温"
        (getCachedView(R.id.uuzqzyb) as TextView).text = "${rainCount}天有雨"
        ViewClicks.setOnViewClick(getCachedView(R.id.whjoa) as RelativeLayout, object : ViewClicks.OnViewClick {
            override fun onViewClick() {
                // The click objects capture this pass's counts and lists, so a click always shows
                // the days from the pass that bound it.
                BannerAdHelper.showAd(requireActivity(), TempDropAction(tempDropCount, this@WeatherFragment, tempDropDays))
            }
        })
        ViewClicks.setOnViewClick(getCachedView(R.id.ntida_afth) as RelativeLayout, object : ViewClicks.OnViewClick {
            override fun onViewClick() {
                BannerAdHelper.showAd(requireActivity(), RainDayAction(rainCount, this@WeatherFragment, rainDays))
            }
        })
    }

    fun setTitle(title: String) {
        (getCachedView(R.id.rxvofn_zwuqat) as TitleTextView).text = title
    }

    fun setTemperature(temperature: String) {
        (getCachedView(R.id.boyehcq_pqbe) as TextView).text = temperature
    }

    fun setHumidity(humidity: String) {
        (getCachedView(R.id.rkjaaqy_lcvat) as TextView).text = humidity
    }

    /** The humidity with its level beside it. */
    fun setHumidity(humidity: String, level: String) {
        // Writes the main humidity text through the one-argument overload, then the level beside
        // it.
        setHumidity(humidity)
        (getCachedView(R.id.tv_humidity_level) as TextView).text = level
    }

    /**
     * The int is passed to ViewStyler.setTextSize; the "moji" branch supplies
     * WeatherUtils.getWindLevel's result here.
     */
    fun setWindInfo(windInfo: String, textSize: Int) {
        (getCachedView(R.id.sjkhq_ejeug) as TextView).text = windInfo
        ViewStyler.setTextSize(getCachedView(R.id.sjkhq_ejeug) as TextView, textSize)
    }

    fun selectDailyTab() {
        (getCachedView(R.id.aiyt) as AppCompatTextView).setTextColor(Color.parseColor("#FFFFFF"))
        (getCachedView(R.id.aiyt) as AppCompatTextView).setBackgroundResource(R.drawable.tab_selected)
        (getCachedView(R.id.gmxdz) as AppCompatTextView).setTextColor(Color.parseColor("#999999"))
        (getCachedView(R.id.gmxdz) as AppCompatTextView).setBackgroundResource(0)

        (getCachedView(R.id.xgtm) as ForecastPanel).visibility = View.VISIBLE
        (getCachedView(R.id.pxki) as RecyclerView).visibility = View.GONE
        (getCachedView(R.id.zrogv) as LinearLayout).visibility = View.GONE
    }

    /**
     * Creates a new adapter and layout manager on every call. filters must be non-null, and each
     * windLevel must parse as an Int. The same rows are turned into HourWeatherItem for the hourly
     * view, with temperatures truncated: 21.7 shows as 21.
     */
    fun setupHourlyView() {
        val hourlyList = getCachedView(R.id.llxo) as RecyclerView

        val hourlyFilterAdapter = HourlyForecastAdapter()
        hourlyList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        hourlyList.adapter = hourlyFilterAdapter
        hourlyFilterAdapter.setList(filters)


        // Convert filters data to HourWeatherItem format
        val forecastItems = filters!!.map { weatherApiItem ->
            HourWeatherItem().apply {
                weather = weatherApiItem.weather
                icon = AqiHelper.getWeatherIcon(weatherApiItem.weatherIcon)
                temperature = weatherApiItem.tem.toInt()
                tempStamp = weatherApiItem.time
                windLevel = weatherApiItem.windLevel!!.toInt()
            }
        }

        (getCachedView(R.id.qsnwc) as TodayWeatherView).setToday24HourView(getCachedView(R.id.upzfgp) as HourlyForecastView)
        (getCachedView(R.id.upzfgp) as HourlyForecastView).setHourItems(forecastItems)
    }


    fun setTempAndDescription(temperature: String, description: String){
        (getCachedView(R.id.mizshkz) as TextView).text = temperature
        (getCachedView(R.id.wqgdr_kkpfx) as TextView).text = description
    }

    fun setUpdateTime(updateTime: String){
        (getCachedView(R.id.allpnu_bijzcws) as TextView).text = updateTime
    }

    /**
     * Reused on every call: cleared and refilled by updateAirQuality.
     */
    val aqiList = ArrayList<AirQualityItem>()

    /**
     * Always produces six items in a fixed order: PM2.5, PM10, SO2, NO2, O3, CO. Each
     * concentration string is parsed as a double and truncated, so "35.7" gives 35. Null data or
     * an empty string gives 0, and each level comes from the matching AqiHelper function.
     */
    fun updateAirQuality(airQualityData: AirQualityData?) {
        aqiList.clear()

        aqiList.add(
            AirQualityItem(
                "PM2.5",
                "细颗粒物",
                if (TextUtils.isEmpty(airQualityData?.pm25C)) 0 else airQualityData?.pm25C!!.toDouble().toInt(),
                AqiHelper.getPm25Level(if (TextUtils.isEmpty(airQualityData?.pm25C)) 0 else airQualityData?.pm25C!!.toDouble().toInt())
            )
        )

        aqiList.add(
            AirQualityItem(
                "PM10",
                "粗颗粒物",
                if (TextUtils.isEmpty(airQualityData?.pm10C)) 0 else airQualityData?.pm10C!!.toDouble().toInt(),
                AqiHelper.getPm10Level(if (TextUtils.isEmpty(airQualityData?.pm10C)) 0 else airQualityData?.pm10C!!.toDouble().toInt())
            )
        )

        aqiList.add(
            AirQualityItem(
                "SO2",
                "二氧化硫",
                if (TextUtils.isEmpty(airQualityData?.so2C)) 0 else airQualityData?.so2C!!.toDouble().toInt(),
                AqiHelper.getSo2Level(if (TextUtils.isEmpty(airQualityData?.so2C)) 0 else airQualityData?.so2C!!.toDouble().toInt())
            )
        )

        aqiList.add(
            AirQualityItem(
                "NO2",
                "二氧化氮",
                if (TextUtils.isEmpty(airQualityData?.no2C)) 0 else airQualityData?.no2C!!.toDouble().toInt(),
                AqiHelper.getNo2Level(if (TextUtils.isEmpty(airQualityData?.no2C)) 0 else airQualityData?.no2C!!.toDouble().toInt())
            )
        )

        aqiList.add(
            AirQualityItem(
                "O3",
                "臭氧",
                if (TextUtils.isEmpty(airQualityData?.o3C)) 0 else airQualityData?.o3C!!.toDouble().toInt(),
                AqiHelper.getO3Level(if (TextUtils.isEmpty(airQualityData?.o3C)) 0 else airQualityData?.o3C!!.toDouble().toInt())
            )
        )

        aqiList.add(
            AirQualityItem(
                "CO",
                "一氧化碳",
                if (TextUtils.isEmpty(airQualityData?.coC)) 0 else airQualityData?.coC!!.toDouble().toInt(),
                AqiHelper.getCoLevel(if (TextUtils.isEmpty(airQualityData?.coC)) 0 else airQualityData?.coC!!.toDouble().toInt())
            )
        )

        // Update the AirQualityView
        (getCachedView(R.id.kxextg) as AirQualityView).setData(aqiList)
    }

    fun setAirQualityText(airQuality: String){
        (getCachedView(R.id.lqtptaw_aqlja) as TextView).text = airQuality
    }


    /**
     * refresh must be non-null. The dialog shows only for a refresh while the page is visible. The
     * request uses form-encoded headers and the province, city and area strings from newInstance.
     * The result arrives through the LiveData watched in observeViewModel, not as a return value.
     */
    fun loadWeatherData(refresh: Boolean?) {
        if(refresh!! && isRefreshing){
            loadingDialog = LoadingDialog(requireActivity()).also {
                it.show()
            }
        }

        val headers: MutableMap<String, Any?> = LinkedHashMap()
        headers["Content-Type"] = "application/x-www-form-urlencoded"

        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["province"] = cityName
        params["city"] = city
        params["area"] = area


        viewModel.fetchWeather(headers, params)
    }


    /**
     * The same title goes into two text views.
     */
    fun setTitleText(title: String?) {
        (getCachedView(R.id.cmaokx_ngmkr) as TextView).text = title
        (getCachedView(R.id.fcxf) as TextView).text = title
    }

    /**
     * Hides the tab strip, its pager and their container. This runs at setup and for both
     * visibility events.
     */
    fun hideContentViews() {
        (getCachedView(R.id.nlatlp) as TabLayout).visibility = View.GONE
        (getCachedView(R.id.sdckjmt) as ViewPager).visibility = View.GONE
        (getCachedView(R.id.bklxvwa) as RelativeLayout).visibility = View.GONE
    }


    /**
     * Order matters here. The "is_weather" flag is raised for onResume. Registration is checked
     * first, so repeated calls never double-register. columnWidth is set before scroll events can
     * arrive, and dailyAdapter exists before any daily list call.
     */
    override fun onActivityCreated() {
        WishItem.putBool("is_weather", true)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        WeatherHelper.setupToolbar(activity!!, requireView().findViewById(R.id.uvkt_lvqpvoo))
        columnWidth = DensityUtil.width(requireActivity()) / 3f
        requireView().findViewById<ScrollContainer>(R.id.rqmev)
            .setOnScrollChangeListener { view, x, y, oldX, oldY -> onContentScrollChanged(view, x, y, oldX, oldY) }
        dailyAdapter = DailyAdapter2()
        requireView().findViewById<RecyclerView>(R.id.pxki).layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.pxki).setAdapter(dailyAdapter)

        // Each of these clicks goes through BannerAdHelper.show, with a launcher object that holds
        // this fragment.
        ViewClicks.bind(requireView().findViewById(R.id.ltvgix_yecm), object : ViewClicks.Listener {
            override fun onClick() {
                BannerAdHelper.show(requireActivity(), CityIntentLauncher(this@WeatherFragment))
            }
        })
        ViewClicks.bind(requireView().findViewById(R.id.ubjbnrh), object : ViewClicks.Listener {
            override fun onClick() {
                BannerAdHelper.show(requireActivity(), DetailLauncher(this@WeatherFragment))
            }
        })
        ViewClicks.bind(requireView().findViewById(R.id.cskxqdn_situwi), object : ViewClicks.Listener {
            override fun onClick() {
                BannerAdHelper.show(requireActivity(), SettingsLauncher(this@WeatherFragment))
            }
        })
        requireView().findViewById<ForecastPanel>(R.id.xgtm)
            .setOnWeatherItemClickListener { item, position, extra ->
                this@WeatherFragment.onCategoryItemClick(item, position, extra)
            }
        ViewClicks.bind(requireView().findViewById(R.id.aiyt), object : ViewClicks.Listener {
            override fun onClick() {
                BannerAdHelper.show(requireActivity(), HelpLauncher(this@WeatherFragment))
            }
        })
        ViewClicks.bind(requireView().findViewById(R.id.gmxdz), object : ViewClicks.Listener {
            override fun onClick() {
                BannerAdHelper.show(requireActivity(), FeedbackLauncher(this@WeatherFragment))
            }
        })
        // The toggle compares its own label: the collapsed label expands to all categories, and
        // any other text collapses. The "hf" pass sets "查看10天天气", but setupDailyList rewrites it
        // to the compared label right afterwards.
        ViewClicks.bind(requireView().findViewById(R.id.qdknxjn_pgeqcvy), object : ViewClicks.Listener {
            override fun onClick() {
                if (requireView().findViewById<TextView>(R.id.qdknxjn_pgeqcvy).text == "查看15天天气") {
                    showFifteenDayForecast()
                } else {
                    setupDailyList()
                }
            }
        })
        ViewClicks.bind(requireView().findViewById(R.id.wnjprub_cetfv), object : ViewClicks.Listener {
            override fun onClick() {
                showFifteenDayForecast()
            }
        })
        ViewClicks.bind(requireView().findViewById(R.id.zkph_fbxwx), object : ViewClicks.Listener {
            override fun onClick() {
                setupDailyList()
            }
        })
        ViewClicks.bind(requireView().findViewById(R.id.nalk), object : ViewClicks.Listener {
            override fun onClick() {
                // Opens an in-app web page titled "备案".
                WebPageActivity.start(
                    requireContext(),
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "备案"
                )
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.sjubkyl)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // A pull-to-refresh also goes through BannerAdHelper.show; the launcher receives
                // the layout so the refresh state can be ended.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    BannerAdHelper.show(requireActivity(), RefreshLauncher(this@WeatherFragment, refreshLayout))
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {}
            })
        requireView().findViewById<TextView>(R.id.eegdp_cvzbka).setOnClickListener { v: View
            -> onRetryClick(v) }
        // Hidden again at the end of setup, so the tab pager and its container stay off until
        // something shows them.
        hideContentViews()
        requireView().findViewById<ImageView>(R.id.cvebe_owwhihj).setOnClickListener { v: View ->
            onScrollTopClick(
                v
            )
        }
    }


    @SuppressLint("SetTextI18n")
    fun onAdapterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        BannerAdHelper.showInterstitialAd(requireActivity()) { selectedPosition = position }
        val forecast = adapter.getItem(position) as DailyForecast
        (getCachedView(R.id.rbbinyrc) as TextView).setText(forecast.day + "  " + forecast.time)
        (getCachedView(R.id.wffalp) as TextView).setText(forecast.desc)
        (getCachedView(R.id.nmqhae) as ImageView).setImageResource(forecast.weatherIcon)
    }


    private fun updateMoonSun(bean: ForecastDay) {
        (getCachedView(R.id.ubmqzf) as MoonSunView).setMoonSun(bean)
    }

    /**
     * Builds a fresh four-column grid and adapter on each call and gives it the current alerts,
     * which may be null.
     */
    private fun initForecastList() {
        val indexGrid = getCachedView(R.id.hymf_dlbe) as RecyclerView
        indexGrid.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        val adapter = DailyAdapter()
        indexGrid.setAdapter(adapter)
        adapter.setList(alerts)
        adapter.setOnItemClickListener(::onAdapterItemClick)
    }

    private fun setCityName(city: String) {
        getCachedView(R.id.lzmtwft).let { (it as TextView).text = city }
    }

    /**
     * A null or empty string hides both date views. Otherwise the string is parsed as "yyyy-MM-dd
     * HH:mm:ss" and split into year, month and day. One view shows the first two lunar strings
     * joined; the other shows the month, "月", the day, "日", a space and the weekday.
     */
    private fun updateDateText(dateStr: String?) {
        if (dateStr.isNullOrEmpty()) {
            (getCachedView(R.id.cboiyx) as TextView).visibility = View.GONE
            (getCachedView(R.id.yhehags) as TextView).visibility = View.GONE
            return
        }
        (getCachedView(R.id.cboiyx) as TextView).visibility = View.VISIBLE
        (getCachedView(R.id.yhehags) as TextView).visibility = View.VISIBLE

        val arr: IntArray =
            DateFormatter.toYmd(DateFormatter.parse(dateStr, "yyyy-MM-dd HH:mm:ss"))

        val lunars = LunarUtil.lunarDate(arr[0],arr[1],arr[2])

        if (getCachedView(R.id.cboiyx) == null) return

        (getCachedView(R.id.cboiyx) as TextView).text = lunars[0] + lunars[1]

        (getCachedView(R.id.yhehags) as TextView).text = arr[1].toString() + "月" + arr[2] + "日"+" " +DateFormatter.weekdayOf(dateStr)
    }

    /**
     * Targets the same two image views as setTodayIcon and setTomorrowIcon.
     */
    private fun setDayIcons(iconRes: Int) {
        (getCachedView(R.id.ekexxhs) as ImageView).setImageResource(iconRes)
        (getCachedView(R.id.ifgfqpn) as ImageView).setImageResource(iconRes)
    }

    /**
     * Writes the two views that setTodayWeather and setTomorrowWeather fill.
     */
    private fun setDetailTexts(text1: String?, text2: String?) {
        (getCachedView(R.id.lufatzg) as TextView).text = text1
        (getCachedView(R.id.locqyi_gsitg) as TextView).text = text2
    }

    /**
     * Writes the view that setPressure fills, without the "气压 " prefix.
     */
    private fun setSubtitle(text: String?) {
        (getCachedView(R.id.etbwnku) as TextView).text = text
    }

    /**
     * Writes the same text into both UV views that setUvi fills separately.
     */
    private fun setSummaryText(text: String?) {
        (getCachedView(R.id.zyaz) as TextView).text = text
        (getCachedView(R.id.nczhdfi) as TextView).text = text
    }

    /**
     * Writes the two temperature views used by setTodayTemperature and setTomorrowTemperature.
     */
    private fun setPairText(text1: String?, text2: String?) {
        (getCachedView(R.id.xbyv_anmuzzx) as TextView).text = text1
        (getCachedView(R.id.bvjbgtd) as TextView).text = text2
    }

    /**
     * Expanded state of the daily list: a new label, every category row shown, and the icons
     * swapped.
     */
    @SuppressLint("SetTextI18n")
    private fun showFifteenDayForecast() {
        (getCachedView(R.id.qdknxjn_pgeqcvy) as TextView).text = "收起15天天气"
        dailyAdapter.setList(categories)
        (getCachedView(R.id.zkph_fbxwx) as ImageView).visibility = View.VISIBLE
        (getCachedView(R.id.wnjprub_cetfv) as ImageView).visibility = View.GONE
    }

    /**
     * Writes the views used by setSunrise and setSunset, without their prefixes.
     */
    private fun setLabelTexts(text1: String?, text2: String?) {
        (getCachedView(R.id.lroexia) as TextView).text = text1
        (getCachedView(R.id.nqpr) as TextView).text = text2
    }


    /**
     * Copies the summary into the current City, doing nothing when the city is null, then passes
     * the City to WeatherType.bindTo with false. Type 1 and type 2 come from the two provider
     * branches.
     */
    fun updateWeatherInfo(
        type: Int,
        icon: Int,
        unit: String,
        level: String?,
        air: Int,
        tem: String?

    ) {
        currentCity?.apply {
            this.type = type
            this.iconId = icon
            this.weatherRange = unit
            this.weatherStatus = level
            this.airQuality = air
            this.tem = tem
            WeatherType.bindTo(this, false)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // The first call attaches the observer and later calls return at once, so one LiveData
        // emission runs onWeatherResult only once.
        if (hasSelection) return
        hasSelection = true
        viewModel.weatherData().observe(this@WeatherFragment) { onWeatherResult(this, it) }
    }

    /**
     * The two ints become the DailyForecast's icon resources, and the card joins the index grid
     * built by initForecastList.
     */
    fun addDailyForecast(forecast: ForecastItem, maxTemp: Int, minTemp: Int) {
        alerts?.add(
            DailyForecast(
                forecast.name,
                forecast.status,
                maxTemp,
                minTemp,
                forecast.desc
            )
        )
    }

    // 按 id 缓存已查找到的 View
    private val viewCache = HashMap<Int, View?>()
    /**
     * Looks each id up once and reuses the result. A miss is not cached, so an id absent now is
     * looked up again next time. Without a view it returns null, and callers casting with "as"
     * then throw; inside onWeatherResult, that lands in its catch.
     */
    private fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }


    override fun getLayoutId() = R.layout.fragment_weather
    /**
     * Clears the cache so a recreated view is never served view objects from the old one.
     */
    override fun onViewDestroyed() { viewCache.clear() }


    /**
     * Adds the prefix "日出 "; setSunset uses "日落 " for the second view.
     */
    fun setSunrise(time: String) {
        (getCachedView(R.id.lroexia) as TextView).text = "日出 $time"
    }

    fun setSunset(time: String) {
        (getCachedView(R.id.nqpr) as TextView).text = "日落 $time"
    }

    fun setTodayWeather(weather: String?) {
        (getCachedView(R.id.lufatzg) as TextView).text = weather
    }

    fun setTomorrowWeather(weather: String?) {
        (getCachedView(R.id.locqyi_gsitg) as TextView).text = weather
    }

    fun setTodayIcon(iconRes: Int) {
        (getCachedView(R.id.ekexxhs) as ImageView).setImageResource(iconRes)
    }

    fun setTomorrowIcon(iconRes: Int) {
        (getCachedView(R.id.ifgfqpn) as ImageView).setImageResource(iconRes)
    }

    fun setTodayTemperature(temperature: String) {
        (getCachedView(R.id.xbyv_anmuzzx) as TextView).text = temperature
    }

    fun setTomorrowTemperature(temperature: String) {
        (getCachedView(R.id.bvjbgtd) as TextView).text = temperature
    }

    /** Today's air level, outlined and written in the level's colour. */
    fun setTodayAir(level: String, color: Int) {
        (getCachedView(R.id.tv_today_air) as TextView).text = level
        ViewStyler.setColor(getCachedView(R.id.tv_today_air) as TextView, color)
        ViewStyler.setTextColor(getCachedView(R.id.tv_today_air) as TextView, color)
    }

    /**
     * Applies the same colour styling as setTodayAir, but to tomorrow's view.
     */
    fun setTomorrowAir(level: String, color: Int) {
        (getCachedView(R.id.fgenmmf_vvrbn) as TextView).text = level
        ViewStyler.setColor(getCachedView(R.id.fgenmmf_vvrbn) as TextView, color)
        ViewStyler.setTextColor(getCachedView(R.id.fgenmmf_vvrbn) as TextView, color)
    }

    /**
     * Adds the prefix "紫外线 " to the UV text and puts the level in the second view.
     */
    fun setUvi(text: String, level: String) {
        (getCachedView(R.id.zyaz) as TextView).text = "紫外线 $text"
        (getCachedView(R.id.nczhdfi) as TextView).text = level
    }

    /**
     * The text arrives with " hpa" appended and gets the prefix "气压 "; the level goes into
     * lzmtwft.
     */
    fun setPressure(text: String, level: String) {
        (getCachedView(R.id.etbwnku) as TextView).text = "气压 $text"
        (getCachedView(R.id.lzmtwft) as TextView).text = level
    }
}
