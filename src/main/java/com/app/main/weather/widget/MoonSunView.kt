package com.app.main.weather.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melvevo.aeujai.wuyaijrsg.ForecastDay

/**
 * A day's sun and moon: sunrise and sunset, moonrise and moonset, and the moon phase.
 */
class MoonSunView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private fun time(text: String?) = text?.substringAfter(' ')?.take(5).orEmpty()

    fun setMoonSun(day: ForecastDay) {
        text = "日出 ${time(day.sunrise)}  日落 ${time(day.sunset)}\n" +
            "月出 ${time(day.moonrise)}  月落 ${time(day.moonset)}  ${day.moonphase.orEmpty()}"
    }
}
