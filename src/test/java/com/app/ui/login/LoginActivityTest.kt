/*
 * Tests the SMS login screen against the local server. One button sends a code and starts a
 * 60-second countdown. Another logs in after the checks pass: agreement ticked, valid phone, code
 * length, network up. Success stores the account in WishItem, posts a LoginEvent and finishes with
 * result 200. Network state is switched with connectWifi, and codes the server sent are read from
 * server.smsCodes.
 */
package com.app.ui.login

import android.os.Looper
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.location.util.WishItem
import app.web.util.page.WebPageActivity
import com.melvevo.aeujai.LoginEvent
import com.qs.weather.cloudbranch.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.ServerTest
import testing.awaitUntil
import testing.connectWifi
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : ServerTest() {

    private val phone = "13800138000"
    private val events = mutableListOf<LoginEvent>()
    private lateinit var activity: LoginActivity

    @Subscribe
    fun onLogin(event: LoginEvent) { events.add(event) }

    @Before
    fun open() {
        // Clearing the recorded codes makes awaitUntil wait for a code sent in this test.
        server.smsCodes.clear()
        connectWifi()
        EventBus.getDefault().register(this)
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    private fun click(id: Int) = activity.findViewById<TextView>(id).performClick()
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun smsCodeLoginStoresTheAccountAndReportsIt() {
        type(R.id.zfdjlqw_gzrlaxr, phone)
        // Ticks the agreement box; login is refused without it.
        activity.findViewById<ImageView>(R.id.shahyt).performClick()
        click(R.id.lwrjsku_buwyeun)
        assertEquals("短信发送成功", toast())
        idle(500)
        // After 500 ms the send button shows the countdown with 59 seconds left.
        assertEquals("重新获取（59s）", activity.findViewById<TextView>(R.id.lwrjsku_buwyeun).text.toString())
        awaitUntil { server.smsCodes[phone] != null }

        // The login button stays disabled until a code is entered.
        assertFalse(activity.findViewById<TextView>(R.id.yaaohs_elyvisp).isEnabled)
        type(R.id.edzs_ytbti, server.smsCodes.getValue(phone))
        assertTrue(activity.findViewById<TextView>(R.id.yaaohs_elyvisp).isEnabled)
        click(R.id.yaaohs_elyvisp)
        awaitUntil { activity.isFinishing }

        assertTrue(WishItem.getString("login_token")!!.startsWith("user-"))
        assertTrue(WishItem.getBoolean("is_login"))
        assertEquals(phone, WishItem.getString("login_phone"))
        assertEquals(listOf("isLogin"), events.map { it.message })
        // The activity finishes with result code 200 after a successful login.
        assertEquals(200, shadowOf(activity).resultCode)
    }

    @Test
    fun eachCheckRefusesWithItsToast() {
        type(R.id.zfdjlqw_gzrlaxr, "12345")
        click(R.id.lwrjsku_buwyeun)
        assertEquals("请输入正确的手机号码", toast())
        // The phone is still invalid here, yet the toast is about the agreement, so login checks
        // the agreement before the phone.
        click(R.id.yaaohs_elyvisp)
        assertEquals("登录需要同意用户协议", toast())

        activity.findViewById<ImageView>(R.id.shahyt).performClick()
        type(R.id.zfdjlqw_gzrlaxr, phone)
        // A two-digit code is rejected locally before any request is made.
        type(R.id.edzs_ytbti, "12")
        click(R.id.yaaohs_elyvisp)
        assertEquals("请输入正确的验证码", toast())

        type(R.id.edzs_ytbti, "1234")
        // When offline, both login and send refuse with the network toast.
        connectWifi(false)
        click(R.id.yaaohs_elyvisp)
        assertEquals("网络请求错误，请检查网络状态", toast())
        click(R.id.lwrjsku_buwyeun)
        assertEquals("网络请求错误，请检查网络状态", toast())

        connectWifi()
        click(R.id.lwrjsku_buwyeun)
        awaitUntil { server.smsCodes[phone] != null }
        // The typed code is chosen to differ from whatever the server sent.
        type(R.id.edzs_ytbti, if (server.smsCodes[phone] == "1234") "4321" else "1234")
        click(R.id.yaaohs_elyvisp)
        awaitUntil { toast() == "验证码错误" }
        // A code rejected by the server leaves the screen open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun countdownBlocksResendingForSixtySeconds() {
        type(R.id.zfdjlqw_gzrlaxr, phone)
        click(R.id.lwrjsku_buwyeun)
        idle(2000)
        click(R.id.lwrjsku_buwyeun)
        // After 2 s the label reads 57s, and the second tap did not restart the countdown.
        assertEquals("重新获取（57s）", activity.findViewById<TextView>(R.id.lwrjsku_buwyeun).text.toString())
        idle(60000)
        assertEquals("重新获取", activity.findViewById<TextView>(R.id.lwrjsku_buwyeun).text.toString())
        // Once the minute has passed, the label returns and canResend is true.
        assertTrue(activity.canResend)
    }

    @Test
    fun agreementLinksOpenTheStoredPagesInTheLinkColour() {
        // The link reads the stored agreement URL when it is clicked.
        WishItem.put("user_agreement", "http://127.0.0.1:18089/pages/user.html")
        val text = activity.findViewById<TextView>(R.id.encxml_ikcgtln).text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(listOf("《用户协议》", "《隐私政策》"), spans.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        val paint = TextPaint()
        spans[0].updateDrawState(paint)
        // updateDrawState paints the link in the agreement_link colour.
        assertEquals(activity.getColor(R.color.agreement_link), paint.color)

        spans[0].onClick(activity.findViewById(R.id.encxml_ikcgtln))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, started.component!!.className)
        // The tapped link opens WebPageActivity with the stored URL in the "url" extra.
        assertEquals("http://127.0.0.1:18089/pages/user.html", started.getStringExtra("url"))
    }
}
