/*
 * Every level follows one rule in level: one more than the index of the first breakpoint that the
 * value does not exceed, or 6 past the last. getColor indexes LevelUtils.LEVEL_COLORS with the AQI
 * level minus one.
 */
package app.location.util

import toolkit.util.common.LevelUtils
import toolkit.util.common.WeatherUtils

/**
 * Air quality levels (1 best … 6 worst) of the AQI and of each pollutant, by the Chinese IAQI
 * breakpoints, their names and colours, and the icon of a condition code.
 */
object AqiHelper {
    /** The names of levels 1 (best) … 6 (worst). */
    val LEVEL_NAMES = listOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")

    /**
     * With AQI limits 50, 100, 150, 200, 300: 120 first fits under 150 at index 2, giving level 3.
     * 350 fits nowhere, so indexOfFirst gives -1 and the level is 6. A value equal to a limit
     * takes the lower level, so 100 is level 2.
     */
    private fun level(value: Int, limits: List<Int>) = limits.indexOfFirst { value <= it }.let { if (it < 0) 6 else it + 1 }

    @JvmStatic
    fun getLevel(aqi: Int, type: Int): Int = level(aqi, listOf(50, 100, 150, 200, 300))

    @JvmStatic
    fun getColor(aqi: Int): String = LevelUtils.LEVEL_COLORS[getLevel(aqi, 1) - 1]

    @JvmStatic
    fun getWeatherIcon(code: Int): Int = WeatherUtils.mapMojiIcon(code)

    @JvmStatic
    fun getPm25Level(value: Int) = level(value, listOf(35, 75, 115, 150, 250))

    @JvmStatic
    fun getPm10Level(value: Int) = level(value, listOf(50, 150, 250, 350, 420))

    @JvmStatic
    fun getSo2Level(value: Int) = level(value, listOf(150, 500, 650, 800, 1600))

    @JvmStatic
    fun getNo2Level(value: Int) = level(value, listOf(100, 200, 700, 1200, 2340))

    @JvmStatic
    fun getO3Level(value: Int) = level(value, listOf(160, 200, 300, 400, 800))

    @JvmStatic
    fun getCoLevel(value: Int) = level(value, listOf(5, 10, 35, 60, 90))
}
