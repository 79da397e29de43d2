/*
 * Tests the city list screen with three seeded cities: the first is the located city, the second
 * the default. EventBus events posted by the screen are collected as (code, tag) pairs. The
 * RecyclerView is measured and laid out by hand after each change so view holders exist for the
 * clicked positions. Some checks run only after the activity is torn down and the looper idled,
 * because that is when the expected event has been seen.
 */
package com.app.main.weather.city

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.location.util.CityManager
import com.qs.weather.cloudbranch.R
import com.weatherdata.bean.CityEvent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.saveThreeCities
import testing.savedIds
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CitySelectActivityTest {

    /**
     * Each CityEvent received, reduced to its code and tag.
     */
    private val events = mutableListOf<Pair<Int, String>>()
    private lateinit var controller: ActivityController<CitySelectActivity>
    private lateinit var activity: CitySelectActivity
    private lateinit var list: SwipeRecyclerView

    /**
     * Must stay public and annotated so EventBus finds it on register.
     */
    @Subscribe
    fun onEvent(event: CityEvent) { events.add(event.code to event.tag) }

    @Before
    fun open() {
        saveThreeCities()
        EventBus.getDefault().register(this)
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(CitySelectActivity::class.java).setup()
        activity = controller.get()
        list = activity.findViewById(R.id.carsvg_ykjs)
        layout()
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    private fun layout() {
        // Robolectric performs no layout pass here, so without an explicit 1080×1600 measure and
        // layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
    }

    private fun click(position: Int, id: Int) {
        // Relaying out after the click rebinds rows so later lookups see the changed state.
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        layout()
    }

    /**
     * Advances the main looper by 200 ms so that delayed posts run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun enterEditMode() {
        // The edit icon switches the list into edit mode.
        activity.findViewById<ImageView>(R.id.tylyoq_wcier).performClick()
        layout()
    }

    @Test
    fun ribbonChoosesTheDefaultAndBackReportsIt() {
        enterEditMode()
        // The ribbon on the third row makes that city the only default.
        click(2, R.id.ribbon)
        assertEquals(listOf(false, false, true), CityManager.cities().map { it.isDefault })
        activity.onBackPressed()
        controller.pause().stop().destroy()
        idle()
        // Exactly one event, code 3 with tag "city_select", reaches the subscriber.
        assertEquals(listOf(3 to "city_select"), events)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteRefusesTheLocatedTheDefaultAndTheLastCity() {
        // The located city (row 0) and the default city (row 1) refuse deletion with their own
        // toasts; only row 2 is removed, leaving ids 1 and 2.
        click(0, R.id.btn_delete)
        assertEquals("不能删除定位城市", ShadowToast.getTextOfLatestToast())
        click(1, R.id.btn_delete)
        assertEquals("不能删除默认城市", ShadowToast.getTextOfLatestToast())
        click(2, R.id.btn_delete)
        assertEquals(listOf(1, 2), savedIds())

        // Saving just the former default, with its flag cleared, leaves a single city; a fresh
        // activity then shows it at row 0.
        CityManager.saveCities(listOf(CityManager.cities()[1].apply { isDefault = false }))
        activity = Robolectric.buildActivity(CitySelectActivity::class.java).setup().get()
        list = activity.findViewById(R.id.carsvg_ykjs)
        layout()
        click(0, R.id.btn_delete)
        // Deleting the last remaining city is refused and the saved list stays unchanged.
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(2), savedIds())
    }

    @Test
    fun editModeShowsTheDeleteButtonsAndEnablesDragUntilDone() {
        // A lambda, so the row is fetched again after each layout rather than held as a stale
        // view.
        val row = { list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.btn_delete) }
        assertEquals(View.GONE, row().visibility)
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv_delete).visibility)
        enterEditMode()
        layout()
        assertEquals(View.VISIBLE, row().visibility)
        assertTrue(list.isLongPressDragEnabled)
        // In edit mode the done button replaces the edit icon.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.qerxozi_hghdudo).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tylyoq_wcier).visibility)

        activity.findViewById<View>(R.id.qerxozi_hghdudo).performClick()
        layout()
        assertEquals(View.GONE, row().visibility)
        assertFalse(list.isLongPressDragEnabled)
        activity.onBackPressed()
        idle()
        // Backing out after an edit session posts code -1 with tag "city_select_change".
        assertEquals(listOf(-1 to "city_select_change"), events)
    }

    @Test
    fun tappingACityOrItsNamePostsItOnceAndCloses() {
        // The first tap posts the city and closes the screen; the second tap adds no event, as the
        // single-entry list shows.
        click(2, R.id.item_layout)
        click(1, R.id.parent)
        controller.pause().stop().destroy()
        idle()
        assertEquals(listOf(3 to "city_select"), events)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backWithoutEditingPostsNothing() {
        activity.onBackPressed()
        idle()
        // With no tap and no edit, back posts nothing.
        assertTrue(events.isEmpty())
    }

    @Test
    fun addOpensTheChooserWhichSavesTheCityAndAsksForNewPages() {
        // The add button starts AddCityActivity and finishes this screen.
        activity.findViewById<View>(R.id.xomk).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AddCityActivity::class.java.name, started.component!!.className)
        assertTrue(activity.isFinishing)

        val add = Robolectric.buildActivity(AddCityActivity::class.java, started).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Choosing item 2 in the chooser dialog appends that city's id after the existing three
        // and posts the change event.
        dialog.listView.performItemClick(null, 2, 2)
        idle()
        assertEquals(listOf(1, 2, 3, 101280109), savedIds())
        assertEquals(listOf(-1 to "city_select_change"), events)
        assertTrue(add.isFinishing)
    }
}
