package com.forecast.app.weather.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The heading of the 24-hour chart: the range of its temperatures.
 */
class TodayWeatherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setToday24HourView(chart: HourlyForecastView) {
        chart.post {
            val temps = chart.hourItems.map { it.temperature }
            text = if (temps.isEmpty()) "24小时预报" else "24小时预报  ${temps.min()}°~${temps.max()}°"
        }
    }
}
