/*
 * A mutable day record that starts as null or 0 and is filled field by field. DailyAdapter2 and
 * ForecastPanel read it.
 */
package com.weatherdata.bean

/**
 * One day of the 15/10-day forecast: date, weekday, day and night weather, temperatures (°C),
 * wind, icon codes, air level and the source (1 "hf", 2 "moji").
 */
class CategoryItem {
    /**
     * DailyAdapter2 shows characters 6 to 10 of it as the date.
     */
    var time: String? = null
    var weekDay: String? = null
    var weatherText1: String? = null
    var weatherText2: String? = null
    var tempDay: Int = 0
    var tempNight: Int = 0
    var windLevel: String? = null
    var windDirection: String? = null
    var iconDay: Int = 0
    var iconNight: Int = 0
    var airLevel: String? = null
    /**
     * Chooses the icon table in WeatherUtils.mapIcon.
     */
    var type: Int = 0
}
