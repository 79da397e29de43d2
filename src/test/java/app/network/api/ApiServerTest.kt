/*
 * Runs the app's real network stack against the local server from ServerTest and resolves services
 * and view models from the global Koin container. The test server records what it receives (sent
 * SMS codes, stored feedback), and the tests read these back as server.smsCodes and
 * server.feedback. View-model tests trigger a call and then poll their LiveData with awaitUntil.
 * Direct ApiService calls are wrapped in runBlocking.
 */
package app.network.api

import app.domain.weather.service.WeatherService
import app.weather.data.WeatherRepository
import app.weather.data.WeatherStore
import com.app.model.ApiResult
import com.app.ui.login.SmsLoginViewModel
import com.data.model.FeedbackRequest
import com.google.gson.Gson
import com.melvevo.aeujai.ConfigRequest
import com.melvevo.aeujai.VersionInfo
import com.melvevo.aeujai.wuyaijrsg.WeatherData
import com.presentation.viewmodel.FeedbackViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testing.ServerTest
import testing.awaitUntil
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ApiServerTest : ServerTest() {

    /**
     * A getter, so the container is looked up at each use instead of when the test object is
     * built.
     */
    private val koin get() = GlobalContext.get()
    private val headers = mapOf<String, Any?>("Content-Type" to "application/x-www-form-urlencoded")

    /**
     * getWeather suspends, so runBlocking turns it into a plain call returning the ApiResult.
     */
    private fun weather(province: String, city: String, area: String) = runBlocking {
        koin.get<WeatherService>().getWeather(headers, mapOf("province" to province, "city" to city, "area" to area))
    }

    @Test
    fun weatherComesInTheCitysShapeAndAnUnknownCityEndsInError() {
        // Beijing Chaoyang is served in the moji shape, with AQI and forecast under mojiData.
        val moji = (weather("北京市", "北京市", "朝阳区") as ApiResult.Success<WeatherData>).data
        assertEquals("moji", moji.weatherProvider)
        assertEquals("58", moji.mojiData!!.aqi!!.value)
        assertEquals("2026-12-16", moji.mojiData!!.forecast!![1].predictDate)

        // An empty province still resolves Guangzhou, and it comes back in the hf shape with
        // mojiData left null.
        val hf = (weather("", "广州市", "天河区") as ApiResult.Success<WeatherData>).data
        assertEquals("hf", hf.weatherProvider)
        assertNull(hf.mojiData)
        assertEquals(42, hf.hfData!!.airquality!!.index)
        assertEquals(5, hf.hfData!!.forecastsDaily!!.dailyForecasts!!.size)

        // An unknown district produces an Error rather than an empty Success.
        val unknown = weather("北京市", "北京市", "不存在区")
        assertEquals("未找到该城市的天气", (unknown as ApiResult.Error).exception.message)
    }

    @Test
    fun smsCodeThenLoginRefusesAWrongCodeAndAcceptsTheRightOne() {
        val model = koin.get<SmsLoginViewModel>()
        val phone = "13800138000"
        // getSMS works asynchronously, so the test waits until smsResult is set before reading the
        // code the server recorded.
        model.getSMS(mapOf("reqAppSource" to "yztq", "deviceId" to "device-1"), phone, "login")
        awaitUntil { model.smsResult.value != null }
        val code = server.smsCodes.getValue(phone)

        // Login needs a token, so a guest token is fetched first and passed in the params.
        val guest = runBlocking { ApiService(2).guestLogin(mutableMapOf("appSource" to "yztq"), "device-1") }
        val params = mapOf<String, Any?>("deviceId" to "device-1", "token" to guest.data!!.token)
        // The wrong code is picked so that it always differs from the real one: if the real code
        // is "0000", "1111" is sent.
        model.login(params, phone, if (code == "0000") "1111" else "0000")
        awaitUntil { model.errorMessage.value != null }
        assertEquals("验证码错误", model.errorMessage.value)

        model.login(params, phone, code)
        awaitUntil { model.loginResult.value != null }
        assertTrue(model.loginResult.value!!.token!!.startsWith("user-"))
        assertEquals(phone, model.loginResult.value!!.phone)
    }

    @Test
    fun loginWithoutATokenAsksForANewOne() = runBlocking {
        // Fully qualified because a different WeatherRepository is imported. Its params carry no
        // token, which yields the token-expired Error.
        val result = app.data.source.repository.WeatherRepository().login(mapOf("deviceId" to "d"), "13800138000", "1234")
        assertEquals("token过期，请重新获取", (result as ApiResult.Error).exception.message)
    }

    @Test
    fun guestTokenIsIssuedPerRequest() = runBlocking {
        val first = ApiService(2).guestLogin(mutableMapOf("appSource" to "yztq"), "device-2")
        val second = ApiService(2).guestLogin(mutableMapOf("appSource" to "yztq"), "device-2")
        assertEquals(200, first.code)
        assertTrue(first.data!!.token!!.startsWith("guest-"))
        // Two calls with the same device id still get distinct guest tokens.
        assertTrue(first.data!!.token != second.data!!.token)
    }

    @Test
    fun versionConfigCarriesTheVersionFields() = runBlocking {
        val response = ApiService(2).getConfig(ConfigRequest().apply { configKey = "version_message_info" })
        assertEquals(1, response.data!!.status)
        // configValue is itself a JSON string and is parsed into VersionInfo separately.
        val info = Gson().fromJson(response.data!!.configValue, VersionInfo::class.java)
        assertEquals("1.1.0", info.versionId)
        assertNotNull(info.downloadUrl)
        // Any other config key is answered with code 404.
        assertEquals(404, ApiService(2).getConfig(ConfigRequest().apply { configKey = "other" }).code)
    }

    @Test
    fun feedbackIsStoredAndAnswered() {
        val model = koin.get<FeedbackViewModel>()
        model.submit(FeedbackRequest().apply { content = "定位不准"; contactInformation = "13800138000"; feedbackType = 99 })
        awaitUntil { model.resultLiveData().value != null }
        assertEquals("提交成功，感谢您的反馈", model.resultLiveData().value)
        // single() also asserts that exactly one feedback entry reached the server.
        assertEquals("定位不准", server.feedback.single()["content"].asString)
    }

    @Test
    fun agreementsListTheFourTypesWithPagesThatLoad() = runBlocking {
        // getAgreementList returns a Call, which execute() runs synchronously.
        val response = ApiService(2).getAgreementList().execute().body()!!
        assertEquals(listOf(1, 2, 7, 8), response.data!!.map { it!!.protocolType })
        // The first agreement's URL points at a page the local server actually serves.
        assertTrue(URL(response.data!![0]!!.protocolUrl).readText().contains("隐私政策"))
    }

    @Test
    fun airQualityForAKnownCityAndNoneForAnother() = runBlocking {
        val known = ApiService(2).getAirQuality(mapOf("h" to "v"), mapOf("city" to "上海市"))
        assertEquals("优", known.data!!.mojiData!!.aqi!!.rank)
        // For an unknown city the response carries no data at all.
        assertNull(ApiService(2).getAirQuality(mapOf("h" to "v"), mapOf("city" to "火星")).data)
    }

    @Test
    fun koinBuildsServiceAndStoreFromTheDefinitions() {
        assertTrue(koin.get<WeatherService>() is WeatherService)
        val store = koin.get<WeatherStore>()
        // Comparing classes shows that the store was built with
        // app.weather.data.WeatherRepository, not the repository class used in the login test.
        assertSame(WeatherRepository::class.java, store.repository.javaClass)
    }
}
