/*
 * Runs one load at a time through the base launch and publishes its outcome in a single LiveData.
 */
package com.weatherlogic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.domain.weather.service.WeatherService
import com.app.model.ApiResult
import com.vmndma.aweuiakfe.anbdajiew.BaseViewModel

/**
 * Loads a city's weather; weatherData() carries each result, the WeatherData or the exception
 * that ended the load.
 */
class WeatherViewModel(private val service: WeatherService) : BaseViewModel() {

    /**
     * Typed Any? because it holds either a WeatherData or an exception. Observers must check which
     * one arrived.
     */
    private val weather = MutableLiveData<Any?>()

    fun weatherData(): LiveData<Any?> = weather

    fun fetchWeather(headers: Map<String, Any?>, params: Map<String, Any?>) = launch {
        // The when needs no else, so ApiResult has only these two cases. The value is set on the
        // main thread, where viewModelScope resumes.
        weather.value = when (val result = service.getWeather(headers, params)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> result.exception
        }
    }
}
