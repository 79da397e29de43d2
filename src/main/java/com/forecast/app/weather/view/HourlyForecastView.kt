package com.forecast.app.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.weatherdata.bean.HourWeatherItem

/**
 * The 24-hour chart: the hours' temperatures joined by a line, each with its hour.
 */
class HourlyForecastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val columnWidth = 56 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * density; textAlign = Paint.Align.CENTER; strokeWidth = 2 * density }
    var hourItems: List<HourWeatherItem> = emptyList()
        private set

    fun setHourItems(items: List<HourWeatherItem>) {
        hourItems = items
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize((hourItems.size * columnWidth).toInt(), widthMeasureSpec), resolveSize((120 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (hourItems.isEmpty()) return
        val max = hourItems.maxOf { it.temperature }
        val min = hourItems.minOf { it.temperature }
        val y = { t: Int -> 30 * density + if (max == min) 30 * density else 60 * density * (max - t) / (max - min) }
        hourItems.forEachIndexed { i, item ->
            val x = (i + 0.5f) * columnWidth
            paint.color = Color.parseColor("#FF9800")
            if (i > 0) canvas.drawLine(x - columnWidth, y(hourItems[i - 1].temperature), x, y(item.temperature), paint)
            paint.color = Color.DKGRAY
            canvas.drawText("${item.temperature}°", x, y(item.temperature) - 6 * density, paint)
            canvas.drawText(item.tempStamp.orEmpty(), x, 112 * density, paint)
        }
    }
}
