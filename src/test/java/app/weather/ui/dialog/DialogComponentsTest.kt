/*
 * Exercises the app's dialogs and small view components inside a Robolectric-hosted
 * AppCompatActivity: confirm, cancel and close buttons, enabling rules for input fields, results
 * passed to listeners or saved in WishItem, and window settings. Each test shows a dialog, clicks
 * views found by their layout ids, then checks isShowing and the reported values. Fragment-based
 * dialogs need the main looper idled before their views exist.
 */
package app.weather.ui.dialog

import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.location.util.WishItem
import app.ui.data.data.SearchInputView.SearchInputView.SearchInputView.SearchInputView
import app.ui.feature.feature.input.input.input.Navigator
import app.weather.ui.item.ItemViewProvider
import com.prirebex.amsdmanmefg.PromptDialog
import com.prirebex.amsdmanmefg.waoklsfsg.adaoeisog.ImageBannerAdapter
import com.qs.weather.cloudbranch.R
import com.widget.view.text.FormEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogComponentsTest {

    /**
     * JUnit creates a new test instance per test, so each test gets a freshly set-up activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Runs every task posted to the main looper, such as pending fragment transactions or
     * dismissals.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun exitDialogFinishesTheHostActivity() {
        val dialog = ExitDialog(activity).apply { show() }
        // The confirm view both finishes the host activity and dismisses the dialog.
        dialog.findViewById<TextView>(R.id.omvyoqm).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun popupSheetCancelDismisses() {
        val dialog = PopupSheet(activity).apply { show() }
        dialog.findViewById<TextView>(R.id.txwtkhf).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun wheelPickerReportsThePickedValueOnConfirmAndDropsItOnCancel() {
        val values = mutableListOf<Int>()
        val listener = object : WheelPickerDialog.Navigator {
            override fun onPicked(picked: Int) { values.add(picked) }
        }
        val dialog = WheelPickerDialog(activity).apply { setListener(listener); show() }
        // Selecting index 1 and confirming reports the value 70 to the listener.
        dialog.selectItem(1)
        dialog.findViewById<TextView>(R.id.ohrnr).performClick()
        assertEquals(listOf(70), values)
        assertFalse(dialog.isShowing)

        val again = WheelPickerDialog(activity).apply { setListener(listener); show() }
        again.selectItem(0)
        // The cancel button closes the dialog without calling the listener, so the list still
        // holds only the first value.
        again.findViewById<TextView>(R.id.zfnez_dxmf).performClick()
        assertEquals(listOf(70), values)
        assertFalse(again.isShowing)
    }

    @Test
    fun centeredDialogIsCentredAndCannotBeCancelled() {
        val dialog = CenteredDialog(activity).apply { show() }
        // The back press is ignored; idling lets any posted dismissal run before the check.
        dialog.onBackPressed()
        idle()
        assertTrue(dialog.isShowing)
        assertEquals(Gravity.CENTER, dialog.window!!.attributes.gravity)
    }

    @Test
    fun searchInputConfirmsOnlyWithText() {
        val confirmed = mutableListOf<String>()
        val dialog = SearchInputView(activity, "上海").apply {
            setOnConfirmListener(object : SearchInputView.Navigator {
                override fun onTextConfirmed(text: String) { confirmed.add(text) }
            })
            show()
        }
        // The dialog is prefilled with the text it was constructed with.
        val input = dialog.findViewById<FormEditText>(R.id.zkgj)
        val confirm = dialog.findViewById<TextView>(R.id.cqlbiv_ddkgmyl)
        assertEquals("上海", input.text.toString())
        input.text = ""
        // An empty field disables confirm, and any text enables it again.
        assertFalse(confirm.isEnabled)
        input.text = "北京"
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        assertEquals(listOf("北京"), confirmed)
    }

    @Test
    fun sixFieldDialogSavesAllSixInOrderAndCloseOnlyDismisses() {
        var notified = 0
        // The six field ids in field order; index 3 is the fourth field, edited below.
        val ids = listOf(R.id.ltdjmm, R.id.wwamyd, R.id.yfid_cvkf, R.id.czppmf, R.id.neqwvob, R.id.lmhb)
        val dialog = Navigator(activity, arrayOf("a", "b", "c", "d", "e", "f")).apply {
            setOnNavigateListener(object : Navigator.OnNavigateListener {
                override fun onNavigate() { notified++ }
            })
            show()
        }
        val confirm = dialog.findViewById<TextView>(R.id.cair_uiuiews)
        dialog.findViewById<FormEditText>(ids[3]).text = ""
        assertFalse(confirm.isEnabled)
        dialog.findViewById<FormEditText>(ids[3]).text = "四"
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // Confirm saves all six values as a JSON array under "navigator_values", in field order,
        // with the edit in place.
        assertEquals("[\"a\",\"b\",\"c\",\"四\",\"e\",\"f\"]", WishItem.getString("navigator_values"))
        assertEquals(1, notified)
        // Confirm notifies the listener once but leaves the dialog open.
        assertTrue(dialog.isShowing)

        // The close icon only dismisses; the notify count stays at 1.
        dialog.findViewById<ImageView>(R.id.tqny_usticlf).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, notified)
    }

    @Test
    fun promptDialogShowsItsTitleOrTheLocationString() {
        // Without titleResId the title view falls back to the location string.
        PromptDialog().show(activity.supportFragmentManager, "fallback")
        val titled = PromptDialog().apply { titleResId = R.string.app_name }
        titled.show(activity.supportFragmentManager, "titled")
        // Idling commits both fragment transactions so their views exist for requireView.
        idle()
        val fallback = activity.supportFragmentManager.findFragmentByTag("fallback") as PromptDialog
        assertEquals(activity.getString(R.string.location), fallback.requireView().findViewById<TextView>(R.id.cpzdo_ybov).text)
        assertEquals(activity.getString(R.string.app_name), titled.requireView().findViewById<TextView>(R.id.cpzdo_ybov).text)
    }

    @Test
    fun bannerAdapterShowsEachDrawable() {
        val adapter = ImageBannerAdapter()
        // A freshly created holder has no drawable until it is bound.
        val holder = adapter.onCreateHolder(FrameLayout(activity), 0)
        assertNull(holder.imageView.drawable)
        adapter.onBindView(holder, R.mipmap.icon_logo, 0, 1)
        // createdFromResId shows the drawable was loaded from the bound resource id.
        assertEquals(R.mipmap.icon_logo, shadowOf(holder.imageView.drawable).createdFromResId)
    }

    @Test
    fun itemProviderNamesTheSlotsOfItsLayout() {
        val provider = ItemViewProvider()
        val holder = provider.createViewHolder(FrameLayout(activity))
        // Each slot accessor returns the view with its matching layout id.
        assertEquals(R.id.avewvxrr, provider.getHeaderView(holder).id)
        assertEquals(R.id.nsoxu, provider.getTitleView(holder).id)
        assertEquals(R.id.afiwe, provider.getActionView(holder).id)
        assertEquals(R.id.wxjqp, provider.getFooterView(holder).id)
    }
}
