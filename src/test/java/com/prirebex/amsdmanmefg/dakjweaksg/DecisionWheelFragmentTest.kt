/*
 * Hosts DecisionWheelFragment in a bare activity, then spins the wheel and edits its options
 * through the six-field Navigator dialog. The options label joins the six options with "  ·  ", so
 * splitting on that separator recovers the list. Changing the sixth field replaces the last
 * option.
 */
package com.prirebex.amsdmanmefg.dakjweaksg

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.feature.feature.input.input.input.Navigator
import com.qs.weather.cloudbranch.R
import com.widget.view.text.FormEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DecisionWheelFragmentTest {

    @Test
    fun wheelPicksOneOfItsOptionsAndTheDialogEditsThem() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DecisionWheelFragment()
        // commitNow attaches the fragment synchronously so requireView works right away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = { id: Int -> fragment.requireView().findViewById<TextView>(id) }
        val defaults = view(R.id.tv_wheel_options).text.split("  ·  ")
        assertEquals(6, defaults.size)
        view(R.id.tv_wheel_spin).performClick()
        // A spin always lands on one of the current options.
        assertTrue(view(R.id.tv_wheel_result).text.toString() in defaults)

        view(R.id.tv_wheel_edit).performClick()
        // The edit button opens the six-field Navigator dialog, whose last field holds the last
        // option.
        val dialog = ShadowDialog.getLatestDialog() as Navigator
        dialog.findViewById<FormEditText>(R.id.lmhb).text = "寿司"
        dialog.findViewById<TextView>(R.id.cair_uiuiews).performClick()
        // In this flow, confirming also closes the dialog.
        assertFalse(dialog.isShowing)
        assertEquals(defaults.dropLast(1) + "寿司", view(R.id.tv_wheel_options).text.split("  ·  "))
    }
}
