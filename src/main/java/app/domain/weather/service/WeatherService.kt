/*
 * Passes headers and params straight to the repository's getWeatherInfo and returns its result
 * unchanged.
 */
package app.domain.weather.service

import app.weather.data.WeatherRepository

/**
 * The weather use case that the view models call.
 */
class WeatherService(private val repository: WeatherRepository) {

    suspend fun getWeather(headers: Map<String, Any?>, params: Map<String, Any?>) =
        repository.getWeatherInfo(headers, params)
}
