package com.prirebex.amsdmanmefg.weather

import android.app.Application
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.appcore.main.App
import com.cloudweather.app.base.BaseFragment
import com.google.gson.Gson
import com.qs.weather.cloudbranch.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.weatherdata.model.AirQualityItem
import com.weatherdata.model.CategoryItem
import com.weatherdata.model.City
import com.weatherdata.model.DailyForecast
import com.weatherdata.model.Filter
import com.melvevo.aeujai.wuyaijrsg.AirInfo
import com.melvevo.aeujai.wuyaijrsg.AirQualityData
import com.melvevo.aeujai.wuyaijrsg.ForecastDay
import com.melvevo.aeujai.wuyaijrsg.Query
import com.melvevo.aeujai.wuyaijrsg.Sidebar
import com.melvevo.aeujai.wuyaijrsg.WeatherData
import com.weatherlogic.viewmodel.WeatherViewModel
import com.weatherui.widget.ForecastPanel
import toolkit.dialog.common.LoadingDialog
import toolkit.dialog.common.WarningDialog
import toolkit.provider.common.ProviderSettings
import toolkit.update.common.AppUpdater
import toolkit.util.common.CityManager
import toolkit.util.common.DateUtils
import toolkit.util.common.LevelUtils
import toolkit.util.common.PrefsHelper
import toolkit.util.common.ScrollBinder
import toolkit.util.common.WeatherUtils
import kotlin.math.max
import kotlin.math.min

/**
 * Fragment that shows one city's weather. It holds the last parsed data from either the "hf" or
 * the "moji" source, plus the lists built from that data for the hourly, daily and index views.
 */
class WeatherFragment : BaseFragment<WeatherViewModel>() {

    var aqi: AirQualityData? = null
    var isRefreshing = false
    var filters: MutableList<Filter>? = null
    var columnWidth = 0f
    var dataReady = false
    var alerts: MutableList<DailyForecast>? = null
    var hasSelection = false
    var categories: MutableList<CategoryItem>? = null
    var mojiData: Query? = null
    var currentCity: City? = null
    var pageIndex = 0
    var dailyItems: MutableList<CategoryItem>? = null
    var dataHolder: Sidebar? = null
    var loadingDialog: LoadingDialog? = null
    var airInfo: AirInfo? = null
    var cityName: String = ""
    var area: String = ""
    var city: String = ""
    val airQualityItems: ArrayList<AirQualityItem> = ArrayList()
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {

        // Static entry point for a weather load result. `result` may be null, an Exception or a
        // WeatherData. Any exception thrown while parsing or binding is caught below and shows the
        // error page, so every `!!` and fixed index in this method turns bad data into that page
        // rather than a crash.
        @JvmStatic
        fun onWeatherResult(fragment: WeatherFragment, result: Any?) {
            try {
                // The loading dialog is dismissed first, so it closes even when the result is null
                // and nothing else changes.
                fragment.loadingDialog?.dismiss()
                // A null result leaves the views as they are and does not set dataReady.
                if (result == null) return

                // On a returned Exception the refresh layout is hidden and the error layout is
                // shown with its background and image. It returns before dataReady is set.
                if (result is Exception) {
                    // 显示错误页面
                    (fragment.findCachedViewById(R.id.sjubkyl) as SmartRefreshLayout).visibility = View.GONE
                    (fragment.findCachedViewById(R.id.botenqw_hdyzhh) as RelativeLayout).visibility = View.VISIBLE
                    (fragment.findCachedViewById(R.id.botenqw_hdyzhh) as RelativeLayout).setBackgroundResource(2131558438)
                    (fragment.findCachedViewById(R.id.aghnl) as ImageView).setImageResource(2131558415)
                    (fragment.findCachedViewById(R.id.svqccl_aogwxj) as TextView).text = "服务异常，请稍后重试"
                    (fragment.findCachedViewById(R.id.eegdp_cvzbka) as TextView).visibility = View.VISIBLE
                    return
                }

                if (result is WeatherData) {
                    // 显示天气数据页面
                    (fragment.findCachedViewById(R.id.sjubkyl) as SmartRefreshLayout).visibility = View.VISIBLE
                    (fragment.findCachedViewById(R.id.botenqw_hdyzhh) as RelativeLayout).visibility = View.GONE

                    // Only the default city triggers AppUpdater and onDefaultCityWeather. The name
                    // passed is the district, else the city, else the province, whichever is first
                    // non-empty.
                    if (fragment.currentCity != null && fragment.currentCity!!.isDefault) {
                        AppUpdater.update(App.getInstance() as Application)
                        WeatherUtils.onDefaultCityWeather(
                            result,
                            if (!TextUtils.isEmpty(fragment.currentCity!!.district)) fragment.currentCity!!.district else if (!TextUtils.isEmpty(fragment.currentCity!!.city)) fragment.currentCity!!.city else fragment.currentCity!!.province,
                            fragment.currentCity!!.isLocation
                        )
                    }

                    // A provider other than "hf" or "moji" matches no branch, yet still reaches
                    // `dataReady = true` below.
                    when (result.weatherProvider) {
                        "hf" -> {
                            // 处理HF天气数据
                            ProviderSettings.getInstance().setProviderType(0)
                            LogUtil.log("HF天气数据空气质量" + result.hfData?.airquality?.toString())
                            // Returning here skips `dataReady = true`.
                            if (result.hfData == null) return

                            fragment.dataHolder = result.hfData
                            fragment.airInfo = result.hfData?.airquality

                            // 更新当前天气信息
                            if (result.hfData?.currentconditions != null && result.hfData?.currentconditions!!.isNotEmpty()) {
                                val icon = result.hfData?.currentconditions?.get(0)!!.weatherIcon
                                // Converts Fahrenheit to Celsius and truncates toward zero. For
                                // example, 77 gives (77 - 32) / 1.8 = 25, and 30.2 gives -1, which
                                // truncates to 0.
                                val temMin = ((result.hfData?.forecastsDaily!!.dailyForecasts!![0].temperature!!.minimum!!.value - 32.0) / 1.8).toInt()
                                val temMax = ((result.hfData?.forecastsDaily!!.dailyForecasts!![0].temperature!!.maximum!!.value - 32.0) / 1.8).toInt()
                                val tem = "${temMin}°～${temMax}°"
                                val description = result.hfData?.currentconditions?.get(0)!!.weatherText
                                // Needs a daily forecast with a non-empty airAndPollen list. The
                                // first element's value is passed on as the air reading.
                                val airliness = result.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!!
                                // The first argument is 1 here and 2 in the "moji" branch,
                                // matching the `type` set on the hourly and daily items of each
                                // source.
                                fragment.updateWeatherInfo(1, icon, tem, description, airliness[0].value, "")
                            }

                            // 更新空气质量显示
                            if (fragment.airInfo != null) {
                                (fragment.findCachedViewById(R.id.nwomxpj) as TextView).visibility = View.VISIBLE
                                (fragment.findCachedViewById(R.id.hdzac_hetw) as LinearLayout).visibility = View.VISIBLE
                                fragment.showAirQuality(
                                    (fragment.airInfo?.index).toString(),
                                    LevelUtils.getLevelColor(WeatherUtils.getAqiLevel(fragment.airInfo?.index ?: 0)),
                                    LevelUtils.getLevelDrawable(WeatherUtils.getAqiLevel(fragment.airInfo?.index ?: 0)),
                                    WeatherUtils.getAqiLevel(fragment.airInfo?.index ?: 0),
                                    WeatherUtils.getAqiDescription(fragment.airInfo?.index ?: 0)
                                )
                                fragment.updateWeatherSummary(
                                    fragment.airInfo?.index ?: 0,
                                    WeatherUtils.getAqiLevel(fragment.airInfo?.index ?: 0),
                                    LevelUtils.getLevelIndex(WeatherUtils.getAqiLevel(fragment.airInfo?.index ?: 0))
                                )
                            } else {
                                (fragment.findCachedViewById(R.id.nwomxpj) as TextView).visibility = View.GONE
                                (fragment.findCachedViewById(R.id.hdzac_hetw) as LinearLayout).visibility = View.GONE
                            }

                            // 更新预警
                            if (result.hfData?.alerts != null && result.hfData?.alerts!!.isNotEmpty()) {
                                // Only the first alert's first area is used. Its text is both the
                                // title and the banner, and the banner is hidden when there is no
                                // such text.
                                val alertList = result.hfData?.alerts!![0].area
                                if (alertList != null && alertList.isNotEmpty()) {
                                    fragment.setTitleText(alertList[0].text)
                                    val textView = fragment.findCachedViewById(R.id.pnedpys) as TextView
                                    textView.visibility = View.VISIBLE
                                    (fragment.findCachedViewById(R.id.pnedpys) as TextView).text = alertList[0].text
                                } else {
                                    fragment.setTitleText(result.hfData?.forecastsDaily?.headline?.text)
                                    val textView = fragment.findCachedViewById(R.id.pnedpys) as TextView
                                    textView.visibility = View.GONE
                                }
                            } else {
                                fragment.setTitleText(result.hfData?.forecastsDaily?.headline?.text)
                                val textView = fragment.findCachedViewById(R.id.pnedpys) as TextView
                                textView.visibility = View.GONE
                            }

                            // 更新小时预测
                            if (result.hfData?.forecastsHourly != null && result.hfData?.forecastsHourly!!.isNotEmpty()) {
                                // The list is rebuilt on every result, so hourly items from an
                                // earlier load never pile up.
                                fragment.filters = ArrayList()
                                for (hf in result.hfData?.forecastsHourly!!) {
                                    val hourItem = Filter().apply {
                                        time = DateUtils.dateToStr(
                                            DateUtils.strToDate(hf.dateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"),
                                            "HH"
                                        )
                                        // Kept as a Double in Celsius and not truncated, unlike
                                        // the daily values.
                                        tem = (hf.temperature?.value!! - 32.0) / 1.8
                                        weather = hf.iconPhrase
                                        // Wind speed is truncated to Int before it is mapped to a
                                        // level.
                                        windLevel = LevelUtils.speedToWindLevel(hf.wind?.speed?.value!!.toInt()).toString()
                                        windDirection = hf.wind?.direction?.localized
                                        weatherIcon = hf.weatherIcon
                                        type = 1
                                    }
                                    fragment.filters!!.add(hourItem)
                                }
                                fragment.setupHourlyView()
                            }

                            // 更新日预测
                            if (result.hfData?.forecastsDaily?.dailyForecasts != null && result.hfData?.forecastsDaily?.dailyForecasts!!.isNotEmpty()) {
                                // "hf" timestamps are ISO-8601 with an offset, for example
                                // "2024-05-01T06:12:00+08:00", shown as "06:12".
                                fragment.setSunrise(DateUtils.dateToStr(
                                    DateUtils.strToDate(result.hfData?.forecastsDaily?.dailyForecasts!![0].sun?.rise, "yyyy-MM-dd'T'HH:mm:ssXXX"),
                                    "HH:mm"
                                ))
                                fragment.setSunset(DateUtils.dateToStr(
                                    DateUtils.strToDate(result.hfData?.forecastsDaily?.dailyForecasts!![0].sun?.set, "yyyy-MM-dd'T'HH:mm:ssXXX"),
                                    "HH:mm"
                                ))
                                fragment.setTodayWeather(result.hfData?.forecastsDaily?.dailyForecasts!![0].day?.iconPhrase)
                                // This reads index 1, so at least two daily entries are needed. A
                                // single entry throws into the catch.
                                fragment.setTomorrowWeather(result.hfData?.forecastsDaily?.dailyForecasts!![1].day?.iconPhrase)
                                fragment.setTodayIcon(WeatherUtils.mapHfIcon(result.hfData?.forecastsDaily?.dailyForecasts!![0].day?.icon!!))
                                fragment.setTomorrowIcon(WeatherUtils.mapHfIcon(result.hfData?.forecastsDaily?.dailyForecasts!![1].day?.icon!!))
                                fragment.setTodayTemperature("${((result.hfData?.forecastsDaily?.dailyForecasts!![0].temperature?.minimum?.value!! - 32.0) / 1.8).toInt()}~${((result.hfData?.forecastsDaily?.dailyForecasts!![0].temperature?.maximum?.value!! - 32.0) / 1.8).toInt()}°")
                                // Tomorrow's range uses "/" between the values and today's uses
                                // "~".
                                fragment.setTomorrowTemperature("${((result.hfData?.forecastsDaily?.dailyForecasts!![1].temperature?.minimum?.value!! - 32.0) / 1.8).toInt()}°/${((result.hfData?.forecastsDaily?.dailyForecasts!![1].temperature?.maximum?.value!! - 32.0) / 1.8).toInt()}°")

                                // Only day 0's airAndPollen is checked. Day 1 and every day in the
                                // loop below read element 0 unchecked.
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

                                    // The categories list is rebuilt on each result and handed
                                    // whole to the forecast panel.
                                    fragment.categories = ArrayList()
                                    (fragment.findCachedViewById(R.id.ytuoy_ahsrehx) as AppCompatTextView).text = "10日预报"
                                    (fragment.findCachedViewById(R.id.qdknxjn_pgeqcvy) as TextView).text = "查看10天天气"
                                    for (daily in result.hfData?.forecastsDaily?.dailyForecasts!!) {
                                        val forecastItem = CategoryItem().apply {
                                            time = daily.date
                                            weekDay = DateUtils.getWeekDay(daily.date)
                                            weatherText1 = daily.day?.iconPhrase
                                            weatherText2 = daily.night?.iconPhrase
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

                                    // dailyItems keeps only the first 6 categories. From 10 daily
                                    // entries it holds 6, and from 4 it holds all 4.
                                    fragment.dailyItems = ArrayList()
                                    for (i in fragment.categories!!) {
                                        if (fragment.dailyItems!!.size < 6)
                                            fragment.dailyItems!!.add(i)
                                    }
                                    (fragment.findCachedViewById(R.id.xgtm) as ForecastPanel).setList(fragment.categories)
                                    (fragment.findCachedViewById(R.id.xgtm) as ForecastPanel).setColors(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
                                    // Binds the panel to the RecyclerView so the two scroll
                                    // together. Both must already be in the layout.
                                    ScrollBinder.bind(
                                        fragment.findCachedViewById(R.id.xgtm) as ForecastPanel,
                                        fragment.findCachedViewById(R.id.pxki) as RecyclerView
                                    )
                                    // Runs after categories and dailyItems are filled, since both
                                    // are read from the fields.
                                    fragment.initForecastList()
                                    fragment.setupDailyList()
                                }
                            }

                            // 更新当前天气
                            if (result.hfData?.currentconditions != null && result.hfData?.currentconditions!!.isNotEmpty()) {
                                // The current temperature uses the metric value as given, with no
                                // Fahrenheit conversion. A null value prints "null°".
                                fragment.setCurrentTemperature("${result.hfData?.currentconditions?.get(0)!!.temperature?.metric?.value?.toInt()}°")
                                fragment.setWeatherText(result.hfData?.currentconditions?.get(0)!!.weatherText)
                                // Shown as, for example, "05月01日 08:30发布".
                                fragment.setUpdateTime(DateUtils.dateToStr(DateUtils.strToDate(result.hfData?.currentconditions?.get(0)!!.localObservationDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"), "MM月dd日 HH:mm") + "发布")
                                result.hfData?.currentconditions?.get(0)!!.isDayTime
                                result.hfData?.currentconditions?.get(0)!!.weatherIcon
                            }

                            // 更新生活指数
                            if (result.hfData?.indices != null && result.hfData?.indices!!.isNotEmpty()) {
                                // alerts is cleared only when indices is non-empty. Otherwise the
                                // list from the previous load stays.
                                fragment.alerts = ArrayList()
                                for (alert in result.hfData?.indices!!) {
                                    // Only the listed ids are added. Any other id is skipped
                                    // without error.
                                    when (alert.id) {
                                        -2 -> fragment.addHfIndex(alert, 2131558529)
                                        23 -> fragment.addHfIndex(alert, 2131558636)
                                        25 -> fragment.addHfIndex(alert, 2131558594)
                                        29 -> fragment.addHfIndex(alert, 2131558617)
                                        40 -> fragment.addHfIndex(alert, 2131558442)
                                        11 -> fragment.addHfIndex(alert, 2131558547)
                                        12 -> fragment.addHfIndex(alert, 2131558460)
                                        13 -> fragment.addHfIndex(alert, 2131558412)
                                    }
                                }
                                // Runs once after all "hf" indices are added.
                                fragment.reloadData()
                            }
                        }
                        "moji" -> {
                            // 处理Moji天气数据
                            LogUtil.log("MJ天气数据空气质量" + result.mojiData?.aqi?.toString())
                            // Returning here skips both the provider-type write and `dataReady =
                            // true`.
                            if (result.mojiData == null) return
                            ProviderSettings.getInstance().setProviderType(1)

                            fragment.mojiData = result.mojiData
                            fragment.aqi = fragment.mojiData?.aqi

                            // currentCity must be set by now, or this throws into the catch. Only
                            // a located city's data is cached under "mojiData".
                            if (fragment.currentCity!!.isLocation) {
                                PrefsHelper.putString("mojiData", Gson().toJson(fragment.mojiData))
                            }

                            // The second city in the list gets its own cache when its display name
                            // (district, else city, else province) equals the current city's.
                            if (CityManager.getCityList().size >= 2) {
                                var cityProvince = if (!TextUtils.isEmpty((CityManager.getCityList()[1] as City).district)) (CityManager.getCityList()[1] as City).district else if (!TextUtils.isEmpty((CityManager.getCityList()[1] as City).city)) (CityManager.getCityList()[1] as City).city else (CityManager.getCityList()[1] as City).province ?: ""
                                var newProvince = if (!TextUtils.isEmpty(fragment.currentCity!!.district)) fragment.currentCity!!.district else if (!TextUtils.isEmpty(fragment.currentCity!!.city)) fragment.currentCity!!.city else fragment.currentCity!!.province ?: ""
                                if (cityProvince == newProvince) {
                                    PrefsHelper.putString("secondMojiData", Gson().toJson(fragment.mojiData))
                                }
                            }

                            // 更新当前天气信息
                            if (result.mojiData?.forecast != null && result.mojiData?.forecast!!.isNotEmpty()) {
                                // condition.icon must be a numeric string here.
                                val icon = result.mojiData?.condition?.icon!!.toInt()
                                // Entry 1 is used as today. min and max order the two values so
                                // the range always reads low to high. For example, tempDay "12"
                                // and tempNight "20" give "12~20°".
                                val tem = "${min(result.mojiData?.forecast!![1].tempNight!!.toInt(), result.mojiData?.forecast!![1].tempDay!!.toInt())}~${max(result.mojiData?.forecast!![1].tempNight!!.toInt(), result.mojiData?.forecast!![1].tempDay!!.toInt())}°"
                                val description = result.mojiData?.condition?.condition
                                // aqiForecast must hold at least two entries here. The size check
                                // further down does not guard this read.
                                val airliness = result.mojiData?.aqiForecast!![1].value
                                fragment.updateWeatherInfo(2, icon, tem, description, airliness, result.mojiData?.condition?.temp)

                                fragment.setMoonSunData(result.mojiData?.forecast!![1])
                                fragment.updateMoonSun(result.mojiData?.forecast!![1])

                                // 显示每日预报
                                fragment.showDailyForecast(result.mojiData!!.forecast as MutableList<ForecastDay>)

                                fragment.updateDateText(result.mojiData!!.condition!!.updatetime)
                                fragment.setTodayWeather(result.mojiData?.forecast!![1].conditionDay)
                                // Entry 2 is tomorrow, so at least three forecast entries are
                                // needed.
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
                                    (fragment.findCachedViewById(R.id.sjkhq_ejeug) as TextView).visibility = View.GONE
                                    (fragment.findCachedViewById(R.id.fgenmmf_vvrbn) as TextView).visibility = View.GONE
                                }

                                fragment.categories = ArrayList()
                                (fragment.findCachedViewById(R.id.ytuoy_ahsrehx) as AppCompatTextView).text = "15日预报"
                                (fragment.findCachedViewById(R.id.qdknxjn_pgeqcvy) as TextView).text = "查看15天天气"
                                for (daily in result.mojiData?.forecast!!) {
                                    val forecastItem = CategoryItem().apply {
                                        time = daily.predictDate
                                        weekDay = DateUtils.getWeekDay(daily.predictDate)
                                        weatherText1 = daily.conditionDay
                                        weatherText2 = daily.conditionNight
                                        // An empty or null string gives 0. Any other non-numeric
                                        // text throws into the catch.
                                        tempDay = if (TextUtils.isEmpty(daily.tempDay)) 0 else daily.tempDay!!.toInt()
                                        tempNight = if (TextUtils.isEmpty(daily.tempNight)) 0 else daily.tempNight!!.toInt()
                                        windLevel = daily.windLevelDay
                                        windDirection = daily.windDirDay
                                        iconDay = if (TextUtils.isEmpty(daily.conditionIdDay)) 0 else daily.conditionIdDay!!.toInt()
                                        iconNight = if (TextUtils.isEmpty(daily.conditionIdNight)) 0 else daily.conditionIdNight!!.toInt()
                                        // 2 marks items from the "moji" source. The "hf" branch
                                        // uses 1.
                                        type = 2
                                    }
                                    fragment.categories!!.add(forecastItem)
                                }

                                // Same cut as the "hf" branch, the first 6 of up to 15 entries.
                                fragment.dailyItems = ArrayList()
                                for (i in fragment.categories!!) {
                                    if (fragment.dailyItems!!.size < 6)
                                        fragment.dailyItems!!.add(i)
                                }
                                (fragment.findCachedViewById(R.id.xgtm) as ForecastPanel).setList(fragment.categories)
                                (fragment.findCachedViewById(R.id.xgtm) as ForecastPanel).setColors(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
                                ScrollBinder.bind(
                                    fragment.findCachedViewById(R.id.xgtm) as ForecastPanel,
                                    fragment.findCachedViewById(R.id.pxki) as RecyclerView
                                )
                                fragment.initForecastList()
                                fragment.setupDailyList()
                            }

                            // 更新空气质量显示
                            if (fragment.aqi != null && !TextUtils.isEmpty(fragment.aqi?.value)) {
                                (fragment.findCachedViewById(R.id.nwomxpj) as TextView).visibility = View.VISIBLE
                                (fragment.findCachedViewById(R.id.hdzac_hetw) as LinearLayout).visibility = View.VISIBLE
                                fragment.showAirQuality(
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
                                (fragment.findCachedViewById(R.id.nwomxpj) as TextView).visibility = View.GONE
                                (fragment.findCachedViewById(R.id.hdzac_hetw) as LinearLayout).visibility = View.GONE
                            }

                            // 更新提醒
                            if (result.mojiData?.alert != null && result.mojiData?.alert!!.isNotEmpty()) {
                                // The first alert's content becomes the title, and the banner
                                // reads its name followed by "预警".
                                fragment.setTitleText(result.mojiData?.alert!![0].content)
                                val textView = fragment.findCachedViewById(R.id.pnedpys) as TextView
                                textView.visibility = View.VISIBLE
                                (fragment.findCachedViewById(R.id.pnedpys) as TextView).text = result.mojiData?.alert!![0].name + "预警"
                                // A warning dialog opens on every result that carries an alert,
                                // refreshes included. requireActivity throws into the catch if the
                                // fragment is detached.
                                val activity = fragment.requireActivity()
                                val currentCity = fragment.currentCity
                                WarningDialog(
                                    activity,
                                    if (!TextUtils.isEmpty(currentCity?.district)) fragment.currentCity?.district else if (!TextUtils.isEmpty(currentCity?.city)) fragment.currentCity?.city else fragment.currentCity?.province ?: "",
                                    result.mojiData?.alert!![0].content
                                ).show()
                            } else {
                                // With no alert, the condition tips become the title and the
                                // banner is hidden.
                                val tip = fragment.mojiData?.condition?.tips
                                fragment.setTitleText(tip)
                                val textView = fragment.findCachedViewById(R.id.pnedpys) as TextView
                                textView.visibility = View.GONE
                            }

                            if (!TextUtils.isEmpty(result.mojiData?.condition?.humidity)) {
                                // Humidity must be an integer string. "65" shows "65%".
                                fragment.setHumidity(result.mojiData?.condition?.humidity + "%", WeatherUtils.getHumidityLevel(result.mojiData?.condition?.humidity!!.toInt()))
                            }

                            if (!TextUtils.isEmpty(result.mojiData?.condition?.uvi)) {
                                // uvi must be an integer string, which is used for both the text
                                // and the level.
                                fragment.setUvi(WeatherUtils.getUviText(result.mojiData?.condition?.uvi!!.toInt()), WeatherUtils.getUviLevel(result.mojiData?.condition?.uvi!!.toInt()))
                            }

                            if (!TextUtils.isEmpty(result.mojiData?.condition?.pressure)) {
                                // Pressure is parsed as a Double for its level. "1012" shows "1012
                                // hpa".
                                fragment.setPressure(result.mojiData?.condition?.pressure + " hpa", WeatherUtils.getPressureLevel(result.mojiData?.condition?.pressure!!.toDouble()))
                            }

                            if (!TextUtils.isEmpty(result.mojiData?.condition?.windDir) && !TextUtils.isEmpty(result.mojiData?.condition?.windLevel)) {
                                // Shown only when both parts are non-empty. For example, direction
                                // "东南" and level "3" give "东南3级".
                                fragment.setWindInfo("${result.mojiData?.condition?.windDir}${result.mojiData?.condition?.windLevel}级", WeatherUtils.getWindLevel(result.mojiData?.condition?.windLevel!!.toInt()))
                            }

                            // 更新小时预测
                            if (result.mojiData?.hourly != null && result.mojiData?.hourly!!.isNotEmpty()) {
                                fragment.filters = ArrayList()
                                for (hourly in result.mojiData?.hourly!!) {
                                    val hourItem = Filter().apply {
                                        time = hourly.hour
                                        tem = if (TextUtils.isEmpty(hourly.temp)) 0.0 else hourly.temp!!.toDouble()
                                        weather = hourly.condition
                                        windLevel = hourly.windlevel
                                        // windDir must be non-null, or this throws into the catch.
                                        windDirection = WeatherUtils.getWindDirection(hourly.windDir!!)
                                        // Chooses the day or night icon by comparing the hour's
                                        // update time with today's sunrise and sunset. An empty
                                        // icon code becomes 0.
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
                                // Moji times use the format "yyyy-MM-dd HH:mm:ss", shown as
                                // "HH:mm".
                                fragment.setSunrise(DateUtils.dateToStr(
                                    DateUtils.strToDate(result.mojiData?.condition!!.sunRise, "yyyy-MM-dd HH:mm:ss"),
                                    "HH:mm"
                                ))
                            }

                            if (!TextUtils.isEmpty(result.mojiData?.condition?.sunSet)) {
                                fragment.setSunset(DateUtils.dateToStr(
                                    DateUtils.strToDate(result.mojiData?.condition!!.sunSet, "yyyy-MM-dd HH:mm:ss"),
                                    "HH:mm"
                                ))
                            }

                            // 更新实时天气
                            fragment.setCurrentTemperature(result.mojiData?.condition?.temp + "°")
                            // A null temp prints "null°" in the line above.
                            fragment.setWeatherText(result.mojiData?.condition?.condition)
                            if (!TextUtils.isEmpty(result.mojiData?.condition?.updatetime)) {
                                fragment.setUpdateTime(DateUtils.dateToStr(DateUtils.strToDate(result.mojiData?.condition?.updatetime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm") + "发布")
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
                                // alerts is recreated for each non-empty group. After the loop it
                                // holds only the last non-empty group's items, and reloadData runs
                                // once per such group.
                                for ((_, items) in result.mojiData?.liveIndex!!) {
                                    if (items.isNotEmpty()) {
                                        fragment.alerts = ArrayList()
                                        for (live in items) {
                                            when (live.code) {
                                                5 -> fragment.addDailyForecast(live, 2131558592, 2131558549)
                                                12 -> fragment.addDailyForecast(live, 2131558594, 2131558508)
                                                14 -> fragment.addDailyForecast(live, 2131558589, 2131558530)
                                                // Codes 18 and 32 add fixed labels directly. The
                                                // other codes go through addDailyForecast with their
                                                // own pair of resources.
                                                18 -> fragment.alerts?.add(DailyForecast("污染指数", live.status, 2131558668, 2131558414, live.desc))
                                                26 -> fragment.addDailyForecast(live, 2131558617, 2131558503)
                                                // Code 28 adds nothing to alerts. It writes its
                                                // status and description straight into two text
                                                // views.
                                                28 -> {
                                                    (fragment.findCachedViewById(R.id.swycgng_irxg) as TextView).text = live.status
                                                    (fragment.findCachedViewById(R.id.kacag_lfoyals) as TextView).text = live.desc
                                                }
                                                32 -> fragment.alerts?.add(DailyForecast("过敏指数", live.status, 2131558540, 2131558420, live.desc))
                                                20 -> fragment.addDailyForecast(live, 2131558624, 2131558455)
                                                21 -> fragment.addDailyForecast(live, 2131558458, 2131558614)
                                            }
                                        }
                                        fragment.reloadData()
                                    }
                                }
                            }

                            // Called whether or not aqi is null.
                            fragment.updateAirQuality(result.mojiData!!.aqi)
                        }
                    }
                    // Set only after a WeatherData was handled without throwing and without an
                    // early return.
                    fragment.dataReady = true
                }
            } catch (e: Exception) {
                // Unlike the Exception branch, this path does not set the error background or
                // image, so those stay as they were.
                fragment.loadingDialog?.dismiss()
                // 显示错误页面
                (fragment.findCachedViewById(R.id.sjubkyl) as SmartRefreshLayout).visibility = View.GONE
                (fragment.findCachedViewById(R.id.botenqw_hdyzhh) as RelativeLayout).visibility = View.VISIBLE
                (fragment.findCachedViewById(R.id.svqccl_aogwxj) as TextView).text = "服务异常，请稍后重试"
                (fragment.findCachedViewById(R.id.eegdp_cvzbka) as TextView).visibility = View.VISIBLE
            }
        }
    }
}
