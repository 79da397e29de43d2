/*
 * Locates the device when the screen opens, picks a city from the result and sends the user to the
 * main screen. setupViews registers this screen with EventBus and as an observer of the
 * LocationHelper singleton. It then calls onLocationEnabled, which shows the loading dialog,
 * raises needsLocationRefresh and restarts location. Each update reaches locationObserver. A
 * success goes to selectAddress, which posts a city_select event and opens the main screen; a
 * failure goes to refreshLocation, which shows a hint. onDestroy undoes both registrations and
 * drops pending handler posts.
 */
package com.prirebex.amsdmanmefg.weather

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.location.util.CityManager
import app.location.util.LocationHelper
import app.location.util.NetworkUtils
import app.location.util.ToastUtil
import app.location.util.ViewClicks
import app.location.util.WeatherHelper
import app.web.util.page.WebPageActivity
import com.qs.weather.cloudbranch.R
import com.prirebex.amsdmanmefg.HomeActivity as MainActivity
import com.app.ui.base.BaseActivity
import com.prirebex.amsdmanmefg.feedback.SettingsActivity
import com.app.main.weather.city.CityDialogHelper
import com.weatherapp.main.weather.city.dialog.LoadingDialog
import com.weatherapp.main.weather.city.dialog.LocationSettingsDialog
import com.weatherdata.bean.City
import com.weatherdata.bean.CityEvent
import com.weatherlogic.viewmodel.WeatherViewModel
import java.util.Observer
import lib.common.ui.navigation.Navigator
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 定位选城页面。
 * 通过观察 LocationHelper 的定位状态确定当前城市，成功后跳转主页；
 * 定位失败时提示用户开启网络或系统定位。
 */
class HomeActivity : BaseActivity<WeatherViewModel>() {
    /**
     * Gate for locationObserver: updates are ignored until onLocationEnabled sets this to true.
     */
    private var needsLocationRefresh = false
    private var loadingDialog: LoadingDialog? = null
    private var cities: List<City>? = null
    /**
     * Main-looper handler for the delayed city_select post; onDestroy clears everything queued on
     * it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 定位状态变化时，根据结果选择城市或提示失败。
    private val locationObserver = Observer { javaObservable, arg ->
        if (!needsLocationRefresh) return@Observer

        // The observable is taken to be the LocationHelper this observer is registered with in
        // setupViews; any other Observable would make the cast throw.
        val item = (javaObservable as LocationHelper).getLocationInfo()

        // Any state other than 1, including null, is handled as a failure through refreshLocation.
        if (item.state != null && item.state == 1) {
            val currentCity = CityManager.currentCity
            when (CityManager.resolveStatus(item)) {
                0 -> refreshLocation()
                1 -> {
                    // Prefers the district, then the city, else an empty string; with district
                    // null and city set, the city name is shown.
                    val name = item.district ?: item.city ?: ""
                    val isAuto = currentCity != null
                    selectAddress(name, isAuto)
                }
                2 -> loadingDialog?.updateState(2)
            }
        } else {
            refreshLocation()
        }
    }

    /**
     * Delivered on the main thread; only events tagged city_select act, saving CityManager's list
     * when non-null and opening the main screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityEvent) {
        if ("city_select" == event.tag) {
            Log.i("HomeFragment", "===" + event.code)
            // 重置后再把城市列表存入本地。
            cities = ArrayList()

            cities = CityManager.cities()
            // Nothing is saved when cities is null.
            cities?.let { CityManager.saveCities(it) }
            val intent = Intent(this, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        // 页面布局资源 id
        return R.layout.activity_locate
    }

    override fun onDataChanged() {}

    override fun setupViews(savedInstanceState: Bundle?) {
        // Registered first so onEvent can receive the city_select post; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        WeatherHelper.bind(this, findViewById<LinearLayout>(R.id.hvrnaj))
        ViewClicks.click(findViewById<LinearLayout>(R.id.nalk), object: ViewClicks.ClickListener {
            override fun onClick() {
                WebPageActivity.open(this@HomeActivity, "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
            }
        })

        ViewClicks.click(findViewById<ImageView>(R.id.kgxknd_zpgy), object: ViewClicks.ClickListener {
            override fun onClick() {
                Navigator.start(this@HomeActivity, SettingsActivity::class.java)
            }
        })

        ViewClicks.click(findViewById<LinearLayout>(R.id.hvrnaj), object: ViewClicks.ClickListener {
            override fun onClick() {
                CityDialogHelper.show(this@HomeActivity, 3)
            }
        })

        // 该按钮的点击不做任何处理。
        ViewClicks.click(findViewById<TextView>(R.id.verfab), EmptyCallback())

        // 监听定位状态变化。
        LocationHelper.getInstance().registerObserver(locationObserver)
        // The screen locates as soon as it opens.
        onLocationEnabled()
    }

    override fun createViewModel(): WeatherViewModel {
        return getViewModel()
    }

    // 定位成功后更新加载框，延迟广播城市选择事件并跳转主页。
    fun selectAddress(address: String, fromLocation: Boolean) {
        loadingDialog?.updateState(2, address)
        // The event is sent 100 ms later while navigateToMain runs at once, so the post fires only
        // if onDestroy has not cleared mainHandler within those 100 ms.
        mainHandler.postDelayed(this::postCitySelectEvent, 100)
        navigateToMain()
    }

    // 通过 EventBus 广播城市选择事件。
    private fun postCitySelectEvent() {
        EventBus.getDefault().post(CityEvent(1, "city_select"))
    }

    // 移除延迟任务，并注销 EventBus 与定位观察者。
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        // Pairs with registerObserver in setupViews, so locationObserver stops receiving updates
        // after destroy.
        LocationHelper.getInstance().deleteObserver(locationObserver)
    }

    // 打开主页并关闭当前页面。
    fun navigateToMain() {
        val intent = Intent(
            this,
            MainActivity::class.java
        )
        // CLEAR_TOP reuses an existing MainActivity in the task by clearing the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    // 系统定位开启后显示加载框并重新开始定位。
    fun onLocationEnabled() {
        showLoadingDialog()
        // Set before restartLocation so an update from the restart passes the gate in
        // locationObserver.
        needsLocationRefresh = true
        LocationHelper.getInstance().restartLocation()
    }

    // 定位失败时根据网络与系统定位状态提示用户，并更新加载框状态。
    fun refreshLocation() {
        // No network: asks for a connection. Network but GPS off: asks to enable location and
        // opens the settings dialog. Network and GPS on: reports failure. Every branch then moves
        // the loading dialog to state 3.
        if (NetworkUtils.isNetworkAvailable()) {
            if (isLocationEnabled()) {
                ToastUtil.show("定位失败")
            } else {
                ToastUtil.show("请打开系统定位开关")
                showLocationSettingsDialog()
            }
        } else {
            ToastUtil.show("请连接网络")
        }
        loadingDialog?.updateState(3)
    }

    // 系统定位关闭时弹出引导，提供跳转设置和切换手动选择的入口。
    fun showLocationSettingsDialog() {
        val dialog = LocationSettingsDialog()
        dialog.setListener(object : LocationSettingsDialog.Listener {
            override fun onOpenSettings() {
                // Request code 999 is matched in onActivityResult to retry location when the user
                // returns.
                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 999)
            }

            override fun onManualSelect() {
                ToastUtil.show("请手动选择城市")
            }
        })
        dialog.show(getSupportFragmentManager(), "")
    }

    // 从跳转系统设置回来时再次判断定位是否可用。
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, or GPS still off, leave the screen unchanged.
        if (requestCode == 999 && isLocationEnabled()) {
            onLocationEnabled()
        }
    }

    /**
     * 确认系统 GPS 定位是否已开启，以便判断需要弹出哪种提示。
     */
    fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider counts; network-based location being on still returns false.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false
        }
        return true
    }

    fun showLoadingDialog() {
        // One LoadingDialog is created lazily and reused, so updateState calls elsewhere reach the
        // shown instance; before the first call loadingDialog is null and those calls do nothing.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        loadingDialog?.show(getSupportFragmentManager(), "")
    }

}
