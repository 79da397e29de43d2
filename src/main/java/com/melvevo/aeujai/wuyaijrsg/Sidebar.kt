package com.melvevo.aeujai.wuyaijrsg

import com.weatherdata.bean.response.WeatherAlert

/**
 * The "hf" weather payload. Temperatures and wind speeds are imperial (Fahrenheit, mph) except
 * the current condition's metric temperature; times are ISO-8601 with an offset.
 */
class Sidebar {
    var airquality: AirInfo? = null
    var currentconditions: MutableList<CurrentCondition>? = null
    var forecastsDaily: DailyForecasts? = null
    var forecastsHourly: MutableList<HourlyForecast>? = null
    var indices: MutableList<WeatherAlert>? = null
    var alerts: MutableList<Alert>? = null

    class Measure {
        var value: Double = 0.0
    }

    class Wind {
        var speed: Measure? = null
        var direction: Direction? = null
    }

    class Direction {
        var localized: String? = null
    }

    class CurrentCondition {
        var localObservationDateTime: String? = null
        var weatherText: String? = null
        var weatherIcon: Int = 0
        var isDayTime: Boolean = true
        var temperature: Temperature? = null
    }

    class Temperature {
        var metric: Measure? = null
    }

    class DailyForecasts {
        var headline: Headline? = null
        var dailyForecasts: MutableList<Daily>? = null
    }

    class Headline {
        var text: String? = null
    }

    class Daily {
        var date: String? = null
        var sun: Sun? = null
        var temperature: TemperatureRange? = null
        var day: HalfDay? = null
        var night: HalfDay? = null
        var airAndPollen: MutableList<AirAndPollen>? = null
    }

    class Sun {
        var rise: String? = null
        var set: String? = null
    }

    class TemperatureRange {
        var minimum: Measure? = null
        var maximum: Measure? = null
    }

    class HalfDay {
        var icon: Int? = null
        var iconPhrase: String? = null
        var wind: Wind? = null
    }

    class AirAndPollen {
        var name: String? = null
        var value: Int = 0
    }

    class HourlyForecast {
        var dateTime: String? = null
        var weatherIcon: Int = 0
        var iconPhrase: String? = null
        var temperature: Measure? = null
        var wind: Wind? = null
    }

    class Alert {
        var area: MutableList<Area>? = null
    }

    class Area {
        var text: String? = null
    }
}
