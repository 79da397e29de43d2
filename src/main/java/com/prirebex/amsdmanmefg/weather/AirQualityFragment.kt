package com.prirebex.amsdmanmefg.weather

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseFragment
import com.qs.weather.cloudbranch.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toolkit.util.common.LevelUtils

/**
 * The air quality search: a city name in, its AQI value, level and rank out.
 */
class AirQualityFragment : BaseFragment() {

    var query: String = ""

    override fun getLayoutId() = R.layout.fragment_air_quality

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            SearchInputHandler(this).invoke()
            CoroutineScope(Dispatchers.Main).launch {
                fetchAirQuality(mapOf("Content-Type" to "application/x-www-form-urlencoded"), mapOf("city" to query), query)
            }
        }
    }

    /** Shows the level's icon, and the value and rank in the level's colour. */
    fun applyAqiStyle(level: Int, color: Int) {
        requireView().findViewById<ImageView>(R.id.iv_aqi_level).setImageResource(LevelUtils.LEVEL_ICONS[level - 1])
        requireView().findViewById<TextView>(R.id.ftqszyw_wypq).setTextColor(color)
        requireView().findViewById<TextView>(R.id.zlxsybo).setTextColor(color)
    }
}

/**
 * The screen of the air quality search.
 */
class AirQualityActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "空气质量"
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, AirQualityFragment()).commit()
        }
    }
}
