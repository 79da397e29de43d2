/*
 * Exercises the settings screen: the account header, agreement links, the version check and two
 * flows that reset and exit. State is seeded through `WishItem` keys and `CityManager` before
 * `open` builds the activity. Changes arrive through taps on views by id or through a `LoginEvent`
 * posted on the default EventBus. Dialog flows go through `confirm`, and delayed exits are checked
 * by advancing the main looper's clock.
 */
package com.prirebex.amsdmanmefg.feedback

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.dialog.util.ConfirmDialog
import app.dialog.util.VersionDialog
import app.location.util.CityManager
import app.location.util.WishItem
import app.web.util.page.WebPageActivity
import com.app.ui.login.LoginActivity
import com.melvevo.aeujai.LoginEvent
import com.qs.weather.cloudbranch.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.ServerTest
import testing.awaitUntil
import testing.saveThreeCities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest : ServerTest() {

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    /**
     * Returns the header's current text, so tests can compare it with the masked phone or with the
     * login prompt.
     */
    private fun SettingsActivity.header() = findViewById<TextView>(R.id.xfrggvz).text.toString()
    private fun SettingsActivity.tap(id: Int) = findViewById<View>(id).performClick()
    /**
     * The cast fails unless the latest dialog is a ConfirmDialog, so `confirm` must only follow a
     * tap that shows one.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.confirm_ok).performClick()

    @Test
    fun headerShowsTheMaskedPhoneUntilLogout() {
        // Login state has to be stored before `open`, because the header is filled when the
        // activity is set up.
        WishItem.put("is_login", true)
        WishItem.put("login_phone", "13800138000")
        val activity = open()
        // The mask keeps the first three and the last four digits, so "13800138000" is shown as
        // "138****8000".
        assertEquals("138****8000", activity.header())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rwlcbj).visibility)

        // Logging out updates the header in place, hides the logout view, clears `is_login` and
        // empties `login_token` without reopening the screen.
        activity.tap(R.id.rwlcbj)
        assertEquals("点击头像登录", activity.header())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rwlcbj).visibility)
        assertFalse(WishItem.getBoolean("is_login"))
        assertEquals("", WishItem.getString("login_token"))
    }

    @Test
    fun avatarOpensLoginAndTheLoginEventUpdatesTheHeader() {
        val activity = open()
        activity.tap(R.id.gryox_auqobhf)
        // While logged out, tapping the avatar starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        WishItem.put("is_login", true)
        WishItem.put("login_phone", "13912345678")
        // Posting the event must refresh the header from the stored phone without rebuilding the
        // activity: "13912345678" becomes "139****5678".
        EventBus.getDefault().post(LoginEvent("isLogin"))
        assertEquals("139****5678", activity.header())
        activity.tap(R.id.gryox_auqobhf)
        // Once logged in, the same avatar tap starts nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun agreementRowsOpenTheirStoredLinksAndTheRecordPage() {
        WishItem.put("privacy_agreement", "http://127.0.0.1:18089/pages/privacy.html")
        WishItem.put("sdk_list_agreement", "http://127.0.0.1:18089/pages/sdk.html")
        val activity = open()
        activity.tap(R.id.umrs_ksiln)
        activity.tap(R.id.hycoj_pevzkjg)
        activity.tap(R.id.nalk)
        // Each of the three taps must start WebPageActivity. The `url` extras are compared as one
        // list, which fixes both the links and the order they are returned in.
        val urls = List(3) { shadowOf(activity).nextStartedActivity }.map {
            assertEquals(WebPageActivity::class.java.name, it.component!!.className)
            it.getStringExtra("url")
        }
        assertEquals(listOf("https://beian.miit.gov.cn/#/Integrated/recordQuery", "http://127.0.0.1:18089/pages/sdk.html",
            "http://127.0.0.1:18089/pages/privacy.html"), urls)
    }

    @Test
    fun versionCheckOffersANewerVersionElseSaysLatest() {
        val activity = open()
        activity.tap(R.id.jgavgjx)
        // The version request is answered by the server asynchronously, so the test waits until a
        // VersionDialog is the latest dialog.
        awaitUntil { ShadowDialog.getLatestDialog() is VersionDialog }
        val dialog = ShadowDialog.getLatestDialog() as VersionDialog
        // The title carries the newer version number that the server's config offers.
        assertEquals("发现新版本 v1.1.0", dialog.findViewById<TextView>(R.id.confirm_title).text.toString())

        // `deepCopy` leaves the previous config object untouched. Replacing `versionId` with "1.0"
        // makes the second check end in the already-latest toast instead of a dialog.
        server.versionConfig = server.versionConfig.deepCopy().apply { addProperty("versionId", "1.0") }
        activity.tap(R.id.jgavgjx)
        awaitUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    @Test
    fun accountRemovalTakesTwoConfirmationsThenResetsAndExits() {
        // Three cities and a granted consent are seeded so the reset can be seen clearing both.
        saveThreeCities()
        WishItem.put("privacy_consent", true)
        val activity = open()
        activity.tap(R.id.dkpru_kofzq)
        confirm()
        // The first confirmation only opens the second dialog and shows no toast yet.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        confirm()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // After 2.9 s the cities are still saved, so nothing is reset before the delay. The
        // further 0.2 s crosses the 3 s mark and triggers the reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(3, CityManager.cities().size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(CityManager.cities().isEmpty())
        assertFalse(WishItem.getBoolean("privacy_consent"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun revokingConsentResetsAndExitsAfterThreeSeconds() {
        saveThreeCities()
        WishItem.put("privacy_consent", true)
        val activity = open()
        // Revoking consent needs a single confirmation, unlike account removal.
        activity.tap(R.id.iboohzh_ocrzoud)
        confirm()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Advancing exactly three seconds is enough for the reset and finish to have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(CityManager.cities().isEmpty())
        assertFalse(WishItem.getBoolean("privacy_consent"))
        assertTrue(activity.isFinishing)
    }
}
