/*
 * Shows the saved cities in a swipeable, drag-sortable list, presumably inside a navigation drawer
 * whose DrawerLayout is handed in by the factory. Row taps and swipe-menu taps go through
 * CityManager to change the default city or delete one, then re-read the list with
 * refreshCityList. Selecting a city and deleting through the swipe menu notify other screens by
 * posting a CityEvent on EventBus after a 100 ms delay on the main-thread handler. Row dragging
 * writes each swap back through CityManager.saveCities. initView must run once the view exists,
 * because setupRecyclerView looks up views with requireView.
 */
package com.prirebex.amsdmanmefg.weather

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.weatherdata.bean.City
import com.weatherdata.bean.CityEvent
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseFragment
import com.app.main.weather.city.CityAdapter
import com.app.main.weather.city.CityDialogHelper
import com.qs.weather.cloudbranch.R
import com.umeng.analytics.MobclickAgent
import com.ui.widget.SpaceItemDecoration
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.EventBus
import java.util.Collections
import app.location.util.CityManager
import app.location.util.ViewClicks
import app.location.util.DensityUtil
import app.location.util.ToastUtil
import app.ads.util.BannerAdHelper
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener

class CityListFragment : BaseFragment() {

    /**
     * Public so code outside this fragment can clear it; inside this fragment it is only ever set
     * to true.
     */
    var needsRefresh = false
    private var cityDeleted = false
    var pendingFlag: Boolean? = false

    /**
     * Each instance holds the DrawerLayout that newInstance gave it.
     */
    private var drawerLayout: DrawerLayout? = null

    /**
     * Only newInstance sets drawerLayout, so a fragment built with the plain constructor has a
     * null drawer and every closeDrawers call below is skipped by the safe call.
     */
    companion object Factory {
        fun newInstance(layout: DrawerLayout?): CityListFragment {
            return CityListFragment().apply { drawerLayout = layout }
        }
    }


    /**
     * Lazy and kept for the fragment's life, so reload reattaches the same adapter instead of
     * building a new one.
     */
    private val adapter: CityAdapter by lazy { CityAdapter() }

    /**
     * Runs the delayed EventBus posts on the main thread; onDestroyView drops whatever is still
     * queued.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Receives child-view clicks from the adapter; position indexes adapter.data, and each entry
     * is cast to City.
     */
    private fun onCityItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val city: City = adapter.data[position] as City
        when (view.id) {
            // The list is re-read only when setDefault returns true.
            R.id.iv_set_default -> if (CityManager.setDefault(city)) {
                cityDeleted = true
                refreshCityList()
            }

            // The selection runs in the callback passed to showAd, and is dropped while the
            // adapter reports isLoading.
            R.id.item_layout -> BannerAdHelper.showAd(requireActivity()) {
                if (this@CityListFragment.adapter.isLoading) {
                    return@showAd
                }
                // Once needsRefresh is set, later taps are ignored until the weather tab acts on the
                // selection and clears it, so each selection is posted once.
                if (needsRefresh) {
                    return@showAd
                }
                needsRefresh = true
                // closeDrawers runs at once, and the select event follows about 100 ms later.
                handler.postDelayed({
                    EventBus.getDefault()
                        .post(CityEvent(city.cityId, "city_select"))
                    }, 100)
                drawerLayout?.closeDrawers()
            }

            R.id.iv_delete -> {
                // The location city cannot be deleted, nor the last remaining one: with a single
                // city, size is 1 and deletion stops at the toast.
                if (city.isLocation) {
                    ToastUtil.show("不能删除定位城市")
                    return
                }
                if (CityManager.cities().size == 1) {
                    ToastUtil.show("城市不能为空")
                    return
                }
                if (CityManager.deleteCity(city)) {
                    refreshCityList()
                }
            }

            else -> {}
        }
    }

    override fun onItemReleased() {

    }

    /**
     * Swipe-menu delete, with the same guards as the row delete. It also logs an analytics event
     * and posts city_select_change with id -1. The menu is closed first, so the row slides back
     * even when deletion is refused.
     */
    private fun onMenuItemClick(closeable: SwipeMenuBridge, menuPosition: Int) {
        closeable.closeMenu()
        val city: City = adapter.data[menuPosition] as City
        if (city.isLocation) {
            ToastUtil.show("不能删除定位城市")
            return
        }
        if (CityManager.cities().size == 1) {
            ToastUtil.show("城市不能为空")
            return
        }
        if (CityManager.deleteCity(city)) {
            MobclickAgent.onEvent(activity, "deleteBill")
            refreshCityList()
            handler.postDelayed({
                EventBus.getDefault().post(CityEvent(-1, "city_select_change"))
            }, 100)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_back

    /**
     * Prevents queued EventBus posts from firing after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initView() {
        requireView().findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs)
            .addItemDecoration(SpaceItemDecoration(DensityUtil.dp(8f)))
        setupRecyclerView()

    }

    /**
     * Called by initView and by reload. The item decoration is added only in initView, so a reload
     * does not stack another 8 dp spacing.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).adapter = null
        requireView().findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs)
            .setSwipeMenuCreator { leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int ->
                createSwipeMenu(
                    leftMenu,
                    rightMenu,
                    viewType
                )
            }

        // set item menu click
        requireView().findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).setOnItemMenuClickListener { closeable: SwipeMenuBridge, menuPosition: Int ->
            onMenuItemClick(closeable, menuPosition)
        }

        requireView().findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).adapter = adapter

        // Slows add and remove animations to one second each.
        val animator = DefaultItemAnimator()
        animator.addDuration = 1000L
        animator.removeDuration = 1000L
        requireView().findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).itemAnimator = animator
        requireView().findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).isLongPressDragEnabled = true

        // With isUseEmpty false, the include_failure empty layout set below is registered but not
        // shown.
        adapter.isUseEmpty = false
        adapter.notifyDataSetChanged()
        adapter.setEmptyView(R.layout.include_failure)
        adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onCityItemClick(
                adapter,
                view,
                position
            )
        }

        // The first item cannot be moved, nor can another item take its place
        requireView().findViewById<SwipeRecyclerView>(R.id.carsvg_ykjs).setOnItemMoveListener(object :
            OnItemMoveListener {
            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder?,
                targetHolder: RecyclerView.ViewHolder?
            ): Boolean {
                // Each call swaps only the two positions it is given, so a drag across several
                // rows is stored as a chain of single swaps, each written to CityManager.
                val fromPosition = srcHolder!!.adapterPosition
                val toPosition = targetHolder!!.adapterPosition
                if (fromPosition == 0 || toPosition == 0) {
                    return false
                }
                Collections.swap(adapter.data, fromPosition, toPosition)
                // Saved before notifyItemMoved, so the stored order already matches what the row
                // animation shows.
                CityManager.saveCities(adapter.data)
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {}
        })



        // The add button goes through showAd as well, then closes the drawer and opens the city
        // dialog with argument 1.
        val add: ImageView = requireView().findViewById(R.id.qvgezz)

        ViewClicks.setOnClick(add, object : ViewClicks.OnClickListener {
            override fun onClick() {
                BannerAdHelper.showAd(requireActivity()) {
                    MobclickAgent.onEvent(requireContext(), "wxtq_tjcs")
                    drawerLayout?.closeDrawers()
                    CityDialogHelper.show(requireContext(), 1)
                }
            }
        })

        // Loads data last, after the listeners and the animator are in place.
        refreshCityList()
    }


    /**
     * Every row, whatever its viewType, gets one delete button in the right menu, 50 dp wide and
     * the full row height.
     */
    private fun createSwipeMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int) {
        val deleteItem = SwipeMenuItem(activity)
        deleteItem.setBackground(R.drawable.shape_delete_item_delete_all)
        deleteItem.setText("删除")
        deleteItem.setTextSize(12)
        deleteItem.setTextTypeface(Typeface.DEFAULT_BOLD)
        deleteItem.setTextColor(resources.getColor(R.color.white))
        deleteItem.setWidth(DensityUtil.dp(50f))
        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu!!.addMenuItem(deleteItem)
    }


    /**
     * Replaces the adapter's data with whatever CityManager.cities() returns now. Drag swaps act
     * on that same adapter.data list.
     */
    private fun refreshCityList() {
        val cities = CityManager.cities()
        adapter.setNewData(cities)
    }

    /**
     * Repeats the full list setup, including the data reload, without adding another decoration.
     */
    fun reload() {
        setupRecyclerView()
    }
}
