/*
 * Runs an SMS-code login screen: the user types a phone number, asks for a code, ticks the
 * agreement box and submits. Asking for a code starts a main-thread Handler countdown that blocks
 * resending until it runs out, by posting itself a message each second. Submitting needs a stored
 * login token; without one, getToken fetches a guest token on the IO dispatcher and then calls
 * submitLogin. A login result stores the token, a login flag and the phone, posts a LoginEvent and
 * closes with result 200, while an error containing "token过期" runs getToken again.
 */
package com.app.ui.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.melvevo.aeujai.LoginEvent
import com.app.ui.base.BaseActivity
import com.qs.weather.cloudbranch.R
import com.widget.text.AgreementTextBuilder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lib.ext.core.TextColorUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.web.util.page.WebPageActivity

import app.location.util.ViewClicks
import app.location.util.NetworkUtils
import app.location.util.WeatherHelper
import app.location.util.ToastUtil
import app.location.util.DeviceHelper
import app.location.util.WishItem
import app.location.util.StringHelper
import app.network.api.ApiService

/**
 * The view model comes from createViewModel through Koin's getViewModel, and the base class calls
 * initView and observeViewModel.
 */
class LoginActivity : BaseActivity<SmsLoginViewModel>() {
    /**
     * Message id for the countdown; handleMessage ignores messages with any other `what`.
     */
    val countdownWhat = 1
    /**
     * Seconds left, reset to 60 before each send. Trace: the first tick turns 60 into 59 and shows
     * 59s. Ticks follow each second down to 1s, and the tick that reaches 0 resets the label, so
     * the lock lasts about 59 seconds.
     */
    var countdown = 60
    /**
     * Stays true until the first tick runs, and the send-code click returns without a message
     * while it is false.
     */
    var canResend = true
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == countdownWhat) {
                countdown--
                if (countdown > 0) {
                    canResend = false
                    sendEmptyMessageDelayed(countdownWhat, 1000)
                    findViewById<TextView>(R.id.lwrjsku_buwyeun).text ="重新获取（${countdown}s）"
                    TextColorUtil.setColor(findViewById<TextView>(R.id.lwrjsku_buwyeun), Color.parseColor("#999999"))
                } else {
                    canResend = true
                    // Clears any pending tick so the finished countdown cannot run on.
                    removeCallbacksAndMessages(null)
                    findViewById<TextView>(R.id.lwrjsku_buwyeun).text = "重新获取"
                    TextColorUtil.setColor(findViewById<TextView>(R.id.lwrjsku_buwyeun), Color.parseColor("#6353FB"))
                }
            }
        }
    }

    override fun createViewModel(): SmsLoginViewModel = getViewModel()

    override fun getLayoutId(): Int = R.layout.activity_login
    /**
     * Undoes the EventBus registration made in initView and drops pending countdown ticks, so no
     * tick updates views after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onInitData() {

    }


    override fun initView(savedInstanceState: Bundle?) {
        WishItem.put("ismine_native", true)
        WishItem.put("isFirst", true)
        val bannerContainer = findViewById<RelativeLayout>(R.id.qvlhhi)
        WeatherHelper.loadBanner(this, bannerContainer)
        WeatherHelper.initSdk(this)
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.jtzto).setOnClickListener { finish() }
        // The selected state of this image is the only agreement flag, and checkAgreement reads
        // it.
        findViewById<ImageView>(R.id.shahyt).isSelected = false

        //设置部分文字点击事件
        val agreementText = AgreementTextBuilder.from(findViewById(R.id.encxml_ikcgtln))
        // Segments are appended in reading order, and each of the two link segments is followed by
        // its color and click span. build() runs once, after every segment.
        agreementText.append("登录即表示同意")
        agreementText.append("《用户协议》")
        agreementText.setColor(Color.parseColor("#6353FB"))
        agreementText.setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebPageActivity.openPage(this@LoginActivity, "user_agreement", "用户协议", 0)
                }
                // The link paint uses the agreement_link color resource and drops the default
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.agreement_link)
                    ds.isUnderlineText = false}
            })
        agreementText.append("和")
        agreementText.append("《隐私政策》")
        agreementText.setColor(Color.parseColor("#6353FB"))
        agreementText.setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebPageActivity.openPage(this@LoginActivity, "privacy_agreement", "隐私协议", 0)
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = resources.getColor(R.color.agreement_link)
                        ds.isUnderlineText = false }
                })
        agreementText.build()

        // Each tap flips the agreement selection.
        findViewById<ImageView>(R.id.shahyt).setOnClickListener {
            findViewById<ImageView>(R.id.shahyt).isSelected = !findViewById<ImageView>(R.id.shahyt).isSelected

        }



        // The checks run in order: network, then an 11-character phone that also passes
        // isValidPhone, then canResend. Only when all pass is the code requested.
        ViewClicks.setOnClick(findViewById(R.id.lwrjsku_buwyeun), object :ViewClicks.ClickListener{
            override fun onClick() {
                if (NetworkUtils.isNetworkAvailable()){
                if (findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).text.toString().length == 11 &&StringHelper.isValidPhone(findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).text.toString())) {
                    if (!canResend) return
                    val params: MutableMap<String, Any?> = mutableMapOf(
                        "reqAppSource" to "yztq",
                        "deviceId" to DeviceHelper.getUniqueDeviceId())

                    viewModel.getSMS(params, findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).text.toString(),"login")
                    // Resetting before the first message makes that first tick show 59s, even
                    // after an earlier countdown ended at 0.
                    countdown = 60
                    ToastUtil.show("短信发送成功")
                    handler.sendEmptyMessage(countdownWhat)
                    // Focus moves to the code field once the request is sent.
                    findViewById<EditText>(R.id.edzs_ytbti).requestFocus()
                } else {
                    ToastUtil.show("请输入正确的手机号码")
                 }
                }else{
                    ToastUtil.show("网络请求错误，请检查网络状态")
                }
            }

        })

        // The login click checks the agreement box first, then the phone, then a 4-character code,
        // then the network. Each failed check shows a toast and stops.
        ViewClicks.setOnClick(findViewById(R.id.yaaohs_elyvisp), object :ViewClicks.ClickListener{
            override fun onClick() {
          if (!checkAgreement()){ return}
                if (findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).text.toString().length == 11 || StringHelper.isValidPhone(findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).text.toString())) {
                    if (findViewById<EditText>(R.id.edzs_ytbti).text.toString().length != 4) {
                        ToastUtil.show("请输入正确的验证码")
                        return
                    }
                    if (NetworkUtils.isNetworkAvailable()){
                     val token =  WishItem.getString("login_token")
                        // With no stored token, getToken fetches a guest token and calls
                        // submitLogin itself when that succeeds. Otherwise the login is submitted
                        // at once.
                        if (token==null||token.isEmpty()){
                            getToken()
                        }else{
                            submitLogin()
                        }



                    }else{
                        ToastUtil.show("网络请求错误，请检查网络状态")
                    }

                } else {
                    ToastUtil.show("请输入正确的手机号码")
                }


            }

        })


        // 监听手机号输入框
        findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit to the phone field recomputes whether the login button is enabled.
                updateSubmitEnabled()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


        // 监听验证码输入框
        findViewById<EditText>(R.id.edzs_ytbti).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Edits to the code field recompute the same state, so either field can enable the
                // button.
                updateSubmitEnabled()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }
    /**
     * Both fields are trimmed before checking. An 11-character valid phone with a 4-character code
     * enables the button, and a code with 3 characters disables it.
     */
    private fun updateSubmitEnabled() {
        val phone = findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).text.toString().trim()
        val code = findViewById<EditText>(R.id.edzs_ytbti).text.toString().trim()

        findViewById<TextView>(R.id.yaaohs_elyvisp).isEnabled = phone.length == 11 &&StringHelper.isValidPhone(phone) && code.length == 4


    }

    // 未勾选用户协议时提示
    fun checkAgreement(): Boolean {
        // Shows the toast only when the box is unticked, then returns the selection state.
        if (!findViewById<ImageView>(R.id.shahyt).isSelected) {
            ToastUtil.show("登录需要同意用户协议")
        }
        return findViewById<ImageView>(R.id.shahyt).isSelected
    }

    override fun observeViewModel() {
        // A null result is skipped by let, and only a non-null result stores the session and
        // closes the screen.
        viewModel.loginResult.observe(this) { result ->
            result?.let {
                WishItem.put("login_token", it.token)
                WishItem.put("is_login", true)
                // The phone is read from the field when the result arrives, trimmed, and not from
                // the value that was sent.
                WishItem.put("login_phone", findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).text.toString().trim())
                EventBus.getDefault().post(LoginEvent("isLogin"))
                // The result code 200 is set before finish so the calling screen receives it.
                setResult(200)
                finish()
            }
        }

        // A message containing "token过期" starts a new guest-token fetch and shows no toast. Any
        // other non-empty message is shown, and null or empty ones are ignored.
        viewModel.errorMessage.observe(this) { msg ->
            if (!msg.isNullOrEmpty()&&msg.contains("token过期")){
                getToken()
                return@observe
            }
            if (!msg.isNullOrEmpty()) {
                ToastUtil.show(msg)
            }

        }
    }

    private fun submitLogin() {
        // The same device id fills both deviceId and reqimei.
        val params: MutableMap<String, Any?> = mutableMapOf("deviceId" to DeviceHelper.getUniqueDeviceId(),"reqAppSource" to "yztq","reqimei" to DeviceHelper.getUniqueDeviceId())
        // The token is added only when a non-empty one is stored, so the first login after
        // getToken carries the new guest token.
        if (WishItem.getString("login_token").isNullOrEmpty()){}else{
            val token = WishItem.getString("login_token")

            params["token"] = token
        }
        // The phone and code are passed as typed, without the trim used by updateSubmitEnabled.
        viewModel.login(params, findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).text.toString(),
            findViewById<EditText>(R.id.edzs_ytbti).text.toString())
    }



    private fun getToken(){
        // This request uses the key appSource, while the SMS and login requests use reqAppSource.
        val params: MutableMap<String, Any?> = mutableMapOf("appSource" to "yztq","reqimei" to DeviceHelper.getUniqueDeviceId())
        if (WishItem.getString("login_token").isNullOrEmpty()){}else{
            val token = WishItem.getString("login_token")

            params["token"] = token
        }
        // The guest-token request runs on the IO dispatcher, off the main thread. Only code 200
        // with non-null data stores the token and continues to submitLogin. Other responses and
        // any exception leave the stored token unchanged and submit nothing; an exception is
        // told as a network error.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiService = ApiService(2)
                val response = apiService.guestLogin(params, DeviceHelper.getUniqueDeviceId())
                val data = response.data
                if (response.code == 200 && data != null) {
                    Log.v("游客tokon", "guest token received")
                    WishItem.put("login_token", data.token)
                    submitLogin()
                }

            } catch (e: Exception) {
                runOnUiThread { ToastUtil.show("网络请求错误，请检查网络状态") }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
    }



}
