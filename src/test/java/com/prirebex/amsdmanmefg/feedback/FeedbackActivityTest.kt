/*
 * Drives the feedback screen under Robolectric against the `server` inherited from ServerTest.
 * Each test builds the activity with `open`, types into its two text fields with `fill` and clicks
 * views by id. It then checks the latest toast, whether the activity is finishing, and what the
 * server recorded in `server.feedback`. It also checks the title chosen by the `"jubao_type"`
 * extra and the copy action of the contact dialog.
 */
package com.prirebex.amsdmanmefg.feedback

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.qs.weather.cloudbranch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.ServerTest
import testing.awaitUntil

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest : ServerTest() {

    /**
     * Passes `"jubao_type"` (0 by default) and runs `setup`, so the activity is resumed before any
     * view is looked up. The title test shows 11 gives the complaint title and 0 the feedback
     * title.
     */
    private fun open(type: Int = 0) = Robolectric.buildActivity(
        FeedbackActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java).putExtra("jubao_type", type)
    ).setup().get()

    /**
     * Both fields are replaced on every call, so a second `fill` in one test overwrites the
     * earlier input rather than adding to it.
     */
    private fun FeedbackActivity.fill(content: String, phone: String) {
        findViewById<EditText>(R.id.pbzo_hwirfyz).setText(content)
        findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).setText(phone)
    }

    @Test
    fun submittedFeedbackReachesTheServerAndClosesWithItsMessage() {
        val activity = open()
        // This radio choice is the one the test ties to the recorded `feedbackType` of 99.
        activity.findViewById<RadioButton>(R.id.jreddvz_wqnfiey).performClick()
        // The surrounding spaces are deliberate: the server must receive the content trimmed.
        activity.fill("  定位不准  ", "13800138000")
        activity.findViewById<TextView>(R.id.lhpyq_xbdg).performClick()
        // Submission completes asynchronously, so the toast and the server log are read only once
        // the activity is finishing.
        awaitUntil { activity.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        val sent = server.feedback.last()
        assertEquals(99, sent["feedbackType"].asInt)
        assertEquals("定位不准", sent["content"].asString)
    }

    @Test
    fun phoneAndContentChecksStopTheSubmission() {
        val activity = open()
        // A seven-digit number fails the phone check even though the content is filled, so the
        // phone rule is applied on its own.
        activity.fill("内容", "1380013")
        activity.findViewById<TextView>(R.id.lhpyq_xbdg).performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // Content of only spaces with a valid phone hits the empty check, so whitespace-only
        // content counts as empty.
        activity.fill("   ", "13800138000")
        activity.findViewById<TextView>(R.id.lhpyq_xbdg).performClick()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Neither rejected attempt may reach the server, so no recorded entry has blank content.
        assertTrue(server.feedback.none { it["content"].asString.isBlank() })
    }

    @Test
    fun complaintTitleAndTheContactDialogCopiesTheNumber() {
        assertEquals("投诉举报", open(11).findViewById<TextView>(R.id.zgko).text.toString())
        val activity = open()
        assertEquals("意见反馈", activity.findViewById<TextView>(R.id.zgko).text.toString())
        activity.findViewById<TextView>(R.id.svmafi).performClick()
        // The contact dialog is fetched as the latest shown dialog. Clicking this view must put
        // the number on the clipboard and show the copy toast.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.smikel).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("100200300", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }
}
