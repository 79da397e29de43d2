/*
 * Robolectric tests of the launch path: SplashActivity asks for consent, then after a timer opens
 * the locating screen (the weather package's HomeActivity, imported as LocatingActivity) or, with
 * cities saved, the main HomeActivity, whose tabs and back handling are tested too. As a
 * ServerTest it runs against the local ApiServer, which serves the agreement links. Consent,
 * cities and the link persist in ConsentManager, CityManager and WishItem, and the location client
 * reads its fix from the "amap.fix" system property. Time moves only through idle, which advances
 * the paused main looper.
 */
package com.qs.weather.cloudbranch.ui.splash

import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.common.util.ConsentManager
import app.location.util.CityManager
import app.location.util.WishItem
import com.prirebex.amsdmanmefg.HomeActivity
import com.prirebex.amsdmanmefg.weather.ForecastFragment
import com.prirebex.amsdmanmefg.wisajdag.WishSummaryFragment
import com.qs.weather.cloudbranch.R
import com.weatherapp.main.weather.city.dialog.LoadingDialog
import com.weatherapp.main.weather.city.dialog.LocationSettingsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.ServerTest
import testing.BEIJING
import testing.GUANGZHOU
import testing.awaitUntil
import testing.connectWifi
import testing.savedIds
import java.time.Duration
import com.prirebex.amsdmanmefg.weather.HomeActivity as LocatingActivity

@RunWith(RobolectricTestRunner::class)
class LaunchTest : ServerTest() {

    /**
     * System properties are JVM-wide, so a fix left set would reach later tests.
     */
    @After
    fun noFix() { System.clearProperty("amap.fix") }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    /**
     * The nullable cast gives null when no dialog has been shown since the last
     * ShadowDialog.reset, which the second launch below relies on.
     */
    private fun privacyDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun firstLaunchAsksConsentThenLocatesWithoutCitiesAndGoesHomeWithThem() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = privacyDialog()!!
        assertTrue(dialog.isShowing)
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(0)
        assertTrue(ConsentManager.isAgreed())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.stqycf_khix).visibility)
        // The agreement link comes back from the server on another thread, so the test polls until
        // the stored link is the local server's privacy page.
        awaitUntil { WishItem.getString("privacy_agreement") == "http://127.0.0.1:18089/pages/privacy.html" }
        // Nothing has started 2900 ms after consent, but the locating screen has by 3100 ms, so
        // the splash delay lies between the two; with no city saved it goes to locating.
        idle(2900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(200)
        assertEquals(LocatingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        CityManager.saveCities(listOf(BEIJING))
        // Clearing the shadow's latest dialog lets privacyDialog show whether the second launch
        // opens one; the cleared link then shows that the agreements are fetched again.
        ShadowDialog.reset()
        WishItem.put("privacy_agreement", null)
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(privacyDialog())
        idle(3100)
        assertEquals(HomeActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        awaitUntil { WishItem.getString("privacy_agreement") != null }
    }

    @Test
    fun aSplashRecreatedBeforeItsTimerOpensOneScreen() {
        // With consent given, no dialog holds back the timer; recreating at 1000 ms must not leave
        // two timers, so the application sees exactly one started activity and the second poll
        // finds none.
        ConsentManager.setAgreed(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle(1000)
        splash.recreate()
        idle(3100)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertNotNull(app.nextStartedActivity)
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun rejectingConsentCloses() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        privacyDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle(0)
        assertTrue(splash.isFinishing)
        assertFalse(ConsentManager.isAgreed())
        awaitUntil { WishItem.getString("privacy_agreement") != null }
    }

    @Test
    fun baiduChannelKeepsItsFixedAgreementLinks() {
        WishItem.put("channel", "baidu")
        ConsentManager.setAgreed(true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(WishItem.getString("privacy_agreement")!!.startsWith("https://h5.agreements.example/"))
    }

    @Test
    fun locatingSavesTheCityAndOpensTheMainScreen() {
        connectWifi()
        // The fix reads province|city|district|adCode; the client posts it to the main looper,
        // where idle(200) runs it.
        System.setProperty("amap.fix", "北京市|北京市|朝阳区|110105")
        val locating = Robolectric.buildActivity(LocatingActivity::class.java).setup().get()
        idle(200)
        val saved = CityManager.cities().single()
        assertEquals(BEIJING.cityId, saved.cityId)
        assertTrue(saved.isLocation && saved.isDefault)
        assertEquals(HomeActivity::class.java.name, shadowOf(locating).nextStartedActivity.component!!.className)
        assertTrue(locating.isFinishing)
    }

    @Test
    fun aHongKongFixAfterAnotherCityLocatesHongKong() {
        connectWifi()
        System.setProperty("amap.fix", "北京市|北京市|朝阳区|110105")
        Robolectric.buildActivity(LocatingActivity::class.java).setup()
        idle(200)
        System.setProperty("amap.fix", "香港特别行政区|香港特别行政区||810000")
        Robolectric.buildActivity(LocatingActivity::class.java).setup()
        idle(200)
        // A Hong Kong fix with no district after a Beijing fix leaves one located city, Hong
        // Kong's id, so the new located city replaces the old one.
        assertEquals(listOf(101320101), CityManager.cities().filter { it.isLocation }.map { it.cityId })
    }

    @Test
    fun aCityPickedOnTheLocatingScreenOpensTheMainScreenWithIt() {
        connectWifi()
        val locating = Robolectric.buildActivity(LocatingActivity::class.java).setup().get()
        idle(200)
        // This row opens a city list dialog; picking item 2 is expected to save Guangzhou alone.
        locating.findViewById<LinearLayout>(R.id.hvrnaj).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        idle(200)
        assertEquals(listOf(GUANGZHOU.cityId), savedIds())
        assertEquals(HomeActivity::class.java.name, shadowOf(locating).nextStartedActivity.component!!.className)
    }

    @Test
    fun comingBackFromTheLocationSettingsLocatesAgain() {
        connectWifi()
        val location = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(location).setLocationEnabled(false)
        val locating = Robolectric.buildActivity(LocatingActivity::class.java).setup().get()
        idle(200)
        // With location services off, locating shows LocationSettingsDialog; its positive button
        // starts the settings screen for a result.
        val ask = locating.supportFragmentManager.fragments.single { it is LocationSettingsDialog } as LocationSettingsDialog
        (ask.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(0)
        val settings = shadowOf(locating).nextStartedActivityForResult
        shadowOf(location).setLocationEnabled(true)
        System.setProperty("amap.fix", "北京市|北京市|朝阳区|110105")
        // Result code 0 is RESULT_CANCELED, so coming back from settings locates again whatever
        // the result, now with location on and a fix set, and the loading dialog shows meanwhile.
        shadowOf(locating).receiveResult(settings.intent, 0, null)
        val loading = locating.supportFragmentManager.fragments.single { it is LoadingDialog }
        assertEquals("正在定位…", (loading.view as TextView).text)
        idle(200)
        assertEquals(listOf(BEIJING.cityId), savedIds())
        assertTrue(locating.isFinishing)
    }

    @Test
    fun locatingFailuresTellWhyAndOfferTheLocationSettings() {
        connectWifi()
        Robolectric.buildActivity(LocatingActivity::class.java).setup()
        idle(200)
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast())

        // A fix for a place the server does not know fails the same way and saves no city.
        System.setProperty("amap.fix", "火星省|火星市|火星区|999999")
        Robolectric.buildActivity(LocatingActivity::class.java).setup()
        idle(200)
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast())
        assertTrue(CityManager.cities().isEmpty())

        val location = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(location).setLocationEnabled(false)
        val noGps = Robolectric.buildActivity(LocatingActivity::class.java).setup().get()
        idle(200)
        assertEquals("请打开系统定位开关", ShadowToast.getTextOfLatestToast())
        assertTrue(noGps.supportFragmentManager.fragments.any { it is LocationSettingsDialog })

        // Location is still off here; with the network cut as well, the latest toast asks for a
        // network.
        connectWifi(false)
        Robolectric.buildActivity(LocatingActivity::class.java).setup()
        idle(200)
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fourTabsSwitchWithTheSelectedOneMarkedAndDoubleBackExits() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle(100)
        val tabs = listOf(R.id.akhxgrs_wauu, R.id.blwxj_gzwn, R.id.gtwjj, R.id.qsxqa_tryk)
        val labels = listOf(R.id.zgphgus, R.id.nugivw_gatp, R.id.hfrgz, R.id.xamxhj_fqgio)
        val pages = { home.supportFragmentManager.fragments.filter { it.id == R.id.kgoap } }
        assertTrue(pages().single() is ForecastFragment)
        // Visiting tabs 1, 2, 3 and then 0: after each click exactly one tab is selected, its
        // label is bt_1 and the next tab's label bt_12, and only one page is not hidden.
        for (tab in listOf(1, 2, 3, 0)) {
            home.findViewById<LinearLayout>(tabs[tab]).performClick()
            idle(100)
            assertEquals(listOf(tab), tabs.indices.filter { home.findViewById<LinearLayout>(tabs[it]).isSelected })
            assertEquals(home.getColor(R.color.bt_1), home.findViewById<TextView>(labels[tab]).currentTextColor)
            assertEquals(home.getColor(R.color.bt_12), home.findViewById<TextView>(labels[(tab + 1) % 4]).currentTextColor)
            assertEquals(1, pages().count { !it.isHidden })
        }
        assertEquals(4, pages().size)

        home.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        // Thread.sleep, not idle, carries the second press past the exit window, so the window
        // runs on real time and this press starts a new window instead of exiting.
        Thread.sleep(2100)
        home.onBackPressed()
        assertFalse(home.isFinishing)
        idle(500)
        // This press comes well under 2 s of real time after the second one, so it exits.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun aRecreatedMainScreenStartsAfreshWithOneFragmentPerTab() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle(100)
        controller.get().findViewById<LinearLayout>(R.id.blwxj_gzwn).performClick()
        idle(100)
        // Recreating after opening the second tab starts over with only the forecast page; opening
        // that tab again adds the wish summary page as the one shown.
        controller.recreate()
        idle(100)
        val home = controller.get()
        val pages = { home.supportFragmentManager.fragments.filter { it.id == R.id.kgoap } }
        assertTrue(pages().single() is ForecastFragment)
        home.findViewById<LinearLayout>(R.id.blwxj_gzwn).performClick()
        idle(100)
        assertEquals(2, pages().size)
        assertTrue(pages().single { !it.isHidden } is WishSummaryFragment)
    }
}
