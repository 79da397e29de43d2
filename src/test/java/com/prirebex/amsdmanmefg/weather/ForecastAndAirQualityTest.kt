/*
 * Covers ForecastFragment's paging and city drawer, and the search in AirQualityActivity, all
 * against ServerTest's server. The fragment is hosted in a plain AppCompatActivity and keeps one
 * ViewPager page per saved city. It follows CityEvents on the default EventBus and taps in the
 * city list of its drawer. Timing is driven by `idle`, which advances the main looper, and by
 * `awaitUntil` for server replies.
 */
package com.prirebex.amsdmanmefg.weather

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import app.location.util.CityManager
import com.qs.weather.cloudbranch.R
import com.weatherdata.bean.CityEvent
import com.weatherwidget.view.ScrollContainer
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.ServerTest
import testing.BEIJING
import testing.GUANGZHOU
import testing.HANGZHOU
import testing.SHANGHAI
import testing.awaitUntil
import testing.connectWifi
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForecastAndAirQualityTest : ServerTest() {

    /**
     * The default of 500 ms is long enough for posted tasks in these tests, and 16 ms steps are
     * used as single frames.
     */
    private fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun onePagePerCityFollowingTheCityEventsAndScrollingBackToTop() {
        connectWifi()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        // Marking the second city as default makes the pager open on index 1 with that city's
        // title.
        CityManager.saveCities(listOf(BEIJING, GUANGZHOU.apply { isDefault = true }, HANGZHOU))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val forecast = ForecastFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, forecast).commitNow()
        idle()
        val pager = forecast.requireView().findViewById<ViewPager>(R.id.vp_weather_pages)
        val title = { forecast.requireView().findViewById<TextView>(R.id.tv_forecast_title).text.toString() }
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals("天河区", title())

        // The select event moves the pager synchronously, so there is no idle before the assert.
        EventBus.getDefault().post(CityEvent(HANGZHOU.cityId, "city_select"))
        assertEquals(2, pager.currentItem)
        assertEquals("西湖区", title())
        CityManager.saveCities(CityManager.cities() + SHANGHAI)
        // A list change posts code -1 with "city_select_change". The pages are rebuilt only after
        // idling, which is when the fourth city appears.
        EventBus.getDefault().post(CityEvent(-1, "city_select_change"))
        idle()
        assertEquals(4, pager.adapter!!.count)

        EventBus.getDefault().post(CityEvent(BEIJING.cityId, "city_select"))
        idle()
        // Pages are child fragments, and the one for the first city is found by `pageIndex` 0.
        val page = forecast.childFragmentManager.fragments.filterIsInstance<WeatherFragment>().first { it.pageIndex == 0 }
        // The page must have its data and be idled before scrolling, or the scroller would have no
        // content to move.
        awaitUntil { page.dataReady }
        idle()
        val scroller = page.requireView().findViewById<ScrollContainer>(R.id.rqmev)
        val header = forecast.requireView().findViewById<View>(R.id.ll_forecast_header)
        // Scrolling 600 px down turns the header background opaque white.
        scroller.scrollTo(0, 600)
        idle()
        assertTrue(scroller.scrollY > 0)
        assertEquals(host.getColor(R.color.white), (header.background as ColorDrawable).color)
        page.requireView().findViewById<View>(R.id.cvebe_owwhihj).performClick()
        // The click starts a smooth scroll. Stepping 16 ms frames with `computeScroll` up to 200
        // times drives it back to 0, and the header alpha returns to 0.
        repeat(200) { idle(16); scroller.computeScroll() }
        assertEquals(0, scroller.scrollY)
        assertEquals(0, (header.background as ColorDrawable).alpha)
    }

    @Test
    fun pagesFollowTheDrawerAndTheSavedCitiesAndARefreshKeepsTheDefault() {
        connectWifi()
        CityManager.saveCities(listOf(BEIJING.apply { isDefault = true }, GUANGZHOU.apply { isDefault = false }, SHANGHAI))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val forecast = ForecastFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, forecast).commitNow()
        idle()
        val view = forecast.requireView()
        val pager = view.findViewById<ViewPager>(R.id.vp_weather_pages)
        val drawer = view.findViewById<DrawerLayout>(R.id.dl_forecast)
        // Runs 30 frames of 16 ms, stepping the drawer animation and re-measuring the window each
        // time. `1080 or 0x40000000` combines the size with the EXACTLY mode bits of a measure
        // spec.
        val frames = { repeat(30) { idle(16); drawer.computeScroll(); host.window.decorView.run { measure(1080 or 0x40000000, 1920 or 0x40000000); layout(0, 0, 1080, 1920) } } }
        // Opens the drawer, lets frames lay out its city list, then clicks a view in the given row
        // and idles.
        val tap = { position: Int, id: Int ->
            view.findViewById<View>(R.id.iv_city_drawer).performClick()
            frames()
            view.findViewById<RecyclerView>(R.id.carsvg_ykjs).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
            idle()
        }
        tap(1, R.id.item_layout)
        // A second ForecastFragment is attached in a separate host. The asserts that follow check
        // that the first fragment still follows taps in its own drawer.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, ForecastFragment()).commitNow()
        tap(2, R.id.item_layout)
        frames()
        // Choosing a city closes the drawer and moves the pager to that row's index.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals(2, pager.currentItem)

        // Deleting row 1 leaves two cities, and the pager shrinks to two pages once the frames
        // have run.
        tap(1, R.id.iv_delete)
        drawer.closeDrawers()
        frames()
        assertEquals(2, pager.adapter!!.count)
        // The saved order is reversed without any change event. The select event for BEIJING still
        // lands on index 1, so the index is looked up in the saved list when the event arrives.
        CityManager.saveCities(CityManager.cities().reversed())
        EventBus.getDefault().post(CityEvent(BEIJING.cityId, "city_select"))
        assertEquals(1, pager.currentItem)
        assertEquals("朝阳区", forecast.requireView().findViewById<TextView>(R.id.tv_forecast_title).text.toString())

        idle()
        // Row 0 is the first city after the reversal, and it becomes the default here.
        tap(0, R.id.iv_set_default)
        val page = forecast.childFragmentManager.fragments.filterIsInstance<WeatherFragment>().first { it.pageIndex == 1 }
        // Resetting `dataReady` makes `awaitUntil` wait for this refresh instead of passing on the
        // earlier load. After the refresh the default must still be the first city.
        page.dataReady = false
        page.refreshContent(true)
        awaitUntil { page.dataReady }
        assertEquals(listOf(true, false), CityManager.cities().map { it.isDefault })
    }

    @Test
    fun airQualitySearchShowsAKnownCityAndToastsAnUnknownOne() {
        val activity = Robolectric.buildActivity(AirQualityActivity::class.java).setup().get()
        idle()
        // The spaces around the name must be trimmed. A known city then shows its name, the value
        // 35 and its level text.
        activity.findViewById<EditText>(R.id.izfqb).setText(" 上海市 ")
        activity.findViewById<View>(R.id.tv_search).performClick()
        awaitUntil { activity.findViewById<View>(R.id.byjy).visibility == View.VISIBLE && activity.findViewById<TextView>(R.id.zlxsybo).text.isNotEmpty() }
        assertEquals("上海市", activity.findViewById<TextView>(R.id.oxkkkcx_aqxv).text.toString())
        assertEquals("35", activity.findViewById<TextView>(R.id.ftqszyw_wypq).text.toString())
        assertEquals("优", activity.findViewById<TextView>(R.id.zlxsybo).text.toString())

        activity.findViewById<EditText>(R.id.izfqb).setText("广州市")
        activity.findViewById<View>(R.id.tv_search).performClick()
        // A second search replaces the shown value, so the test waits for 42 rather than for
        // visibility.
        awaitUntil { activity.findViewById<TextView>(R.id.ftqszyw_wypq).text.toString() == "42" }

        activity.findViewById<EditText>(R.id.izfqb).setText("火星")
        activity.findViewById<View>(R.id.tv_search).performClick()
        // An unknown name leaves the panel unchanged and only shows a toast.
        awaitUntil { ShadowToast.getTextOfLatestToast() == "未查询到该城市空气质量数据" }
    }
}
