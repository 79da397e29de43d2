package app.network.api

import com.app.base.BaseApplication
import com.qs.weather.cloudbranch.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's API client. `type` is the API generation that callers ask for (2); the server that
 * the `api_base_url` setting names serves it.
 */
class ApiService(val type: Int) : WeatherApi by Retrofit.Builder()
    .baseUrl(BaseApplication.instance.getString(R.string.api_base_url))
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(WeatherApi::class.java)
