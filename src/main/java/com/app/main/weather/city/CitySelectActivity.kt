/*
 * Shows the cities saved in CityManager as a swipe list, where the user can pick, mark, delete and
 * reorder cities. It reports the outcome as a CityEvent posted on EventBus. Each post is queued on
 * the main-looper handler 100 ms ahead and followed at once by finish(), so the page starts
 * closing before the event goes out. The edit and done buttons swap the visibility of three header
 * icons, flip the adapter's edit flag and turn long-press drag on or off. Every list change is
 * written through CityManager first, and then refreshList reloads the adapter from it.
 */
package com.app.main.weather.city

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.ui.base.BaseActivity
import com.weatherdata.bean.City
import com.weatherdata.bean.CityEvent
import com.qs.weather.cloudbranch.R
import com.umeng.analytics.MobclickAgent
import com.weatherlogic.viewmodel.WeatherViewModel
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import java.util.Collections

import org.greenrobot.eventbus.EventBus

import app.location.util.CityManager
import app.location.util.ToastUtil
import app.location.util.ViewClicks
import app.location.util.WeatherHelper
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 城市选择页面：
 * 管理已保存的城市列表；支持拖动排序、删除等功能。
 * 选择城市后发送 CityEvent 事件。
 */
class CitySelectActivity : BaseActivity<WeatherViewModel>() {
    /**
     * Created on first use in initialize, which makes it the list's adapter before any callback
     * can reach it.
     */
    private val adapter: CityAdapter by lazy { CityAdapter() }
    // 记录是否已选中某个城市
    private var citySelected = false
    // 记录是否进入过编辑模式
    private var editMode = false
    // 主线程 Handler，用于延时执行任务
    private val handler = Handler(Looper.getMainLooper())
    //防止快速點擊，確保CityEvent只發一次
    private var pendingSelect = false

    override fun getLayoutId(): Int {
        return R.layout.activity_city_select
    }

    override fun initView() {
    }

    override fun createViewModel(): WeatherViewModel {
        return getViewModel()
    }

    override fun onInitData() {
    }

    /**
     * Queues an event only if edit mode was ever entered or no cities are saved; otherwise it just
     * finishes and posts nothing.
     */
    override fun onBackPressed() {
        val cities = CityManager.cities()
        // editMode is never reset by the done button, so a single visit to edit mode is enough to
        // make this true.
        val needFixDefaultSelect = editMode || cities.isEmpty()
        if (needFixDefaultSelect) {
            val defaultCity = cities.firstOrNull { it.isDefault }
            // Example: if a ribbon tap succeeded and the default city has id 5, city_select with 5
            // is sent. With no ribbon tap, no default city (always so for an empty list) or a
            // default id of 0, city_select_change with -1 is sent.
            if (citySelected && defaultCity != null && defaultCity.cityId != 0) {
                // 发送默认城市的选择事件
                handler.postDelayed({ postFirstCitySelect(defaultCity) }, 100)
            } else {
                // 发送城市选择变更事件
                handler.postDelayed({ postCitySelectChange() }, 100)
            }
        }
        // The delayed callback runs about 100 ms after this call, and onDestroy keeps it queued
        // because isFinishing is then true.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A page that is closing still delivers the event it queued before finish(); only a page
        // destroyed without finishing, as on rotation, clears every callback on this handler.
        if (!isFinishing) handler.removeCallbacksAndMessages(null)
    }

    // 刷新城市列表
    private fun refreshList() {
        // Reads the list from CityManager every time, so the rows show the stored state after a
        // select or delete, not the adapter's old copy.
        val cities = CityManager.cities()
        adapter.setCities(cities)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // 设置标题栏
        findViewById<LinearLayout>(R.id.ieia_qjuxter).let { WeatherHelper.setupHeader(this, it) }

        // 设置普通模式的按钮可见性
        findViewById<ImageView>(R.id.qvgezz).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tylyoq_wcier).visibility = View.VISIBLE
        // The done icon starts hidden. The edit and done handlers swap these three visibilities.
        findViewById<ImageView>(R.id.qerxozi_hghdudo).visibility = View.GONE

        // 设置列表
        findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).layoutManager = LinearLayoutManager(this)
        findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).adapter = adapter
        // Add and remove animations last 1000 ms each, so a deleted row fades out slowly after
        // refreshList.
        findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).itemAnimator = DefaultItemAnimator().apply {
            addDuration = 1000
            removeDuration = 1000
        }

        // 设置空列表占位视图
        adapter.setEmptyLayout(R.layout.empty_layout)

        // 注册内部控件点击事件
        adapter.setOnItemChildClick { adapter1, view, position ->
            val city = adapter1.data[position] as City
            // city is read from the adapter's data at the tapped position before the branch is
            // chosen.
            when (view.id) {
                R.id.ribbon -> {
                    // 选中该城市
                    if (CityManager.selectCity(city)) {
                        // This flag only matters later, in onBackPressed, when it picks between
                        // the default-city event and the change event.
                        citySelected = true
                        refreshList()
                    }
                }

                R.id.btn_delete -> {
                    // 定位城市和默认城市不能删除
                    if (city.isLocation) {
                        ToastUtil.show("不能删除定位城市")
                        return@setOnItemChildClick
                    }
                    if (city.isDefault) {
                        ToastUtil.show("不能删除默认城市")
                        return@setOnItemChildClick
                    }
                    // 至少保留一个城市
                    val listCities = CityManager.cities()
                    // Counts the stored list rather than the adapter rows, so the last remaining
                    // city can never be deleted.
                    if (listCities.size == 1) {
                        ToastUtil.show("城市不能为空")
                        return@setOnItemChildClick
                    }
                    // If deleteCity returns false, the list is not refreshed and the row stays.
                    if (CityManager.deleteCity(city)) {
                        refreshList()
                    }
                }

                R.id.parent -> {
                    // 禁止编辑模式下进行条目点击
                    if (adapter.isEditMode) {
                        return@setOnItemChildClick
                    }
                    // 防止快速點擊造成多次返回
                    if (pendingSelect) {
                        return@setOnItemChildClick
                    }
                    // Never cleared. Once set, every later row tap is ignored because the page is
                    // already finishing.
                    pendingSelect = true
                    handler.postDelayed(
                        {
                            // Posts the city captured at tap time, 100 ms after finish() below.
                            postCitySelect(city)
                        },
                        100
                    )
                    // 退出并关闭此页面
                    finish()
                }
            }
        }

        // 处理城市条目拖动排序
        findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).setOnItemMoveListener(object :
            OnItemMoveListener {
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?): Boolean {
                // Both holders are force-unwrapped, so a null holder throws here.
                val fromPosition = srcHolder!!.adapterPosition
                val toPosition = targetHolder!!.adapterPosition
                // 第一项不能参与拖拽排序
                if (fromPosition == 0 || toPosition == 0) {
                    return false
                }
                // The two entries swap places in the adapter's own list, then the whole reordered
                // list is saved, and only then is the row move announced.
                Collections.swap(adapter.data, fromPosition, toPosition)
                // 持久化排序
                CityManager.saveCities(adapter.data)
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
            }
        })

        // 返回按钮
        ViewClicks.bindClick(findViewById<ImageButton>(R.id.iriytgu_uqzyl), object : ViewClicks.Callback {
            override fun onClick() {
                // Runs the same logic as the system back key, including any queued event.
                onBackPressed()
            }
        })
        // 添加城市入口
        ViewClicks.bindClick(findViewById<LinearLayout>(R.id.xomk), object : ViewClicks.Callback {
            override fun onClick() {
                // Opens the add page with 1 and closes this one, so no CityEvent is queued on this
                // path.
                AddCityActivity.start(this@CitySelectActivity, 1)
                finish()
            }
        })
        // 添加城市按钮
        ViewClicks.bindClick(findViewById<ImageView>(R.id.qvgezz), object : ViewClicks.Callback {
            override fun onClick() {
                MobclickAgent.onEvent(this@CitySelectActivity, "wxtq_tjcs")
                AddCityActivity.start(this@CitySelectActivity, 1)
                finish()
            }
        })
        // 进入编辑模式
        ViewClicks.bindClick(findViewById<ImageView>(R.id.tylyoq_wcier), object : ViewClicks.Callback {
            override fun onClick() {
                MobclickAgent.onEvent(this@CitySelectActivity, "wxtq_bjcs")
                // Makes onBackPressed queue an event on leaving, even after the done button is
                // pressed.
                editMode = true
                adapter.isEditMode = true
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.qvgezz).visibility = View.GONE
                findViewById<ImageView>(R.id.tylyoq_wcier).visibility = View.GONE
                findViewById<ImageView>(R.id.qerxozi_hghdudo).visibility = View.VISIBLE
                // Long-press drag is on only while in edit mode.
                findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).setLongPressDragEnabled(true)
            }
        })
        // 完成编辑模式
        ViewClicks.bindClick(findViewById<ImageView>(R.id.qerxozi_hghdudo), object : ViewClicks.Callback {
            override fun onClick() {
                // Clears only the adapter flag and leaves editMode set.
                adapter.isEditMode = false
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.qvgezz).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tylyoq_wcier).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.qerxozi_hghdudo).visibility = View.GONE
                findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).setLongPressDragEnabled(false)
            }
        })
        // 顯示城市列表
        refreshList()
    }

    companion object {
        // 发送城市选择事件
        private fun postCitySelect(city: City) {
            // Sends the chosen city's id with the city_select tag.
            EventBus.getDefault().post(CityEvent(city.cityId, "city_select"))
        }
        // 发送城市选择变更事件
        private fun postCitySelectChange() {
            // -1 is sent in place of a city id, with the city_select_change tag.
            EventBus.getDefault().post(CityEvent(-1, "city_select_change"))
        }

        // 将默认城市作为选择结果发送
        private fun postFirstCitySelect(firstCity: City) {
            // Uses the same tag and payload shape as postCitySelect; it is only called from
            // onBackPressed with the default city.
            EventBus.getDefault().post(CityEvent(firstCity.cityId, "city_select"))
        }
    }
}
