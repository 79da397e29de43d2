package com.prirebex.amsdmanmefg.weather

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.model.entity.CategoryItem
import com.model.entity.City
import com.model.entity.DailyForecast
import com.melvevo.aeujai.wuyaijrsg.AirInfo
import com.melvevo.aeujai.wuyaijrsg.ForecastItem
import com.melvevo.aeujai.wuyaijrsg.ForecastDay
import com.app.main.base.BaseFragment2
import com.app.main.weather.widget.MoonSunView
import com.qs.weather.cloudbranch.R
import com.ui.adapter.DailyAdapter
import com.ui.adapter.DailyAdapter2
import com.logic.viewmodel.WeatherViewModel
import common.util.helper.DateUtil
import common.util.helper.LunarUtil
import common.util.helper.WeatherType

class WeatherFragment : BaseFragment2<WeatherViewModel>() {

    var categories: List<CategoryItem>? = null
    var alerts: MutableList<DailyForecast>? = null
    private var airInfo: AirInfo? = null

    private var dailyAdapter: DailyAdapter2? = null
    private var columnWidth = 0f

    // 避免观察者重复注册
    private var hasSelection = false
    @SuppressLint("SetTextI18n")
    fun onAdapterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter must hold DailyForecast items, or this cast throws.
        val ol = adapter.getItem(position) as DailyForecast
        binding.rbbinyrc.setText(ol.day + "  " + ol.time)
        binding.wffalp.setText(ol.temperature.toString() + "℃")
        binding.nmqhae.setImageResource(ol.weatherIcon)
    }


    companion object FACTORY {
        fun newInstance(index: Int, city: City?): WeatherFragment {
            val listFragment = WeatherFragment()
            listFragment.pageIndex = index
            listFragment.currentCity = city
            // With a null city, title, subtitle and searchText all become empty strings.
            listFragment.title = city?.province ?: ""
            listFragment.subtitle = city?.city ?: ""
            listFragment.searchText = city?.district ?: ""
            return listFragment
        }
    }


    private fun updateMoonSun(bean: ForecastDay) {
        // Call this only after the view is created. getCachedView returns null before that, and
        // the non-null cast then throws.
        val model: MoonSunView = getCachedView(R.id.ubmqzf) as MoonSunView
        model.setMoonSun(bean)
    }

    private fun initForecastList() {
        val dlbe = getCachedView(R.id.hymf_dlbe) as RecyclerView
        // Four columns, scrolling vertically.
        dlbe.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        val adapter = DailyAdapter()
        val dh: RecyclerView = getCachedView(R.id.hymf_dlbe) as RecyclerView
        dh.setAdapter(adapter)
        adapter.бสสб지ส기ส지지(alerts)
        adapter.기상기б기운운б운(::onAdapterItemClick)
    }

    private fun setCityName(city: String) {
        getCachedView(R.id.lzmtwft).let { (it as TextView).text = city }
    }

    private fun updateDateText(dateStr: String?) {
        // A null or empty date hides both date views and skips parsing.
        if (dateStr.isNullOrEmpty()) {
            (getCachedView(R.id.cboiyx) as TextView).visibility = View.GONE
            (getCachedView(R.id.yhehags) as TextView).visibility = View.GONE
            return
        }
        (getCachedView(R.id.cboiyx) as TextView).visibility = View.VISIBLE
        (getCachedView(R.id.yhehags) as TextView).visibility = View.VISIBLE

        // The string must match "yyyy-MM-dd HH:mm:ss". arr holds year, month and day, which the
        // month/day text below relies on.
        val arr: IntArray =
            DateUtil.toYmd(DateUtil.parse(dateStr, "yyyy-MM-dd HH:mm:ss"))

        val lunars = LunarUtil.lunarDate(arr[0],arr[1],arr[2])

        if (getCachedView(R.id.cboiyx) as TextView? == null) return

        (getCachedView(R.id.cboiyx) as TextView).text = lunars[0] + lunars[1]

        (getCachedView(R.id.yhehags) as TextView).text = arr[1].toString() + "月" + arr[2] + "日"+" " +DateUtil.weekdayOf(dateStr)
    }

    private fun setWeatherIcon2(iconRes: Int) {
        (getCachedView(R.id.ekexxhs) as ImageView).setImageResource(iconRes)
        (getCachedView(R.id.ifgfqpn) as ImageView).setImageResource(iconRes)
    }

    private fun setDetailTexts(text1: String?, text2: String?) {
        (getCachedView(R.id.lufatzg) as TextView).text = text1
        (getCachedView(R.id.locqyi_gsitg) as TextView).text = text2
    }

    private fun setSubtitle(text: String?) {
        (getCachedView(R.id.etbwnku) as TextView).text = text
    }

    private fun setSummaryText(text: String?) {
        (getCachedView(R.id.zyaz) as TextView).text = text
        (getCachedView(R.id.nczhdfi) as TextView).text = text
    }

    private fun setPairText(text1: String?, text2: String?) {
        (getCachedView(R.id.xbyv_anmuzzx) as TextView).text = text1
        (getCachedView(R.id.bvjbgtd) as TextView).text = text2
    }

    @SuppressLint("SetTextI18n")
    private fun showFifteenDayForecast() {
        (getCachedView(R.id.qdknxjn_pgeqcvy) as TextView).text = "收起15天天气"
        val adapter = dailyAdapter
        // dailyAdapter must be assigned before this runs, or the !! throws NullPointerException.
        adapter!!.бสสб지ส기ส지지(categories)
        (getCachedView(R.id.zkph_fbxwx) as ImageView).visibility = View.VISIBLE
        (getCachedView(R.id.wnjprub_cetfv) as ImageView).visibility = View.GONE
    }

    private fun setLabelTexts(text1: String?, text2: String?) {
        (getCachedView(R.id.lroexia) as TextView).text = text1
        (getCachedView(R.id.nqpr) as TextView).text = text2
    }



    fun updateWeatherInfo(
        type: Int,
        icon: Int,
        unit: String,
        level: String,
        air: Int,
        tem: String

    ) {
        // Does nothing when no city was set, for example after newInstance with a null city.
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
        val model = getViewModel()
        // Registers the observer only once per fragment instance, even if this method is called
        // again.
        if (hasSelection) return
        hasSelection = true
        model.weatherData().observe(this@WeatherFragment) { }
    }

    fun addDailyForecast(forecast: ForecastItem, maxTemp: Int, minTemp: Int) {
        // When alerts is null, the new item is dropped without error.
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
     * Only found views are cached, so a lookup made before the view exists, or for an absent id,
     * is retried on the next call. Returns null while getView() is null.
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

    private var pageIndex = 0
    private var currentCity: City? = null
    private var firstLoad = true
    private var cityName: String = ""



    override fun getLayoutId() = 2131492922
    /**
     * The cache holds views from the current view hierarchy. Clearing it here makes the next
     * lookups search the new hierarchy after the view is recreated.
     */
    override fun onDestroyView2() { viewCache.clear() }

}
