/*
 * Maps AQI level names to colours and icons by their position in AqiHelper.LEVEL_NAMES.
 * speedToWindLevel counts the thresholds a speed has reached: 10 mph is first below 13, at index
 * 3, so it is level 3. A speed of 0 gives 0, and 73 or more gives 12.
 */
package toolkit.util.common

import android.graphics.Color
import app.location.util.AqiHelper
import com.qs.weather.cloudbranch.R

/**
 * Colours and icons of the AQI levels (by their names in AqiHelper), and the Beaufort level of a
 * wind speed.
 */
object LevelUtils {
    /** The colours of levels 1 (best) … 6 (worst). */
    val LEVEL_COLORS = listOf("#43A047", "#F9A825", "#FB8C00", "#E53935", "#8E24AA", "#6D1B36")
    /** The icons of levels 1 (best) … 6 (worst). */
    val LEVEL_ICONS = listOf(R.drawable.aqi_1, R.drawable.aqi_2, R.drawable.aqi_3, R.drawable.aqi_4, R.drawable.aqi_5, R.drawable.aqi_6)

    /**
     * A null or unknown name has index -1, which becomes 0, so it gets the best level's colour and
     * icon.
     */
    private fun index(level: String?) = AqiHelper.LEVEL_NAMES.indexOf(level).coerceAtLeast(0)

    @JvmStatic
    fun getLevelColor(level: String?): Int = Color.parseColor(LEVEL_COLORS[index(level)])

    /** The colour that the level's badge text is drawn in. */
    @JvmStatic
    fun getLevelDrawable(level: String?): Int = getLevelColor(level)

    /** The level's icon. */
    @JvmStatic
    fun getLevelIndex(level: String?): Int = LEVEL_ICONS[index(level)]

    /** The Beaufort level of a speed in miles per hour. */
    @JvmStatic
    fun speedToWindLevel(mph: Int): Int = listOf(1, 4, 8, 13, 19, 25, 32, 39, 47, 55, 64, 73).indexOfFirst { mph < it }.let { if (it < 0) 12 else it }
}
