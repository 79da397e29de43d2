/*
 * Tests the city list fragment over three saved cities with ids 1, 2 and 3, where row 0 is the
 * located city. `showList` seeds the cities and registers the test on EventBus so `onEvent`
 * collects every CityEvent. It then attaches the fragment and lays the list out so rows exist.
 * `unregister` removes the subscriber after each test, so events do not carry over between tests.
 * `click` taps a view inside a row and then advances the main looper 200 ms, so work posted by the
 * click runs before the asserts.
 */
package com.prirebex.amsdmanmefg.weather

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.location.util.CityManager
import com.qs.weather.cloudbranch.R
import com.weatherdata.bean.CityEvent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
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
import org.robolectric.util.ReflectionHelpers
import testing.saveThreeCities
import testing.savedIds
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CityListFragmentTest {

    /**
     * Tests compare this whole list, so any extra or missing event fails them.
     */
    private val events = mutableListOf<CityEvent>()
    private lateinit var list: SwipeRecyclerView
    private lateinit var fragment: CityListFragment

    @Subscribe
    fun onEvent(event: CityEvent) { events.add(event) }

    @Before
    fun showList() {
        saveThreeCities()
        EventBus.getDefault().register(this)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = CityListFragment.newInstance(null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        list = fragment.requireView().findViewById(R.id.carsvg_ykjs)
        // Without an explicit measure and layout the RecyclerView creates no view holders, and
        // `row` would hit a null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /**
     * Only positions bound by the latest layout have a holder, which is why tests lay the list out
     * again after the data changes.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun click(position: Int, id: Int) {
        row(position).findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun setDefaultMovesTheDefaultMark() {
        click(2, R.id.iv_set_default)
        // Marking row 2 as default clears the mark on the other cities, so exactly one city is
        // default.
        assertEquals(listOf(false, false, true), CityManager.cities().map { it.isDefault })
        // Laying out again rebinds the rows, so the selected state reflects the new default.
        list.layout(0, 0, 1080, 1920)
        assertTrue(row(2).findViewById<View>(R.id.iv_set_default).isSelected)
    }

    @Test
    fun selectingPostsTheCityOnce() {
        click(2, R.id.item_layout)
        click(1, R.id.item_layout)
        // The first tap posts code 3, which is the saved id of the third city, tagged
        // "city_select". The second tap on row 1 adds no event.
        assertEquals(listOf(3 to "city_select"), events.map { it.code to it.tag })
    }

    @Test
    fun deleteRefusesTheLocatedAndTheLastCity() {
        // Row 0 is refused with a toast because it is the located city.
        click(0, R.id.iv_delete)
        assertEquals("不能删除定位城市", ShadowToast.getTextOfLatestToast())
        click(2, R.id.iv_delete)
        // The delete button removes id 3 and posts no event, unlike the swipe delete.
        assertEquals(listOf(1, 2), savedIds())
        // Dropping the located city and reloading leaves one city, so the next delete hits the
        // last-city rule.
        CityManager.saveCities(CityManager.cities().drop(1))
        fragment.reload()
        list.layout(0, 0, 1080, 1920)
        click(0, R.id.iv_delete)
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(2), savedIds())
        // Neither the refused deletions nor the button deletion posted anything.
        assertTrue(events.isEmpty())
    }

    @Test
    fun swipeDeleteAlsoPostsAChange() {
        (row(2).findViewById<ViewGroup>(R.id.swipe_right)).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf(1, 2), savedIds())
        // A swipe delete posts code -1 tagged "city_select_change" instead of a select event.
        assertEquals(listOf(-1 to "city_select_change"), events.map { it.code to it.tag })
    }

    @Test
    fun dragSwapsRowsButNeverRowZeroAndSavesTheOrder() {
        assertTrue(list.isLongPressDragEnabled)
        // The move listener is read from the private `mItemTouchHelper` field by reflection, so
        // `onItemMove` can be called directly without simulating a drag.
        val mover = ReflectionHelpers.getField<DefaultItemTouchHelper>(list, "mItemTouchHelper").onItemMoveListener
        val holder = { position: Int -> list.findViewHolderForAdapterPosition(position) }
        // Moves from or onto position 0 are refused and leave the saved order 1, 2, 3 unchanged.
        assertFalse(mover.onItemMove(holder(0), holder(1)))
        assertFalse(mover.onItemMove(holder(2), holder(0)))
        assertEquals(listOf(1, 2, 3), savedIds())
        // Moving row 1 onto row 2 is accepted and saves the new order 1, 3, 2 at once.
        assertTrue(mover.onItemMove(holder(1), holder(2)))
        assertEquals(listOf(1, 3, 2), savedIds())
    }
}
