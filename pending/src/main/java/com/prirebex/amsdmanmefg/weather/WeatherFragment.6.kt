package com.prirebex.amsdmanmefg.weather

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.util.BannerAdHelper
import app.location.util.ClickBinder
import app.location.util.LoadingDialog
import app.location.util.ScreenUtil
import app.location.util.WeatherHelper
import app.refresh.layout.api.core.RefreshLayout
import app.web.util.browser.WebActivity
import com.qs.weather.cloudbranch.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.weatherapp.module.base.BaseFragment2
import com.weatherdata.model.AirQualityItem
import com.weatherdata.model.Filter
import com.weatherlist.adapter.DailyAdapter
import com.weathervm.viewmodel.WeatherViewModel
import com.weatherwidget.view.ForecastPanel
import com.weatherwidget.view.ScrollContainer
import org.greenrobot.eventbus.EventBus
import support.refresh.listener.RefreshListener

// This file is an excerpt of the class WeatherFragment. It covers the view setup that runs
// when the activity is created: the toolbar, scrolling, the lists and the click handlers.
// Members used here and declared in other parts of the class:
// fun onItemClick(item, position: Int, extra)
// fun onScrollChanged(view: View, x: Int, y: Int, oldX: Int, oldY: Int)
// fun setupDailyList()
// fun hideContentViews()
// fun showFifteenDayForecast()
// fun onRetryClick(view: View)
// fun onScrollTopClick(view: View)
class WeatherFragment : BaseFragment2<WeatherViewModel>() {

    private var columnWidth = 0f
    private lateinit var dailyAdapter: DailyAdapter
    private var cityName: String = ""
    private var area: String = ""
    /**
     * Both the list and its entries may be null, so readers must check each.
     */
    var filters: List<Filter?>? = null
    private val airQualityItems = ArrayList<AirQualityItem>()

    override fun onActivityCreated() {
        LoadingDialog.saveFlag("is_weather", true)
        // EventBus throws if the same subscriber registers twice, so the check lets this setup run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // activity!! throws if the fragment is no longer attached when this runs.
        WeatherHelper.setupToolbar(activity!!, requireView().findViewById(R.id.uvkt_lvqpvoo))
        // Each column takes a third of the screen width; a 1080 px wide screen gives 360f.
        columnWidth = ScreenUtil.width(requireActivity()) / 3f
        requireView().findViewById<ScrollContainer>(R.id.rqmev)
            .setOnScrollChangeListener { view, x, y, oldX, oldY -> onScrollChanged(view, x, y, oldX, oldY) }
        dailyAdapter = DailyAdapter()
        requireView().findViewById<RecyclerView>(R.id.pxki).layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.pxki).setAdapter(dailyAdapter)

        // Navigation clicks do not launch directly; each is handed to BannerAdHelper.show as a
        // launcher holding this fragment.
        ClickBinder.bind(requireView().findViewById(R.id.ltvgix_yecm), object : ClickBinder.Listener {
            override fun onClick() {
                BannerAdHelper.show(requireActivity(), CityIntentLauncher(this@WeatherFragment))
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.ubjbnrh), object : ClickBinder.Listener {
            override fun onClick() {
                BannerAdHelper.show(requireActivity(), DetailLauncher(this@WeatherFragment))
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.cskxqdn_situwi), object : ClickBinder.Listener {
            override fun onClick() {
                BannerAdHelper.show(requireActivity(), SettingsLauncher(this@WeatherFragment))
            }
        })
        requireView().findViewById<ForecastPanel>(R.id.xgtm)
            .setOnWeatherItemClickListener { item, position, extra ->
                this@WeatherFragment.onItemClick(item, position, extra)
            }
        ClickBinder.bind(requireView().findViewById(R.id.aiyt), object : ClickBinder.Listener {
            override fun onClick() {
                BannerAdHelper.show(requireActivity(), HelpLauncher(this@WeatherFragment))
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.gmxdz), object : ClickBinder.Listener {
            override fun onClick() {
                BannerAdHelper.show(requireActivity(), FeedbackLauncher(this@WeatherFragment))
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.qdknxjn_pgeqcvy), object : ClickBinder.Listener {
            override fun onClick() {
                // The button's current label picks the action: only an exact match of the 15-day
                // label expands the forecast, and any other text goes back to the daily list.
                // Changing that string here or in the layout changes which branch runs.
                if (requireView().findViewById<TextView>(R.id.qdknxjn_pgeqcvy).text == "查看15天天气") {
                    showFifteenDayForecast()
                } else {
                    setupDailyList()
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.wnjprub_cetfv), object : ClickBinder.Listener {
            override fun onClick() {
                showFifteenDayForecast()
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.zkph_fbxwx), object : ClickBinder.Listener {
            override fun onClick() {
                setupDailyList()
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.nalk), object : ClickBinder.Listener {
            override fun onClick() {
                WebActivity.start(
                    requireContext(),
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "备案"
                )
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.sjubkyl)
            .상ส지ส운운상(object : RefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // The refresh layout is passed along with the fragment to the launcher.
                    BannerAdHelper.show(requireActivity(), RefreshLauncher(this@WeatherFragment, refreshLayout))
                }

                // Load-more does nothing; only pull-to-refresh starts work here.
                override fun onLoadMore(refreshLayout: RefreshLayout) {}
            })
        requireView().findViewById<TextView>(R.id.eegdp_cvzbka).setOnClickListener { v: View
            -> onRetryClick(v) }
        // Called after every handler is bound, so the content views start hidden with their
        // listeners already attached.
        hideContentViews()
        requireView().findViewById<ImageView>(R.id.cvebe_owwhihj).setOnClickListener { v: View ->
            onScrollTopClick(
                v
            )
        }
    }
}
