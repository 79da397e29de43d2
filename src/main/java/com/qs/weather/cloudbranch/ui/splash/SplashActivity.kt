/*
 * Shows a splash screen that holds startup until privacy consent is given, then plays an animation
 * and moves on after three seconds. initView first stores agreement links, which are fixed for one
 * channel and fetched over the network for the others, and then either starts the splash at once
 * or waits for the privacy dialog's answer. startSplashAnimation requests account keys into
 * WishItem and posts navigateRunnable on delayHandler. openNextScreen picks the destination from
 * the saved city list and finishes this activity.
 */
package com.qs.weather.cloudbranch.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.location.util.ChannelUtil
import app.location.util.CityManager
import app.location.util.WishItem
import app.common.util.ConsentManager
import app.feature.main.ui.privacy.dialog.WeatherRepository
import app.network.api.ApiService
import com.airbnb.lottie.LottieAnimationView
import com.apopwe.mfnsmgg.AdSdk
import com.prirebex.amsdmanmefg.HomeActivity
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseActivity2
import com.prirebex.amsdmanmefg.weather.HomeActivity as WeatherHomeActivity
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.qs.weather.cloudbranch.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.await

class SplashActivity : BaseActivity2() {

    private var pageIndex: Int = 0
    private val delayHandler = Handler()

    private val navigateRunnable = Runnable {
        openNextScreen(pageIndex)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Clearing delayHandler stops the pending navigateRunnable from opening a screen after this
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        delayHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed, so it cannot dismiss the splash or the consent flow.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onAccountReady() {

    }

    override fun getLayoutId(): Int {
            return R.layout.activity_splash
    }

    override fun initView(bundle: Bundle?) {
        // 初始化协议文件
        setupAgreements()

        // The agreement request above is already started, so on fetched channels it runs even
        // while the dialog is open.
        if (ConsentManager.isAgreed()) {
            startSplashAnimation()
        } else {
            WeatherRepository.showPrivacyDialog(this, object : WeatherRepository.PrivacyCallback {
                override fun onAccept() {
                    ConsentManager.setAgreed(true)
                    // The ad SDK is initialised only on acceptance, never on the already-agreed
                    // path.
                    AdSdk.getInstance().init()
                    startSplashAnimation()
                }
                override fun onReject() {
                    // Rejecting closes the splash without starting any other screen.
                    finish()
                }
            })
        }
    }

    fun startSplashAnimation() {
        findViewById<LottieAnimationView>(R.id.stqycf_khix).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.stqycf_khix).playAnimation()

        loadAccountCredentials()

        pageIndex = intent.getIntExtra("index", 0)
        // Navigation is timed on its own and does not wait for the credential callback; after 3000
        // ms it runs whether or not the keys have arrived.
        delayHandler.postDelayed(navigateRunnable, 3000L)
    }

    /**
     * 获取 AK/SK 并保存到 WishItem
     */
    fun loadAccountCredentials() {
        // Both keys are written before onAccountReady is called; error() stores nothing, so
        // earlier values in WishItem stay as they were.
        KeyInfro.getAcccount("yztq",false,"lxqskj", object : AccountCallBack {
            override fun zijieInfro(ak: String, sk: String) {
                WishItem.put("huoshan_ak",ak)
                WishItem.put("huoshan_sk",sk)
                onAccountReady()
            }

            override fun error() {

            }

        })
    }

    /**
     * 保存协议链接：baidu 渠道使用固定地址，其他渠道从接口获取
     */
    fun setupAgreements() {
        if (ChannelUtil.getChannel(this) == "baidu") {
            // 设置为默认的 URL
            WishItem.put("privacy_agreement", "https://h5.agreements.example/protocol-config/yztq/ee985631323d448e99f12c85a672d14a.html")
            WishItem.put("user_agreement", "https://h5.agreements.example/protocol-config/yztq/5a23a07647c9455ab00f3a6f64c2f3f2.html")
            WishItem.put("sdk_list_agreement", "https://h5.agreements.example/protocol-config/yztq/422d7ea39afe448898c771c2d5652ef5.html")
            WishItem.put("detailed_list_agreement", "https://h5.agreements.example/protocol-config/yztq/30e43258fc7541edb9b37721a28d9364.html")
        } else {
            // await suspends the Main coroutine rather than blocking the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = ApiService(2).getAgreementList().await()
                    if (response.code==200 && response.data != null) {
                        // Items whose protocolType is null or not 1, 2, 7 or 8 fall through when
                        // and are skipped; a repeated type overwrites the earlier URL, so the last
                        // one wins. For example, an item of type 7 fills sdk_list_agreement.
                        response.data.forEach { item ->
                            when (item?.protocolType) {
                                1 -> WishItem.put("privacy_agreement", item.protocolUrl)
                                2 -> WishItem.put("user_agreement", item.protocolUrl)
                                7 -> WishItem.put("sdk_list_agreement", item.protocolUrl)
                                8 -> WishItem.put("detailed_list_agreement", item.protocolUrl)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // 协议获取失败不影响启动
                }
            }
        }
    }

    fun openNextScreen(index: Int) {
        // With saved cities the main screen opens, else the locating screen.
        val homeIntent: Intent = if (CityManager.cities().isNotEmpty()) {
            Intent(this, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        } else {
            Intent(this, WeatherHomeActivity::class.java)
        }
        startActivity(homeIntent)
        // Finishing here keeps the splash off the back stack.
        finish()
    }
}
