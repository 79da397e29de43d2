package app.weather.data

import app.weather.data.remote.WeatherWGRemoteDataSource
import com.app.model.ApiResult as NetResult
import com.melvevo.aeujai.wuyaijrsg.WeatherData

class WeatherRepository(
    private val weatherWGRemoteDataSource: WeatherWGRemoteDataSource = WeatherWGRemoteDataSource()
) {

    suspend fun getWeatherInfo(
        headers: Map<String, Any?>,
        params: Map<String, Any?>
    ): NetResult<WeatherData> {
        val result = weatherWGRemoteDataSource.fetchWeatherInfo(headers, params)
        if (result is NetResult.Success) {
        }
        // The result is returned unchanged, whether success or failure, so callers must handle
        // both cases.
        return result
    }
}
