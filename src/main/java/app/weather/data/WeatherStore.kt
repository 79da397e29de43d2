package app.weather.data

/**
 * Holds the weather repository for the app's graph.
 */
class WeatherStore(val repository: WeatherRepository)
