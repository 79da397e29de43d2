/*
 * Shows a rain forecast screen for a place. Callers use start, which stores the forecast days and
 * optional city in companion-object fields and then launches the activity. initView reads those
 * fields to fill the place label and a vertical list. Because this state is static, it must be set
 * before the activity is created, and each later start overwrites it for every new instance.
 */
package com.prirebex.amsdmanmefg.weather

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.util.BannerAdHelper
import app.location.util.WeatherHelper
import app.location.util.WishItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.weather.cloudbranch.R
import com.rainview.adapter.RainAdapter
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseActivity2
import com.weatherdata.bean.City
import com.melvevo.aeujai.wuyaijrsg.ForecastDay

class WeatherActivity : BaseActivity2() {
    override fun onStart() {
        super.onStart()
        val banner = findViewById<FrameLayout>(R.id.jhlda_dapiuxl)
        BannerAdHelper.showBannerAd(this, banner)
    }

    override fun onContentReady() {
    }

    override fun getLayoutId(): Int = R.layout.activity_weather_new

    override fun initView(savedInstanceState: Bundle?) {
        WishItem.putBoolean("is_weather", true)
        WishItem.putBoolean("isFirst", true)
        WeatherHelper.setupBannerAd(this, findViewById<RelativeLayout>(R.id.qvlhhi))
        WeatherHelper.setAdsEnabled(this, false)
        findViewById<ImageView>(R.id.jtzto)
            .setOnClickListener { finish() }
        // A null city hides the label. Otherwise the label shows the district, or the city if the
        // district is empty, or else the province. A null province becomes "". For example, an
        // empty district with city "A" shows "A".
        if (city != null) {
            findViewById<TextView>(R.id.zgko).visibility = View.VISIBLE
            // Show the most specific place name available: district, then city, then province
            findViewById<TextView>(R.id.zgko).text =
                if (!TextUtils.isEmpty(city!!.district)) city!!.district else (if (!TextUtils.isEmpty(
                        city!!.city
                    )
                ) city!!.city else city!!.province ?: "")
        } else {
            findViewById<TextView>(R.id.zgko).visibility = View.GONE
        }

        val adapter: BaseQuickAdapter<ForecastDay, BaseViewHolder> = RainAdapter()
        findViewById<RecyclerView>(R.id.gpeach_kndlj).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.gpeach_kndlj).adapter = adapter
        // rainList is null when neither start nor saveRainList has run in this process.
        adapter.setList(rainList)
    }

    companion object {
        /**
         * These fields outlive each activity instance and keep the last values passed in.
         */
        private var city: City? = null
        private var rainList: MutableList<ForecastDay>? = null

        /**
         * Both fields are assigned before startActivity, so they are already set when initView
         * runs.
         */
        fun start(activity: FragmentActivity, forecastDays: MutableList<ForecastDay>, city: City?) {
            saveRainList(forecastDays)
            this.city = city
            activity.startActivity(Intent(activity, WeatherActivity::class.java))
        }

        /**
         * This only updates the stored list. An adapter already showing data is unchanged until
         * initView runs again.
         */
        fun saveRainList(list: MutableList<ForecastDay>?) {
            this.rainList = list
        }
    }
}
