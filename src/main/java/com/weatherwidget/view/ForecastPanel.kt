/*
 * Draws the chart itself on a Canvas, one fixed-width column per day. onMeasure asks for that
 * total width and a fixed height. y maps each temperature between a top and a bottom margin.
 * onDraw plots the day series, then the night series, then the weekday row, and onTouchEvent turns
 * a lifted finger into a column index for the listener. A new list lays the view out again and
 * redraws it; new colours only redraw it.
 */
package com.weatherwidget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.weatherdata.bean.CategoryItem

/**
 * The forecast chart: one column a day with its weekday, the day temperatures joined by a line in
 * the first colour and the night temperatures in the second; tapping a column reports that day.
 */
class ForecastPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Carries the panel and a column index to the listener. itemView is always the panel itself.
     */
    class ViewHolder(val itemView: View, val position: Int)

    fun interface OnWeatherItemClickListener {
        /**
         * holder is never null when this class calls it, and position matches holder.position.
         */
        fun onItemClick(holder: ViewHolder?, position: Int, item: CategoryItem?)
    }

    private val density = resources.displayMetrics.density
    /**
     * Drawing and tap lookup share this width. At density 2 a column is 128 px, so column 3 covers
     * 384 to 512.
     */
    private val columnWidth = 64 * density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * density; style = Paint.Style.STROKE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * density; textAlign = Paint.Align.CENTER; color = Color.DKGRAY }
    /**
     * Until setList is called the width is 0 and onDraw draws nothing.
     */
    private var days: List<CategoryItem> = emptyList()
    private var dayColor = Color.RED
    private var nightColor = Color.BLUE
    private var listener: OnWeatherItemClickListener? = null

    fun setList(list: List<CategoryItem>?) {
        // A null list counts as empty.
        days = list.orEmpty()
        // requestLayout is needed because the width depends on the number of days.
        requestLayout()
        invalidate()
    }

    fun setColors(day: Int, night: Int) {
        dayColor = day
        nightColor = night
        // The size does not change, so a redraw is enough.
        invalidate()
    }

    fun setOnWeatherItemClickListener(listener: OnWeatherItemClickListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize lets the parent's spec win. Seven days at density 2 ask for 896 by 360 px;
        // an exact spec replaces that, and a smaller at-most spec caps it.
        setMeasuredDimension(
            resolveSize((days.size * columnWidth).toInt(), widthMeasureSpec),
            resolveSize((180 * density).toInt(), heightMeasureSpec)
        )
    }

    /** The y of a temperature: the warmest of all at the top of the chart area. */
    private fun y(temp: Int): Float {
        // The range is recomputed over every day on each call. maxOf and minOf throw on an empty
        // list, so days must hold at least one item, which onDraw checks first.
        val max = days.maxOf { maxOf(it.tempDay, it.tempNight) }
        val min = days.minOf { minOf(it.tempDay, it.tempNight) }
        val top = 40 * density
        // The chart area is the view height less 40 dp at the top and 40 dp at the bottom.
        val span = height - top - 40 * density
        // With max 30, min 10, top 80 and span 200, a temperature of 20 lands at 80 + 200 × 10 /
        // 20 = 180. When all temperatures are equal, every point sits at mid-height.
        return top + if (max == min) span / 2 else span * (max - temp) / (max - min)
    }

    override fun onDraw(canvas: Canvas) {
        if (days.isEmpty()) return
        // Pass 0 draws the day series and pass 1 the night series. Only the paint colour and the
        // value read differ.
        for (line in 0..1) {
            linePaint.color = if (line == 0) dayColor else nightColor
            days.forEachIndexed { i, day ->
                val x = (i + 0.5f) * columnWidth
                val temp = if (line == 0) day.tempDay else day.tempNight
                // The paint is in stroke style, so each point is a hollow circle.
                canvas.drawCircle(x, y(temp), 3 * density, linePaint)
                // The label's baseline sits 8 dp above a day point or 18 dp below a night point,
                // keeping the two series' labels apart.
                canvas.drawText("$temp°", x, y(temp) + if (line == 0) -8 * density else 18 * density, textPaint)
                // Each segment joins the previous column's centre to this one, so the first column
                // has only its point.
                if (i > 0) {
                    val previous = if (line == 0) days[i - 1].tempDay else days[i - 1].tempNight
                    canvas.drawLine(x - columnWidth, y(previous), x, y(temp), linePaint)
                }
            }
        }
        // Weekdays go along the top at 16 dp in textPaint's grey, which the series colours never
        // change.
        days.forEachIndexed { i, day -> canvas.drawText(day.weekDay.orEmpty(), (i + 0.5f) * columnWidth, 16 * density, textPaint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the lift is acted on, so a drag that ends over a column also counts as a tap.
        if (event.action == MotionEvent.ACTION_UP) {
            // The x is truncated to a column: at density 2, x = 400 gives column 3.
            val position = (event.x / columnWidth).toInt()
            if (position in days.indices) {
                // Runs any OnClickListener and sends the accessibility click before the item
                // listener is called.
                performClick()
                listener?.onItemClick(ViewHolder(this, position), position, days[position])
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming here;
        // without it no ACTION_UP would arrive.
        return true
    }

    /**
     * Delegates to View.performClick.
     */
    override fun performClick(): Boolean = super.performClick()
}
