/*
 * Retrofit turns each annotated method into a request against the base address given when the
 * client is built. The suspend calls return the parsed envelope, while getAgreementList returns a
 * Call that the caller must execute or enqueue. Form calls send their maps and fields url-encoded;
 * config and feedback send their request object as a Gson JSON body.
 */
package app.network.api

import com.data.model.FeedbackRequest
import com.melvevo.aeujai.ConfigRequest
import com.melvevo.aeujai.LoginUser
import com.melvevo.aeujai.wuyaijrsg.WeatherData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The calls of the app's HTTP API.
 */
interface WeatherApi {
    @GET("agreements")
    fun getAgreementList(): Call<ApiResponse<List<AgreementItem?>>>

    /**
     * Retrofit throws IllegalArgumentException for a null value in a HeaderMap or FieldMap, so
     * callers must leave such keys out even though the type allows null.
     */
    @FormUrlEncoded
    @POST("weather")
    suspend fun getWeather(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any?>,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse<WeatherData>

    @FormUrlEncoded
    @POST("airQuality")
    suspend fun getAirQuality(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<WeatherData>

    @FormUrlEncoded
    @POST("sms")
    suspend fun getSMS(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any?>,
        @Field("phone") phone: String,
        @Field("from") from: String
    ): ApiResponse<Any>

    @FormUrlEncoded
    @POST("login")
    suspend fun login(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any?>,
        @Field("phone") phone: String,
        @Field("code") code: String
    ): ApiResponse<LoginUser>

    /**
     * The device id travels as a deviceId header, while params go as form fields.
     */
    @FormUrlEncoded
    @POST("guestLogin")
    suspend fun guestLogin(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any?>,
        @Header("deviceId") deviceId: String
    ): ApiResponse<LoginUser>

    @POST("config")
    suspend fun getConfig(@Body request: ConfigRequest): ApiResponse<ConfigInfo>

    @POST("feedback")
    suspend fun submitFeedback(@Body request: FeedbackRequest): ApiResponse<String>
}
