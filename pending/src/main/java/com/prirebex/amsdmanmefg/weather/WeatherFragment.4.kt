package com.prirebex.amsdmanmefg.weather

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.custom.widget.ForecastPanel
import com.custom.widget.TitleTextView
import com.data.model.DailyForecast
import com.data.model.Filter
import com.melvevo.aeujai.wuyaijrsg.ForecastDay
import com.main.ui.base.BaseFragment2
import com.presentation.viewmodel.WeatherViewModel
import com.qs.weather.cloudbranch.R
import common.ad.util.BannerAdHelper
import common.click.util.ViewClicks
import lib.inject.android.viewmodel.ext.fragment.ViewModelLookup
import lib.view.style.ViewStyler

class WeatherFragment : BaseFragment2<WeatherViewModel>() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dailyForecasts: List<DailyForecast>

    @JvmField
    var loaded: Boolean = false

    lateinit var filters: List<Filter>

    @JvmField
    var cityName: String = ""

    override fun createViewModel(): WeatherViewModel {
        return ViewModelLookup.getViewModel(this, WeatherViewModel::class, null, null) as WeatherViewModel
    }

    fun setWeatherIcon(iconRes: Int) {
        (getCachedView(R.id.ihpg_ahcbfdr) as ImageView).setImageResource(iconRes)
    }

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

    fun setDescription(description: String) {
        (getCachedView(R.id.qgonrq) as TextView).setText(description)
    }

    /**
     * This is the mirror of selectDailyTab. It swaps the two tab colors, clears the first tab's
     * background, hides the ForecastPanel and shows the RecyclerView and LinearLayout.
     */
    fun selectRainTab() {
        (getCachedView(R.id.aiyt) as AppCompatTextView).setTextColor(Color.parseColor("#999999"))
        (getCachedView(R.id.aiyt) as AppCompatTextView).setBackgroundResource(0)
        (getCachedView(R.id.gmxdz) as AppCompatTextView).setTextColor(Color.parseColor("#FFFFFF"))
        (getCachedView(R.id.gmxdz) as AppCompatTextView).setBackgroundResource(2131230958)

        (getCachedView(R.id.xgtm) as ForecastPanel).visibility = View.GONE
        (getCachedView(R.id.pxki) as RecyclerView).visibility = View.VISIBLE
        (getCachedView(R.id.zrogv) as LinearLayout).visibility = View.VISIBLE
    }

    fun showDailyForecast(forecasts: List<ForecastDay>) {
        val sorted = ArrayList<ForecastDay>()
        sorted.addAll(forecasts)
        sorted.sort()

        var tempDropDays: MutableList<ForecastDay> = ArrayList()
        var rainDays: MutableList<ForecastDay> = ArrayList()

        var tempDropCount = 0
        var rainCount = 0

        // Holds the previous day of the loop. It is null only before the first iteration.
        var prevTempHigh: ForecastDay? = null
        for (day in forecasts) {
            // 기온 하락 (전날 대비 3도 이상 하락)
            if (prevTempHigh != null) {
                // Each day is compared with the previous day in input order, so the first day
                // never counts. For example, 25 then 21 gives 4 and counts, while 25 then 23 gives
                // 2 and does not. A null or non-integer tempDay throws here.
                val diff = Integer.parseInt(prevTempHigh.tempDay!!) -
                        Integer.parseInt(day.tempDay!!)
                if (diff >= 3) {
                    tempDropDays.add(day)
                    tempDropCount++
                }
            }
            // 비 (condition 텍스트로 판단)
            if (day.conditionDay!!.contains("雨")) {
                rainDays.add(day)
                rainCount++
            }
            prevTempHigh = day
        }

        (getCachedView(R.id.gtcfkis) as TextView).text = "${tempDropCount}天降温"
        (getCachedView(R.id.uuzqzyb) as TextView).text = "${rainCount}天有雨"
        // The count is copied into a val so the click handler reports the total reached when this
        // method ran.
        val finalTempDropCount = tempDropCount
        ViewClicks.setOnViewClick(getCachedView(R.id.whjoa) as RelativeLayout, object : ViewClicks.OnViewClick {
            override fun onViewClick() {
                // The action is built at click time. requireActivity throws IllegalStateException
                // if the fragment is no longer attached by then.
                BannerAdHelper.showAd(requireActivity(), TempDropAction(finalTempDropCount, this@WeatherFragment, tempDropDays))
            }
        })
        val finalRainCount = rainCount
        ViewClicks.setOnViewClick(getCachedView(R.id.ntida_afth) as RelativeLayout, object : ViewClicks.OnViewClick {
            override fun onViewClick() {
                BannerAdHelper.showAd(requireActivity(), RainDayAction(finalRainCount, this@WeatherFragment, rainDays))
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

    fun setWindInfo(windInfo: String, textSize: Int) {
        (getCachedView(R.id.sjkhq_ejeug) as TextView).text = windInfo
        ViewStyler.setTextSize(getCachedView(R.id.sjkhq_ejeug) as TextView, textSize)
    }

    /**
     * This is the mirror of selectRainTab, so a change to one tab's styling must be matched there.
     */
    fun selectDailyTab() {
        (getCachedView(R.id.aiyt) as AppCompatTextView).setTextColor(Color.parseColor("#FFFFFF"))
        (getCachedView(R.id.aiyt) as AppCompatTextView).setBackgroundResource(2131230958)
        (getCachedView(R.id.gmxdz) as AppCompatTextView).setTextColor(Color.parseColor("#999999"))
        (getCachedView(R.id.gmxdz) as AppCompatTextView).setBackgroundResource(0)

        (getCachedView(R.id.xgtm) as ForecastPanel).visibility = View.VISIBLE
        (getCachedView(R.id.pxki) as RecyclerView).visibility = View.GONE
        (getCachedView(R.id.zrogv) as LinearLayout).visibility = View.GONE
    }
}
