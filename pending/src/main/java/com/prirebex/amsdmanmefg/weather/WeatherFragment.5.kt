package com.prirebex.amsdmanmefg.weather

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.weatherdata.bean.AirQualityItem
import com.weatherdata.bean.Filter
import com.weatherdata.bean.HourWeatherItem
import com.melvevo.aeujai.wuyaijrsg.AirQualityData
import com.google.android.material.tabs.TabLayout
import com.forecast.app.base.BaseFragment2
import com.forecast.app.weather.view.AirQualityView
import com.forecast.app.weather.view.HourlyForecastView
import com.forecast.app.weather.view.TodayWeatherView
import com.qs.weather.cloudbranch.R
import com.weatherui.adapter.HourlyForecastAdapter
import com.weatherlogic.viewmodel.WeatherViewModel
import app.location.util.AqiHelper
import weatherkit.dialog.common.LoadingDialog

// Weather fragment: the hourly forecast, the air quality panel and the header text,
// plus the loading and visibility handling.
class WeatherFragment : BaseFragment2<WeatherViewModel>() {

    var loadingDialog: LoadingDialog? = null

    var isRefreshing = false

    fun setupHourlyView() {
        // Call only after filters is set: the mapping below dereferences it with !!, so a null
        // list throws, while an empty list leaves both views with no hours.
        val llxo = findCachedViewById(R.id.llxo) as RecyclerView

        val hourlyFilterAdapter = HourlyForecastAdapter()
        llxo.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        llxo.adapter = hourlyFilterAdapter
        hourlyFilterAdapter.бสสб지ส기ส지지(filters)


        // Convert filters data to HourWeatherItem format
        val forecastItems = filters!!.map { weatherApiItem ->
            HourWeatherItem().apply {
                weather = weatherApiItem.weather
                icon = AqiHelper.getWeatherIcon(weatherApiItem.weatherIcon)
                temperature = weatherApiItem.tem.toInt()
                tempStamp = weatherApiItem.time
                // A Filter with a null windLevel throws here.
                windLevel = weatherApiItem.windLevel!!.toInt()
            }
        }

        (findCachedViewById(R.id.qsnwc) as TodayWeatherView).setToday24HourView(findCachedViewById(R.id.upzfgp) as HourlyForecastView)
        (findCachedViewById(R.id.upzfgp) as HourlyForecastView).setHourItems(forecastItems)
    }


    var hasSelection = false

    fun setTempAndDescription(temperature: String, description: String){
        (findCachedViewById(R.id.mizshkz) as TextView).text = temperature
        (findCachedViewById(R.id.wqgdr_kkpfx) as TextView).text = description
    }

    fun setUpdateTime(updateTime: String){
        (findCachedViewById(R.id.allpnu_bijzcws) as TextView).text = updateTime
    }

    val aqiList = ArrayList<AirQualityItem>()

    /**
     * Always rebuilds six entries in fixed order: PM2.5, PM10, SO2, NO2, O3, CO. A null
     * airQualityData or an empty field yields 0 and the level for 0. Readings are parsed as Double
     * and truncated, e.g. "12.7" becomes 12; a non-numeric string throws NumberFormatException.
     */
    fun updateAirQuality(airQualityData: AirQualityData?) {
        // Cleared first so repeated calls replace the six entries instead of appending to them.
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
        (findCachedViewById(R.id.kxextg) as AirQualityView).setData(aqiList)
    }

    fun setAirQualityText(airQuality: String){
        (findCachedViewById(R.id.lqtptaw_aqlja) as TextView).text = airQuality
    }

    var cityName: String = ""
    var city: String = ""
    var area: String = ""

    fun loadWeatherData(refresh: Boolean?) {
        // A null refresh throws. The dialog appears only when refresh and isRefreshing are both
        // true; otherwise the request runs without one, and each shown dialog replaces the stored
        // reference.
        if(refresh!! && isRefreshing){
            loadingDialog = LoadingDialog(requireActivity()).also {
                it.show()
            }
        }

        // LinkedHashMap keeps insertion order, so headers and params go out in the order written.
        val headers: MutableMap<String, Any?> = LinkedHashMap()
        headers["Content-Type"] = "application/x-www-form-urlencoded"

        val params: MutableMap<String, Any?> = LinkedHashMap()
        // cityName is sent under the "province" key; all three fields default to "".
        params["province"] = cityName
        params["city"] = city
        params["area"] = area


        viewModel.fetchWeather(headers, params)
    }

    var filters: List<Filter>? = null



    /**
     * The same title goes to both text views.
     */
    fun setTitleText(title: String) {
        (findCachedViewById(R.id.cmaokx_ngmkr) as TextView).text = title
        (findCachedViewById(R.id.fcxf) as TextView).text = title
    }

    /**
     * GONE also removes these views from layout, not just from sight.
     */
    fun hideContentViews() {
        (findCachedViewById(R.id.nlatlp) as TabLayout).visibility = View.GONE
        (findCachedViewById(R.id.sdckjmt) as ViewPager).visibility = View.GONE
        (findCachedViewById(R.id.bklxvwa) as RelativeLayout).visibility = View.GONE
    }

}
