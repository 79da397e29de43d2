/*
 * Drives a settings screen: initView registers the activity on the default EventBus, shows a
 * banner, binds an agreement toggle and wires each row's click to a web page, another activity, a
 * remote version check or a dialog. Most row actions are passed to Navigator.checkLogin as a
 * lambda. updateLoginView repaints the phone label and logout button from Navigator.isLogin, both
 * during setup and whenever a LoginEvent arrives. Account cancellation and authorization
 * revocation share one ending: a dialog callback shows a toast and posts exitRunnable on the
 * main-thread handler, which clears stored values and exits through AppManager. onDestroy undoes
 * the registration, drops pending callbacks and cancels any running version check.
 */
package com.prirebex.amsdmanmefg.feedback

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.melvevo.aeujai.ConfigRequest
import com.melvevo.aeujai.LoginEvent
import com.melvevo.aeujai.VersionInfo
import com.google.gson.Gson
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseActivity2
import com.app.ui.login.LoginActivity
import com.qs.weather.cloudbranch.R
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.common.util.ConsentManager
import app.common.util.Navigator
import app.config.util.AgreementConfig
import app.dialog.util.ConfirmDialog
import app.dialog.util.RevokeDialog
import app.dialog.util.VersionDialog
import app.ads.util.BannerAdHelper
import app.location.util.AppInit
import app.location.util.AppManager
import app.location.util.ChannelUtil
import app.location.util.ViewClicks
import app.location.util.ToastUtil
import app.location.util.VersionComparator
import app.location.util.VersionUtil
import app.location.util.WishItem
import app.network.api.ApiService
import app.web.util.page.WebPageActivity

class SettingsActivity : BaseActivity2() {

    /**
     * Holds the coroutine of the latest version check so onDestroy can cancel it; each new click
     * overwrites it with the newer job.
     */
    private var versionCheckJob: Job? = null
    /**
     * Replaced with a new dialog each time a check finds a newer version.
     */
    private var versionDialog: VersionDialog? = null

    /**
     * The three dialogs are created lazily on first use and then reused for later clicks.
     */
    private var revokeDialog: RevokeDialog? = null
    private var cancelDialog: ConfirmDialog? = null
    private var confirmDialog: ConfirmDialog? = null

    /**
     * Bound to the main looper, so exitRunnable runs on the UI thread; both exitApp and onDestroy
     * clear its queue.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A single shared instance lets removeCallbacksAndMessages(null) drop a pending exit,
     * whichever dialog posted it.
     */
    private val exitRunnable = Runnable {
        exitApp()
    }

    // 布局资源 ID
    override fun getLayoutResId(): Int {
        return R.layout.activity_settings
    }

    /**
     * Clears pending handler work first, then resets the stored 'permission' and 'city_manager'
     * values and withdraws consent, so these resets happen before AppManager is asked to exit.
     */
    private fun exitApp() {
        handler.removeCallbacksAndMessages(null)
        WishItem.putLong("permission", 0L)
        WishItem.put("city_manager", "")
        ConsentManager.setConsent(false)
        AppManager.instance.exitApp()
    }

    // 关闭按钮
    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Unregistering pairs with the register call in initView, so EventBus stops delivering
     * LoginEvent to this destroyed activity. Removing handler callbacks also drops a pending
     * exitRunnable, so leaving the screen within the 3 s window cancels the automatic exit.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        versionCheckJob?.cancel()
    }

    /**
     * Delivered on the main thread, so updateLoginView can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        updateLoginView()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.kakzgv).setOnClickListener { onCloseClick(it) }
    }

    fun showCancelDialog() {
        // The dialog is built once, but setListener is called again on every show.
        if (cancelDialog == null) cancelDialog = ConfirmDialog(this, 1)
        cancelDialog?.setListener {
            Toast.makeText(this, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
            // The exit runs 3000 ms later, matching the 3 s stated in the toast text.
            handler.postDelayed(exitRunnable, 3000)
        }
        cancelDialog?.show()
    }

    override fun initView(savedInstanceState: Bundle?) {
        WishItem.put("isFirst", true)
        WishItem.put("isFirst1", true)
        // Must come before any LoginEvent is posted for onEvent to receive it; onDestroy undoes
        // it.
        EventBus.getDefault().register(this)
        AppInit.init()

        val adContainer = findViewById<RelativeLayout>(R.id.hreko_mkpnh)
        BannerAdHelper.showBanner(this, adContainer)
        findViewById<RelativeLayout>(R.id.zmera_itzy).visibility = View.GONE
        // 初始化登录状态视图
        initLoginView()

        // The selected state mirrors AgreementConfig: it is read here, and each tap flips the view
        // and writes the new value back. Example: stored true shows selected; a tap makes the view
        // unselected and stores false. The flip sits outside the checkLogin lambda, so it does not
        // wait on that lambda being run.
        findViewById<ImageButton>(R.id.gbwprfj_ceui).isSelected = AgreementConfig.getInstance().isAgreed()
        Navigator.setToggle(findViewById<ImageButton>(R.id.gbwprfj_ceui)) {
            Navigator.checkLogin(this) {}
            findViewById<ImageButton>(R.id.gbwprfj_ceui).isSelected =
                !findViewById<ImageButton>(R.id.gbwprfj_ceui).isSelected
            AgreementConfig.getInstance().setAgreed(findViewById<ImageButton>(R.id.gbwprfj_ceui).isSelected)
        }

        //隐私协议
        ViewClicks.onClick(findViewById<RelativeLayout>(R.id.umrs_ksiln), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "ysxy")
                Navigator.checkLogin(this@SettingsActivity) {
                    WebPageActivity.openWeb(this@SettingsActivity, "privacy_agreement", "隐私协议")
                }
            }
        })
        //消息页
        ViewClicks.onClick(findViewById<RelativeLayout>(R.id.bnlczuw), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                Navigator.checkLogin(this@SettingsActivity) {
                    startActivity(Intent(this@SettingsActivity, MessageActivity::class.java))
                }
            }
        })

        //备案
        ViewClicks.onClick(findViewById<LinearLayout>(R.id.nalk), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                // This is the only row in initView whose action is not passed to
                // Navigator.checkLogin. It opens a fixed address rather than a page key.
                WebPageActivity.openUrl(this@SettingsActivity, "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
            }
        })
        //版本更新
        ViewClicks.onClick(findViewById<RelativeLayout>(R.id.jgavgjx), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                Navigator.checkLogin(this@SettingsActivity) {
                    // The request carries a fixed source, this build's channel name and the config
                    // key; the server's reply decides whether an update dialog appears.
                    val request =  ConfigRequest().apply{
                        appSource = "yztq"
                        channelName = ChannelUtil.getChannelName(this@SettingsActivity)
                        configKey = "version_message_info"
                    }

                    // Launched on Dispatchers.Main, so the code after the suspend getConfig call,
                    // including the dialog or toast, runs on the UI thread. The job is stored for
                    // onDestroy to cancel.
                    versionCheckJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val response = ApiService(2).getConfig(
                                request
                            )
                            // Every path that does not end in a dialog shows the same 'already
                            // latest' toast. These paths are a non-200 code, null data, an empty
                            // configValue, a status other than 1, no newer version, or any
                            // exception, including a Gson parse failure.
                            if (response.code == 200 && response.data != null) {
                                val configItem = response.data
                                if (!configItem.configValue.isNullOrEmpty()) {
                                    val versionInfo = Gson().fromJson(
                                        configItem.configValue, VersionInfo::class.java
                                    )
                                    if (configItem.status == 1) {
                                        // A null versionInfo or versionId ends the coroutine
                                        // without any toast.
                                        val newVersion = versionInfo?.versionId ?: return@launch
                                        val curVersion = VersionUtil.getVersionName()
                                        // hasNewVersion compares the installed version name with
                                        // the server's versionId. Only a true result builds the
                                        // dialog from the four config fields.
                                        if (VersionComparator.hasNewVersion(curVersion, newVersion)) {
                                            versionDialog = VersionDialog(
                                                this@SettingsActivity,
                                                versionInfo.versionId!!,
                                                versionInfo.versionBody!!,
                                                versionInfo.downloadUrl!!,
                                                versionInfo.mustUpdate!!
                                            )
                                            versionDialog?.show()
                                        } else {
                                            ToastUtil.show("您已是最新版本")
                                        }
                                    } else {
                                        ToastUtil.show("您已是最新版本")
                                    }
                                } else {
                                    ToastUtil.show("您已是最新版本")
                                }
                            } else {
                                ToastUtil.show("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            ToastUtil.show("您已是最新版本")
                        }
                    }
                }
            }
        })

        ViewClicks.onClick(findViewById<RelativeLayout>(R.id.leafgdc), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                Navigator.checkLogin(this@SettingsActivity) {
                    startActivity(Intent(this@SettingsActivity, SettingsDetailActivity::class.java))
                }
            }
        })
        //用户协议
        ViewClicks.onClickDebounced(findViewById<RelativeLayout>(R.id.viny_tgyejwv), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "yhxy")
                Navigator.checkLogin(this@SettingsActivity) {
                    WebPageActivity.openWeb(this@SettingsActivity, "user_agreement", "用户协议")
                }
            }
        }, 1L)
        //第三方SDK列表
        ViewClicks.onClick(findViewById<RelativeLayout>(R.id.hycoj_pevzkjg), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                Navigator.checkLogin(this@SettingsActivity) {
                    WebPageActivity.openWeb(
                        this@SettingsActivity,
                        "sdk_list_agreement",
                        "第三方SDK列表"
                    )
                }
            }
        })
        //收集个人信息明示清单
        ViewClicks.onClick(findViewById<RelativeLayout>(R.id.yjypd), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                Navigator.checkLogin(this@SettingsActivity) {
                    WebPageActivity.openWeb(this@SettingsActivity, "detailed_list_agreement", "收集个人信息明示清单")
                }
            }
        })
        //注销账号
        ViewClicks.onClick(findViewById<RelativeLayout>(R.id.dkpru_kofzq), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                Navigator.checkLogin(this@SettingsActivity) {
                    // Cancellation takes two steps: confirming confirmDialog opens cancelDialog
                    // through showCancelDialog, and only confirming that second dialog schedules
                    // the exit.
                    if (confirmDialog == null) confirmDialog =
                        ConfirmDialog(this@SettingsActivity, 0)
                    confirmDialog?.setListener { showCancelDialog() }
                    confirmDialog?.show()
                }
            }
        })
        //一键清除所有授权
        ViewClicks.onClick(findViewById<RelativeLayout>(R.id.iboohzh_ocrzoud), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                Navigator.checkLogin(this@SettingsActivity) {
                    // Revocation follows the same exit path as account cancellation: a toast, then
                    // exitRunnable after 3000 ms.
                    if (revokeDialog == null) revokeDialog = RevokeDialog(this@SettingsActivity)
                    revokeDialog?.setListener {
                        Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        handler.postDelayed(exitRunnable, 3000)
                    }
                    revokeDialog?.show()
                }
            }
        })
    }

    /**
     * 登录模块相关
     */
    fun initLoginView() {
        // 设置登录状态
        updateLoginView()

        // 推出登录
        ViewClicks.onClick(findViewById<AppCompatTextView>(R.id.rwlcbj), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                Navigator.checkLogin(this@SettingsActivity) { // 退出登录
                    // Logging out clears the stored flag, token and phone, then repaints right
                    // away, without waiting for a LoginEvent.
                    WishItem.put("is_login", false)
                    WishItem.put("login_token", "")
                    WishItem.put("login_phone", "")
                    updateLoginView()
                }
            }
        })

        ViewClicks.onClick(findViewById<AppCompatImageView>(R.id.gryox_auqobhf), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                // While logged in, a tap on the avatar does nothing here. Otherwise LoginActivity
                // starts with request code 100.
                if (!Navigator.isLogin()) { // 去登录
                    Navigator.checkLogin(this@SettingsActivity) { startActivityForResult(
                        Intent(
                            this@SettingsActivity,
                            LoginActivity::class.java
                        ), 100
                    ) }
                }
            }
        })
    }

    /**
     * When logged in, shows the logout button and replaces the label with Navigator.maskPhone of
     * the stored phone, but only if that phone is non-null and non-empty; otherwise the label
     * keeps its previous text. When logged out, resets the label to the prompt text and hides the
     * logout button.
     */
    private fun updateLoginView() {
        if (Navigator.isLogin()) { // 已登录，显示手机号
            findViewById<AppCompatTextView>(R.id.rwlcbj).visibility = View.VISIBLE
            WishItem.getString("login_phone")?.let {
                if (it.isNotEmpty()) {
                    findViewById<TextView>(R.id.xfrggvz).text = Navigator.maskPhone(WishItem.getString("login_phone"))
                }
            }
        } else { // 未登录，显示默认文本
            findViewById<TextView>(R.id.xfrggvz).text = "点击头像登录"
            findViewById<AppCompatTextView>(R.id.rwlcbj).visibility = View.GONE
        }
    }
}
