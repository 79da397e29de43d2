/*
 * Robolectric tests of the wish screens: WishSummaryFragment in a bare host activity shows the
 * stored count, and WishActivity lists stored wishes or an empty state. Clicks on either start
 * WishEditActivity, which the edit helper builds from the started intent and drives through its
 * SearchInputView dialog. Wishes are kept in PrefsHelper, which all the screens share, and the
 * tests pause and resume a screen so it reads them again.
 */
package com.prirebex.amsdmanmefg.wisajdag

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.local.wish.PrefsHelper
import app.data.local.wish.WishItem
import app.ui.data.data.SearchInputView.SearchInputView.SearchInputView.SearchInputView
import com.qs.weather.cloudbranch.R
import com.widget.view.text.FormEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WishTest {

    /** Runs the edit screen that a wish click started (confirm enabled only for a stored wish),
     * typing the text and confirming it. */
    private fun edit(from: AppCompatActivity, text: String) {
        // nextStartedActivity takes the intent off the shadow's queue, so the click that opens the
        // editor must come just before this call.
        val intent = shadowOf(from).nextStartedActivity
        val editor = Robolectric.buildActivity(WishEditActivity::class.java, intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as SearchInputView
        // A pre-filled text field means the editor was opened on a stored wish; a new wish starts
        // blank with confirm disabled, as the next assertion checks.
        val stored = dialog.findViewById<FormEditText>(R.id.zkgj).text.isNotEmpty()
        assertEquals(stored, dialog.findViewById<TextView>(R.id.cqlbiv_ddkgmyl).isEnabled)
        dialog.findViewById<FormEditText>(R.id.zkgj).text = text
        dialog.findViewById<TextView>(R.id.cqlbiv_ddkgmyl).performClick()
        // Drains posted work so the save and finish have run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(editor.isFinishing)
    }

    @Test
    fun addingAWishRaisesTheCountOnReturn() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = WishSummaryFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // A lambda, so each call reads the count text as it is at that moment.
        val count = { fragment.requireView().findViewById<TextView>(R.id.tytdi).text.toString() }
        assertEquals("0", count())

        fragment.requireView().findViewById<TextView>(R.id.idwy).performClick()
        edit(host.get(), "去看海")
        // Pausing and resuming the host makes the fragment read the wishes again after the editor
        // saved.
        host.pause().resume()
        assertEquals("1", count())
        assertEquals(listOf("去看海"), PrefsHelper.getWishItems().map { it.content })

        fragment.requireView().findViewById<View>(R.id.hiko).performClick()
        assertEquals(WishActivity::class.java.name, shadowOf(host.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun listShowsTheEmptyStateThenTheWishesAndEditsTheTappedOne() {
        val screen = Robolectric.buildActivity(WishActivity::class.java).setup()
        val list = screen.get().findViewById<RecyclerView>(R.id.paan)
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, screen.get().findViewById<View>(R.id.mvptad_dwez).visibility)

        PrefsHelper.saveWish(WishItem().apply { content = "学游泳" })
        PrefsHelper.saveWish(WishItem().apply { content = "读十本书" })
        screen.pause().resume()
        val fresh = screen.get().findViewById<RecyclerView>(R.id.paan)
        assertEquals(View.VISIBLE, fresh.visibility)
        assertEquals(View.GONE, screen.get().findViewById<View>(R.id.mvptad_dwez).visibility)
        // Without a measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition gives null.
        fresh.measure(0, 0)
        fresh.layout(0, 0, 1080, 1920)
        // Position 1 holds the second wish saved, so the list keeps save order.
        assertEquals("读十本书", (fresh.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text.toString())

        fresh.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        edit(screen.get(), "读二十本书")
        // The edit replaced the tapped wish in place rather than appending a new one.
        assertEquals(listOf("学游泳", "读二十本书"), PrefsHelper.getWishItems().map { it.content })
    }
}
