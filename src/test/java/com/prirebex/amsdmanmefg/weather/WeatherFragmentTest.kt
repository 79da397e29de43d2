/*
 * Renders single WeatherFragment pages for the fixture cities against ServerTest's server, and
 * checks panel text, visibility, colors and list sizes. `page` sets connectivity first, builds a
 * fresh host activity and attaches `WeatherFragment.newInstance(0, city)`. The host is kept so
 * started activities can be read from it. `loaded` also waits until `dataReady`. The last test
 * calls `onWeatherResult` directly with hand-built WeatherData to reach the error and content
 * states.
 */
package com.prirebex.amsdmanmefg.weather

import android.os.Looper
import app.location.util.DateFormatter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.main.weather.city.CitySelectActivity
import com.forecast.app.weather.view.AirQualityView
import com.forecast.app.weather.view.HourlyForecastView
import com.melvevo.aeujai.wuyaijrsg.ForecastDay
import com.melvevo.aeujai.wuyaijrsg.Query
import com.melvevo.aeujai.wuyaijrsg.Sidebar
import com.melvevo.aeujai.wuyaijrsg.WeatherData
import com.prirebex.amsdmanmefg.feedback.SettingsActivity
import com.qs.weather.cloudbranch.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.weatherdata.bean.City
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.ServerTest
import testing.BEIJING
import testing.GUANGZHOU
import testing.HANGZHOU
import testing.SHANGHAI
import testing.awaitUntil
import testing.connectWifi
import toolkit.dialog.common.WarningDialog
import toolkit.util.common.LevelUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WeatherFragmentTest : ServerTest() {

    /**
     * Reassigned by every `page` call, so `nextStartedActivity` is always read from the latest
     * host.
     */
    private lateinit var host: AppCompatActivity

    /**
     * Connectivity is set before the fragment is built, so its first load already sees the network
     * state.
     */
    private fun page(city: City?, online: Boolean = true): WeatherFragment {
        connectWifi(online)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WeatherFragment.newInstance(0, city)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun loaded(city: City) = page(city).also { page -> awaitUntil { page.dataReady } }

    private fun WeatherFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun WeatherFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE
    /**
     * The `!!` fails the test if the list has no adapter set yet.
     */
    private fun WeatherFragment.count(id: Int) = requireView().findViewById<RecyclerView>(id).adapter!!.itemCount

    @Test
    fun mojiCityRendersEveryPanel() {
        val page = loaded(BEIJING)
        assertEquals("-3°", page.text(R.id.boyehcq_pqbe))
        assertEquals("晴", page.text(R.id.qgonrq))
        assertEquals("-7~2°", page.text(R.id.xbyv_anmuzzx))
        assertEquals("12月16日 周三", page.text(R.id.yhehags))
        // Only the ending of this text is fixed; the rest is not asserted.
        assertTrue(page.text(R.id.cboiyx).endsWith("初八"))
        assertEquals("日出 07:21", page.text(R.id.lroexia))
        assertEquals("天气干燥，注意补水。", page.text(R.id.cmaokx_ngmkr))
        assertFalse(page.shown(R.id.pnedpys))
        // The humidity value and its level sit in two views, joined with a space for a single
        // comparison.
        assertEquals("28% 干燥", page.text(R.id.rkjaaqy_lcvat) + " " + page.text(R.id.tv_humidity_level))
        assertEquals("西北风3级", page.text(R.id.sjkhq_ejeug))
        assertEquals("良", page.text(R.id.tv_today_air))
        // The air-level text color must match what LevelUtils gives for the same level.
        assertEquals(LevelUtils.getLevelColor("良"), page.requireView().findViewById<TextView>(R.id.tv_today_air).currentTextColor)

        assertEquals(6, page.count(R.id.llxo))
        // The hourly list and the hourly chart must hold the same six items.
        assertEquals(6, page.requireView().findViewById<HourlyForecastView>(R.id.upzfgp).hourItems.size)
        assertEquals("15日预报", page.text(R.id.ytuoy_ahsrehx))
        assertEquals(listOf("PM2.5", "PM10", "SO2", "NO2", "O3", "CO"), page.requireView().findViewById<AirQualityView>(R.id.kxextg).items.map { it.name })
        assertEquals("58", page.text(R.id.nwomxpj))
        assertEquals(6, page.count(R.id.hymf_dlbe))
        assertEquals("不宜", page.text(R.id.swycgng_irxg))

        // The first click expands the longer forecast and flips the label. The second click
        // collapses it and shows the other view again.
        page.requireView().findViewById<View>(R.id.qdknxjn_pgeqcvy).performClick()
        assertEquals("收起15天天气", page.text(R.id.qdknxjn_pgeqcvy))
        assertTrue(page.shown(R.id.zkph_fbxwx))
        page.requireView().findViewById<View>(R.id.qdknxjn_pgeqcvy).performClick()
        assertEquals("查看15天天气", page.text(R.id.qdknxjn_pgeqcvy))
        assertTrue(page.shown(R.id.wnjprub_cetfv))
    }

    @Test
    fun hfCityRendersInCelsiusWithTodaysIndices() {
        val page = loaded(GUANGZHOU)
        assertEquals("18°", page.text(R.id.boyehcq_pqbe))
        assertEquals("13~21°", page.text(R.id.xbyv_anmuzzx))
        assertEquals("14°/22°", page.text(R.id.bvjbgtd))
        assertEquals("10日预报", page.text(R.id.ytuoy_ahsrehx))
        assertEquals("未来几天以多云为主，早晚偏凉", page.text(R.id.cmaokx_ngmkr))
        assertEquals("42", page.text(R.id.nwomxpj))
        assertEquals(6, page.count(R.id.llxo))
        val hour = page.requireView().findViewById<RecyclerView>(R.id.llxo).findViewHolderForAdapterPosition(0)!!.itemView
        // `createdFromResId` checks which drawable resource the first hourly row's icon was loaded
        // from.
        assertEquals(R.drawable.weather_cloudy, shadowOf(hour.findViewById<ImageView>(R.id.iv_icon).drawable).createdFromResId)
        assertEquals(4, page.count(R.id.hymf_dlbe))
        // The expected text is built through DateFormatter from the offset timestamp instead of
        // being hard-coded, so it matches whatever the default time zone is.
        val sunset = DateFormatter.strToDate("2026-12-15T17:40:00+08:00", "yyyy-MM-dd'T'HH:mm:ssXXX")
        assertEquals("日落 " + DateFormatter.dateToStr(sunset, "HH:mm"), page.text(R.id.nqpr))
    }

    @Test
    fun anAlertShowsItsBannerAndTheWarningDialog() {
        // SHANGHAI's data carries an alert, so loading shows both the banner and an open
        // WarningDialog.
        val page = loaded(SHANGHAI)
        assertEquals("大风蓝色预警", page.text(R.id.pnedpys))
        val dialog = ShadowDialog.getLatestDialog() as WarningDialog
        assertTrue(dialog.isShowing)
        assertEquals("浦东新区气象台发布大风蓝色预警，请注意防范。", dialog.findViewById<TextView>(R.id.confirm_message).text.toString())
    }

    @Test
    fun errorOfflineAndNoCityStates() {
        // HANGZHOU's request fails, so the error view appears, the refresh layout is hidden and
        // the service-error message is shown.
        val unknown = page(HANGZHOU)
        awaitUntil { unknown.shown(R.id.botenqw_hdyzhh) }
        assertFalse(unknown.shown(R.id.sjubkyl))
        assertEquals("服务异常，请稍后重试", unknown.text(R.id.svqccl_aogwxj))

        // Offline, the page shows the network message and also shows a toast.
        val offline = page(BEIJING, online = false)
        assertEquals("当前网络不可用 试试看刷新页面", offline.text(R.id.svqccl_aogwxj))
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast())

        // With no city the page asks the user to add one and hides this view.
        val none = page(null)
        assertEquals("点击左上角添加城市吧～", none.text(R.id.svqccl_aogwxj))
        assertFalse(none.shown(R.id.eegdp_cvzbka))
    }

    @Test
    fun pullToRefreshLoadsAgain() {
        val page = loaded(BEIJING)
        // The temperature is cleared so that only a fresh load can restore "-3°".
        page.requireView().findViewById<TextView>(R.id.boyehcq_pqbe).text = ""
        page.requireView().findViewById<SmartRefreshLayout>(R.id.sjubkyl).autoRefresh()
        // Three seconds let the refresh animation run and trigger the new request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        awaitUntil { page.text(R.id.boyehcq_pqbe) == "-3°" }
    }

    @Test
    fun coolingAndRainCountsOpenTheirDays() {
        val page = loaded(SHANGHAI)
        assertEquals("1天降温", page.text(R.id.gtcfkis))
        assertEquals("3天有雨", page.text(R.id.uuzqzyb))
        page.requireView().findViewById<View>(R.id.ntida_afth).performClick()
        // The page's intent is fed straight to `buildActivity`, so WeatherActivity runs with
        // exactly the extras the page sent. Its three items match the rain count above.
        val list = Robolectric.buildActivity(WeatherActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("浦东新区", list.findViewById<TextView>(R.id.zgko).text.toString())
        val days = list.findViewById<RecyclerView>(R.id.gpeach_kndlj).adapter!!
        assertEquals(3, days.itemCount)
    }

    @Test
    fun toolbarAndTabClicksLeadWhereTheirViewsPoint() {
        val page = loaded(BEIJING)
        // Each tap's started activity is popped in turn, so the three class names line up with the
        // tap order.
        val opened = listOf(R.id.ltvgix_yecm, R.id.ubjbnrh, R.id.cskxqdn_situwi).map {
            page.requireView().findViewById<View>(it).performClick()
            shadowOf(host).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(CitySelectActivity::class.java.name, AirQualityActivity::class.java.name, SettingsActivity::class.java.name), opened)

        // The two tabs toggle their views so that only one of them is shown at a time.
        page.requireView().findViewById<View>(R.id.gmxdz).performClick()
        assertTrue(page.shown(R.id.zrogv))
        assertFalse(page.shown(R.id.xgtm))
        page.requireView().findViewById<View>(R.id.aiyt).performClick()
        assertTrue(page.shown(R.id.xgtm))
        assertFalse(page.shown(R.id.zrogv))
    }

    @Test
    fun shortOrBrokenDataEndsInTheErrorPage() {
        val page = loaded(BEIJING)
        // A forecast of only two days is treated as too short and ends in the error page.
        val threeDays = WeatherData().apply {
            weatherProvider = "moji"
            mojiData = Query().apply { forecast = MutableList(2) { ForecastDay().apply { tempDay = "1"; tempNight = "0" } } }
        }
        // The error view is hidden first, which proves that `onWeatherResult` itself shows it
        // again.
        page.requireView().findViewById<View>(R.id.botenqw_hdyzhh).visibility = View.GONE
        WeatherFragment.onWeatherResult(page, threeDays)
        assertTrue(page.shown(R.id.botenqw_hdyzhh))

        page.requireView().findViewById<View>(R.id.botenqw_hdyzhh).visibility = View.GONE
        WeatherFragment.onWeatherResult(page, WeatherData().apply {
            weatherProvider = "hf"
            // An hf result with a single empty daily entry also ends in the error page.
            hfData = Sidebar().apply { forecastsDaily = Sidebar.DailyForecasts().apply { dailyForecasts = mutableListOf(Sidebar.Daily()) } }
        })
        assertTrue(page.shown(R.id.botenqw_hdyzhh))

        // A null result shows the error page as well.
        WeatherFragment.onWeatherResult(page, null)
        assertTrue(page.shown(R.id.botenqw_hdyzhh))
        // A moji result with no moji data instead leaves the refresh layout shown and the error
        // view not visible.
        WeatherFragment.onWeatherResult(page, WeatherData().apply { weatherProvider = "moji" })
        assertTrue(page.shown(R.id.sjubkyl))
        assertNotEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.botenqw_hdyzhh).visibility)
    }
}
