package app.weather.data.remote

import app.location.util.safeApiCall
import app.network.api.ApiService
import com.app.model.ApiResult
import com.melvevo.aeujai.wuyaijrsg.WeatherData

/**
 * Asks the server for one city's weather; a failed call or an error answer becomes Error.
 */
class WeatherWGRemoteDataSource(private val api: ApiService = ApiService(2)) {

    suspend fun fetchWeatherInfo(headers: Map<String, Any?>, params: Map<String, Any?>): ApiResult<WeatherData> =
        safeApiCall { api.getWeather(headers, params).toResult() }
}
