package com.melvevo.aeujai.wuyaijrsg

/**
 * The "moji" weather payload: current condition, daily forecast, hourly forecast, air quality,
 * alerts and life indices grouped by category.
 */
class Query {
    var condition: Condition? = null
    var forecast: MutableList<ForecastDay>? = null
    var hourly: MutableList<Hourly>? = null
    var aqi: AirQualityData? = null
    var aqiForecast: MutableList<AqiForecast>? = null
    var alert: MutableList<Alert>? = null
    var liveIndex: Map<String, List<ForecastItem>>? = null

    class Condition {
        var icon: String? = null
        var condition: String? = null
        var temp: String? = null
        var humidity: String? = null
        var uvi: String? = null
        var pressure: String? = null
        var windDir: String? = null
        var windLevel: String? = null
        var sunRise: String? = null
        var sunSet: String? = null
        var updatetime: String? = null
        var tips: String? = null
    }

    class Hourly {
        var hour: String? = null
        var temp: String? = null
        var condition: String? = null
        var windlevel: String? = null
        var windDir: String? = null
        var iconDay: String? = null
        var iconNight: String? = null
        var updatetime: String? = null
    }

    class AqiForecast {
        var date: String? = null
        var value: Int = 0
    }

    class Alert {
        var name: String? = null
        var content: String? = null
    }
}
