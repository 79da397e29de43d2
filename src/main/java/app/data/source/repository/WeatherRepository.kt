/*
 * Each call awaits the ApiService request and turns its envelope into an ApiResult with toResult,
 * inside safeApiCall. A caller gets Success only for code 200 with data. The default client asks
 * for API generation 2.
 */
package app.data.source.repository

import app.location.util.safeApiCall
import app.network.api.ApiService
import com.app.model.ApiResult
import com.melvevo.aeujai.LoginUser

/**
 * The account calls: SMS code and login with it.
 */
class WeatherRepository(private val api: ApiService = ApiService(2)) {

    suspend fun getSMS(headers: Map<String, Any?>, phone: String, from: String): ApiResult<Any> =
        safeApiCall { api.getSMS(headers, phone, from).toResult() }

    suspend fun login(params: Map<String, Any?>, phone: String, code: String): ApiResult<LoginUser> =
        safeApiCall { api.login(params, phone, code).toResult() }
}
