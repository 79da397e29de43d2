/*
 * Shows one weather page per saved city in a pager, with the city list in a side drawer and a
 * header whose title follows the page in view. buildPages copies CityManager's cities into cities
 * and builds a fresh adapter from that copy. syncPages rebuilds only when the ordered id list has
 * changed, and it runs when the drawer closes or a "city_select" event arrives. EventBus events
 * arrive on the main thread between initView's register and onDestroyView's unregister, and they
 * also switch pages and set the header's background.
 */
package com.prirebex.amsdmanmefg.weather

import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.location.util.CityManager
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseFragment
import com.qs.weather.cloudbranch.R
import com.weatherdata.bean.City
import com.weatherdata.bean.CityEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The weather tab: one page a saved city, the city list in a drawer, and a header that turns solid
 * once the page is scrolled down.
 */
class ForecastFragment : BaseFragment() {

    private var cities: List<City> = emptyList()
    /**
     * Both getters look the view up again on every access through requireView(), so they throw
     * when no view has been created yet or it has been destroyed.
     */
    private val pager get() = requireView().findViewById<ViewPager>(R.id.vp_weather_pages)
    private val drawer get() = requireView().findViewById<DrawerLayout>(R.id.dl_forecast)

    override fun getLayoutId() = R.layout.fragment_forecast

    override fun initView() {
        EventBus.getDefault().register(this)
        childFragmentManager.beginTransaction().replace(R.id.fl_city_drawer, CityListFragment.newInstance(drawer)).commit()
        requireView().findViewById<View>(R.id.iv_city_drawer).setOnClickListener {
            (childFragmentManager.findFragmentById(R.id.fl_city_drawer) as CityListFragment).reload()
            drawer.openDrawer(GravityCompat.START)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showTitle(position)
        })
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) = syncPages()
        })
        buildPages()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun buildPages() {
        cities = CityManager.cities()
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            // There is always at least one page: with no saved cities, page 0 is built with the
            // null city that getOrNull returns.
            override fun getCount() = maxOf(cities.size, 1)
            override fun getItem(position: Int): Fragment = WeatherFragment.newInstance(position, cities.getOrNull(position))
            override fun getItemPosition(page: Any) = POSITION_NONE
        }
        // indexOfFirst gives -1 when no city is the default, and maxOf turns that into page 0.
        pager.currentItem = maxOf(cities.indexOfFirst { it.isDefault }, 0)
        showTitle(pager.currentItem)
    }

    /** Rebuilds the pages when the saved cities were added, deleted or reordered. */
    private fun syncPages() {
        // The id lists are compared in order, so a reorder also rebuilds the pages, while changes
        // to other fields of the same cities do not.
        if (CityManager.cities().map { it.cityId } != cities.map { it.cityId }) buildPages()
    }

    private fun showTitle(position: Int) {
        val city = cities.getOrNull(position)
        // An empty list, or an index past its end, gives a null city and an empty title.
        requireView().findViewById<TextView>(R.id.tv_forecast_title).text = city?.district ?: city?.city ?: ""
    }

    /**
     * Null when the page in view has no WeatherFragment among the child fragments yet.
     */
    private fun currentPage() = childFragmentManager.fragments.filterIsInstance<WeatherFragment>().firstOrNull { it.pageIndex == pager.currentItem }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityEvent) {
        when (event.tag) {
            "city_select" -> {
                (childFragmentManager.findFragmentById(R.id.fl_city_drawer) as? CityListFragment)?.needsRefresh = false
                // Syncing first lets a city just added to CityManager be found in cities below; an
                // unknown id leaves the page as it is.
                syncPages()
                val position = cities.indexOfFirst { it.cityId == event.code }
                if (position >= 0) pager.currentItem = position
            }
            "city_select_change" -> buildPages()
            "scrollDown" -> setRefreshing(true)
            "scrollUp" -> setRefreshing(false)
        }
    }

    /** Reloads the weather of the page in view. */
    fun refreshCityWeather() {
        currentPage()?.refreshContent(true)
    }

    /** Puts the header back at y, the page keeping offset pixels below it. */
    fun setTopOffset(offset: Int, y: Int) {
        requireView().findViewById<View>(R.id.ll_forecast_header).translationY = y.toFloat()
    }

    // The names that the weather page's "top" event calls.
    fun scrollHeaderTo(offset: Int, y: Int) = setTopOffset(offset, y)

    fun setScrolledDown(scrolledDown: Boolean) = setRefreshing(scrolledDown)

    /** Marks the page as scrolled down (solid header) or back at its top (clear header). */
    fun setRefreshing(scrolledDown: Boolean) {
        requireView().findViewById<View>(R.id.ll_forecast_header).setBackgroundResource(if (scrolledDown) R.color.white else android.R.color.transparent)
    }
}
