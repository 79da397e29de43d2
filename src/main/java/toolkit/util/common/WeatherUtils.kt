/*
 * Turns raw weather values and codes into display values. AQI values become a level name and an
 * advice text through AqiHelper's 1-based level. Condition codes from the two providers become one
 * of four drawables. Humidity, UV, pressure, wind strength and wind direction get fixed-threshold
 * labels. isDayTime compares clock times only, and onDefaultCityWeather is the one member with a
 * side effect: it writes two WishItem keys.
 */
package toolkit.util.common

import app.location.util.AqiHelper
import app.location.util.DateFormatter
import app.location.util.WishItem
import com.melvevo.aeujai.wuyaijrsg.WeatherData
import com.qs.weather.cloudbranch.R

/**
 * Weather rules: the AQI level names and descriptions (levels from AqiHelper), icons for the "hf"
 * and "moji" condition codes, and the level words of humidity, UV, pressure and wind.
 */
object WeatherUtils {
    /** What each AQI level (1 best … 6 worst) means for going out. */
    private val AQI_DESCRIPTIONS = listOf(
        "空气很好，可以外出活动",
        "空气质量可接受，极少数敏感人群应减少外出",
        "敏感人群应减少长时间户外活动",
        "应减少户外活动",
        "应避免户外活动",
        "应留在室内，关好门窗"
    )

    /**
     * getLevel's result is 1-based, so subtracting one turns it into an index into LEVEL_NAMES. It
     * must lie within that list's size or the lookup throws.
     */
    @JvmStatic
    fun getAqiLevel(aqi: Int): String = AqiHelper.LEVEL_NAMES[AqiHelper.getLevel(aqi, 1) - 1]

    /**
     * Uses the same level lookup as getAqiLevel, so the six AQI_DESCRIPTIONS entries must stay in
     * level order; a level of 3 reads index 2.
     */
    @JvmStatic
    fun getAqiDescription(aqi: Int): String = AQI_DESCRIPTIONS[AqiHelper.getLevel(aqi, 1) - 1]

    /** Icons of the "hf" codes: 1-5 clear, 6-11 cloudy, 12-18 rain, 19-29 snow; 30 on: night. */
    @JvmStatic
    fun mapHfIcon(code: Int): Int = when (code) {
        in 1..5, 30, 33, 34 -> R.drawable.weather_sunny
        in 12..18, in 39..42 -> R.drawable.weather_rain
        in 19..29, 43, 44 -> R.drawable.weather_snow
        else -> R.drawable.weather_cloudy
    }

    /** Icons of the "moji" codes: 0 clear, 3-12 rain, 13-17 snow, others cloudy; 30 on: night. */
    @JvmStatic
    fun mapMojiIcon(code: Int): Int = when (code % 30) {
        // code % 30 folds night codes onto day ones: 33 becomes 3 and maps to rain, and 30 becomes
        // 0 and maps to sunny. A negative code leaves a negative remainder and lands in the cloudy
        // branch.
        0 -> R.drawable.weather_sunny
        in 3..12 -> R.drawable.weather_rain
        in 13..17 -> R.drawable.weather_snow
        else -> R.drawable.weather_cloudy
    }

    @JvmStatic
    fun getHumidityLevel(humidity: Int): String = when {
        // 30 itself already counts as comfortable, and 70 is the last comfortable value; 71 falls
        // to the last branch.
        humidity < 30 -> "干燥"
        humidity <= 70 -> "舒适"
        else -> "潮湿"
    }

    /** The icon of a condition code in the table of its provider (type 1 "hf", else "moji"). */
    @JvmStatic
    fun mapIcon(type: Int, code: Int): Int = if (type == 1) mapHfIcon(code) else mapMojiIcon(code)

    @JvmStatic
    fun getUviText(uvi: Int): String = when {
        // Bands are upper-inclusive: 0-2, 3-4, 5-6, 7-9, then 10 and above. A negative index lands
        // in the first band.
        uvi <= 2 -> "最弱"
        uvi <= 4 -> "弱"
        uvi <= 6 -> "中等"
        uvi <= 9 -> "强"
        else -> "很强"
    }

    /**
     * The cut matches the second UV band of getUviText: up to 4 needs no protection, and 5 and
     * above gets the sun warning.
     */
    @JvmStatic
    fun getUviLevel(uvi: Int): String = if (uvi <= 4) "无需防护" else "注意防晒"

    @JvmStatic
    fun getPressureLevel(pressure: Double): String = when {
        // Both bounds are exclusive, so 1000 and 1025 read as normal, while 999.9 is low and
        // 1025.1 is high.
        pressure < 1000 -> "偏低"
        pressure > 1025 -> "偏高"
        else -> "正常"
    }

    /** The text size (sp) the wind line takes: larger from level 6 on. */
    @JvmStatic
    fun getWindLevel(level: Int): Int = if (level >= 6) 16 else 14

    /**
     * Matching goes through uppercase, so "sw" maps like "SW". Any other code, such as "NNE",
     * comes back unchanged in its original case.
     */
    @JvmStatic
    fun getWindDirection(direction: String): String = when (direction.uppercase()) {
        "N" -> "北风"
        "NE" -> "东北风"
        "E" -> "东风"
        "SE" -> "东南风"
        "S" -> "南风"
        "SW" -> "西南风"
        "W" -> "西风"
        "NW" -> "西北风"
        else -> direction
    }

    /** Whether the time lies between sunrise and sunset (all three in the pattern). */
    @JvmStatic
    fun isDayTime(sunrise: String?, sunset: String?, time: String?, pattern: String): Boolean {
        // If any of the three strings fails to parse, the method reports daytime.
        val now = DateFormatter.parse(time, pattern) ?: return true
        val rise = DateFormatter.parse(sunrise, pattern) ?: return true
        val set = DateFormatter.parse(sunset, pattern) ?: return true
        // Only the clock part counts. Formatting as HHmm and parsing to Int gives 06:30 → 630 and
        // 18:45 → 1845; these are not minutes but still compare in time order.
        val minutes = { date: java.util.Date -> DateFormatter.format(date, "HHmm").toInt() }
        // until excludes sunset, so with rise 630 and set 1845 the time 1845 counts as night. A
        // sunset earlier in the day than sunrise gives an empty range, and every time is then
        // night.
        return minutes(now) in minutes(rise) until minutes(set)
    }

    /** Remembers which place the default city's weather was last shown for. */
    @JvmStatic
    fun onDefaultCityWeather(data: WeatherData, place: String?, isLocation: Boolean) {
        // Both values go under fixed WishItem keys and overwrite whatever was stored before.
        WishItem.put("default_city_place", place)
        WishItem.put("default_city_provider", data.weatherProvider)
    }
}
