/*
 * Passes weather requests to a remote data source, forwarding headers and params unchanged and
 * returning its ApiResult as is; by default it builds its own WeatherWGRemoteDataSource.
 */
package app.weather.data

import app.weather.data.remote.WeatherWGRemoteDataSource
import com.app.model.ApiResult
import com.melvevo.aeujai.wuyaijrsg.WeatherData

class WeatherRepository(
    private val weatherWGRemoteDataSource: WeatherWGRemoteDataSource = WeatherWGRemoteDataSource()
) {

    suspend fun getWeatherInfo(
        headers: Map<String, Any?>,
        params: Map<String, Any?>
    ): ApiResult<WeatherData> {
        val result = weatherWGRemoteDataSource.fetchWeatherInfo(headers, params)
        if (result is ApiResult.Success) {
        }
        return result
    }
}
