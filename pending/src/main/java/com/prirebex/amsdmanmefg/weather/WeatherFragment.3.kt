package com.prirebex.amsdmanmefg.weather

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.weatherdata.bean.AirQualityItem
import com.weatherdata.bean.CategoryItem
import com.weatherdata.bean.City
import com.weatherdata.bean.CityEvent
import com.weatherdata.bean.DailyForecast
import com.melvevo.aeujai.wuyaijrsg.AirQualityData
import com.melvevo.aeujai.wuyaijrsg.ForecastDay
import com.melvevo.aeujai.wuyaijrsg.Sidebar
import com.weatherdata.bean.response.WeatherAlert
import com.weatherapp.module.base.BaseFragment2
import com.weatherapp.module.weather.view.MoonSunView2
import com.qs.weather.cloudbranch.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.adapters.daily.DailyAdapter2
import com.widgets.scroll.ScrollContainer
import com.viewmodels.weather.WeatherViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import app.location.util.DateFormatter
import app.location.util.DensityUtils
import app.location.util.NetworkUtils
import app.location.util.ToastUtils
import app.location.util.WishItem
import app.dialog.util.LoadingDialog
import app.ads.util.BannerAdHelper
import common.view.util.ViewHelper

class WeatherFragment : BaseFragment2<WeatherViewModel>() {
    private var cityName = ""
    private var loadingDialog: LoadingDialog? = null
    private var isRefreshing = false

    private var currentCity: City? = null
    private lateinit var dataHolder: Sidebar
    private val airQualityItems = ArrayList<AirQualityItem>()
    private var dailyAdapter: DailyAdapter2? = null

    private var alerts: MutableList<DailyForecast>? = null
    private var dailyItems: List<CategoryItem>? = null

    private var city = ""
    private var area = ""
    private var firstLoad = true

    private var aqi: AirQualityData? = null
    private var columnWidth: Float = 0f

    // Posts a scroll event only when the scroll direction relative to the threshold changes
    private fun onContentScrollChanged(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // firstLoad starts true, so nothing is posted until scrollY first passes columnWidth. With
        // columnWidth at its initial 0f, any positive scrollY counts as past it.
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

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters with the view rather than in onDestroy, because the handlers call
        // requireView(). The isRegistered check lets this run whether or not a registration
        // happened.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityEvent) {
        // event.login carries the event tag.
        when (event.login) {
            "visibility_visible" -> hideContentViews()
            "visibility_gone" -> hideContentViews()
            "up" -> {
                // An "up" event needs a ForecastFragment parent and a non-null currentCity, or the
                // cast or the !! throws. Only the page whose cityId matches event.code reacts.
                val forecastFragment = parentFragment as ForecastFragment
                if (event.code == currentCity!!.cityId) {
                    forecastFragment.refreshCityWeather()
                    // post defers the scroll until after pending layout, so it starts from the
                    // refreshed content.
                    this.requireView().findViewById<ScrollContainer>(R.id.rqmev)
                        .post { this.scrollToTop() }
                }
            }
            "top" -> {
                // A visibility of 0 is View.VISIBLE. fullScroll(33) scrolls in the View.FOCUS_UP
                // direction.
                if (this.requireView().findViewById<Toolbar>(R.id.uvkt_lvqpvoo).visibility == 0) {
                    (this.parentFragment as ForecastFragment)
                        .scrollHeaderTo(DensityUtils.dp(70F), 0)
                    this.requireView().findViewById<ScrollContainer>(R.id.rqmev)
                        .fullScroll(33)
                    (this.parentFragment as ForecastFragment).setScrolledDown(false)
                }
            }
        }
    }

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
        // The flag is cleared before loading, so the banner loads once per time the flag is set.
        if (WishItem.getBool("is_weather")) {
            WishItem.putBool("is_weather", false)
            BannerAdHelper.지상상운운기상(
                requireActivity(), requireView().findViewById<FrameLayout>(R.id.oiwnt)
            )
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isRefreshing = isVisibleToUser
    }

    fun refreshContent(refresh: Boolean?) {
        // Being offline is checked before a missing city, so with no network the no-city state is
        // never shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.sjubkyl)
                .setVisibility(View.GONE)
            this.requireView().findViewById<RelativeLayout>(R.id.botenqw_hdyzhh)
                .setVisibility(View.VISIBLE)
            this.requireView().findViewById<RelativeLayout>(R.id.botenqw_hdyzhh)
                .setBackgroundResource(2131558438)
            this.requireView().findViewById<ImageView>(R.id.aghnl)
                .setImageResource(2131558415)
            this.requireView().findViewById<TextView>(R.id.eegdp_cvzbka)
                .setVisibility(View.VISIBLE)
            this.requireView().findViewById<TextView>(R.id.svqccl_aogwxj)
                .setText("当前网络不可用 试试看刷新页面")
            ToastUtils.show("网络不可用")
            return
        }
        if (this.currentCity == null) {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.sjubkyl)
                .setVisibility(View.GONE)
            this.requireView().findViewById<RelativeLayout>(R.id.botenqw_hdyzhh)
                .setVisibility(View.VISIBLE)
            this.requireView().findViewById<RelativeLayout>(R.id.botenqw_hdyzhh)
                .setBackgroundResource(2131558641)
            this.requireView().findViewById<ImageView>(R.id.aghnl)
                .setImageResource(2131558407)
            this.requireView().findViewById<TextView>(R.id.svqccl_aogwxj)
                .setText("点击左上角添加城市吧～")
            this.requireView().findViewById<TextView>(R.id.eegdp_cvzbka)
                .setVisibility(View.GONE)
            return
        }
        // Restores the normal layout that either empty state may have hidden, then loads.
        this.requireView().findViewById<SmartRefreshLayout>(R.id.sjubkyl).setVisibility(View.VISIBLE)
        this.requireView().findViewById<RelativeLayout>(R.id.botenqw_hdyzhh)
            .setVisibility(View.GONE)
        this.requireView().findViewById<TextView>(R.id.eegdp_cvzbka).setVisibility(View.VISIBLE)
        loadWeatherData(refresh)
    }

    fun setupDailyList() {
        this.requireView().findViewById<TextView>(R.id.qdknxjn_pgeqcvy)
            .setText("查看15天天气")
        // dailyAdapter must already be set, or the !! throws. dailyItems may still be null here.
        dailyAdapter!!.бสสб지ส기ส지지(this.dailyItems)
        this.requireView().findViewById<ImageView>(R.id.zkph_fbxwx)
            .setVisibility(View.GONE)
        this.requireView().findViewById<ImageView>(R.id.wnjprub_cetfv)
            .setVisibility(View.VISIBLE)
    }

    private fun addTodayHourly(alert: WeatherAlert, value: Int) {
        // The pattern expects an ISO offset, as in +08:00. Only the yyyy-MM-dd text of the two
        // dates is compared, so the time of day is ignored.
        val date = DateFormatter.parse(alert.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX")
        if (DateFormatter.format(Date(), "yyyy-MM-dd") ==
            DateFormatter.format(date, "yyyy-MM-dd")
        ) {
            // value fills both numeric fields. When alerts is null, the entry is dropped without
            // error.
            alerts?.add(DailyForecast(alert.name, alert.category, value, value, alert.text))
        }
    }

    private fun setHeaderText(text: String, colorRes: Int) {
        this.requireView().findViewById<TextView>(R.id.fgenmmf_vvrbn).setText(text)
        ViewHelper.setTextColorRes(
            this.requireView().findViewById(R.id.fgenmmf_vvrbn), colorRes
        )
    }

    override fun loadData() {
        // Loading through this path always passes refresh = true.
        refreshContent(true)
    }

    @SuppressLint("SetTextI18n")
    private fun updateWeatherSummary(temp: Int, text: String?, refresh: Int) {
        // There is no separator, so "Sunny" and 25 give "Sunny25". A null text gives "null25".
        this.requireView().findViewById<TextView>(R.id.yeguhq_qkvo).text =
            text + temp
        // The refresh argument is used as the icon resource.
        ViewHelper.setIconRes(this.requireView().findViewById(R.id.juhi), refresh)
    }

    private fun setMoonSunData(forecastDay: ForecastDay) {
        this.requireView().findViewById<MoonSunView2>(R.id.ahriolo_oxrunly)
            .setMoonSun(forecastDay)
    }
}
