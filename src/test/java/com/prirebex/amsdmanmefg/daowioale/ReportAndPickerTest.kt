/*
 * Tests the report screen chain and the image picker. A fake MediaStore provider lists temporary
 * files that all contain PNG data, plus one duplicate path and one missing file. The picker keeps
 * only existing files with accepted extensions, each path once, and allows a single selection.
 * Next passes the chosen path to the edit screen that matches the picker's "type" extra.
 */
package com.prirebex.amsdmanmefg.daowioale

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.photo.editor.ui.edit.TypeOneActivity
import com.photo.editor.ui.edit.TypeThreeActivity
import com.photo.editor.ui.edit.TypeTwentyTwoActivity
import com.prirebex.amsdmanmefg.daowioale.lisajesmg.ReportActivity
import com.prirebex.amsdmanmefg.daowioale.picker.ImagePickActivity
import com.prirebex.amsdmanmefg.feedback.FeedbackActivity
import com.qs.weather.cloudbranch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Answers every MediaStore query with the DATA column filled from paths, ignoring the uri,
 * selection and sort order.
 */
class MediaProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object { var paths = listOf<String>() }
}

@RunWith(RobolectricTestRunner::class)
class ReportAndPickerTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun mediaStore() {
        // Registering under MediaStore.AUTHORITY routes the picker's media queries to the fake
        // provider.
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // Every file holds a 4×4 PNG, whatever its extension says.
        val existing = listOf("a.jpg", "b.PNG", "c.gif", "d.bmp", "e.txt").map { name ->
            folder.newFile(name).also { file ->
                file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.path
        }
        // A repeat of the first path and a path with no file behind it are added to test how the
        // picker filters them.
        MediaProvider.paths = existing + existing[0] + (folder.root.path + "/gone.jpeg")
    }

    private fun picker(type: Int) = Robolectric.buildActivity(
        ImagePickActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ImagePickActivity::class.java).putExtra("type", type)
    ).setup().get()

    /**
     * measure(0, 0) is an unspecified measure; the explicit layout that follows creates the view
     * holders.
     */
    private fun ImagePickActivity.cell(position: Int): View {
        val grid = findViewById<RecyclerView>(R.id.mevkoxe)
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun eachReportIconReachesThePickerOfItsType() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ReportFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Each of the four icons opens ReportActivity, whose first content child then opens the
        // picker. The type extras come out as 1, 3, 22 and 20.
        val types = listOf(R.id.awqrf, R.id.qvweymk, R.id.rugzdco_fqsecnw, R.id.imhuu).map { icon ->
            fragment.requireView().findViewById<View>(icon).performClick()
            val report = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            report.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0).performClick() }
            val pick = shadowOf(report).nextStartedActivity
            assertEquals(ImagePickActivity::class.java.name, pick.component!!.className)
            pick.getIntExtra("type", 0)
        }
        assertEquals(listOf(1, 3, 22, 20), types)

        // The complaint entry skips the picker and opens FeedbackActivity with jubao_type 11.
        fragment.requireView().findViewById<View>(R.id.nwttbkj_tqbfeak).performClick()
        val complaint = shadowOf(host).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, complaint.component!!.className)
        assertEquals(11, complaint.getIntExtra("jubao_type", 0))
    }

    @Test
    fun pickerListsExistingPicturesOnceAndKeepsOneSelection() {
        val activity = picker(1)
        val items = activity.getAdapter()!!.data.map { it.url.substringAfterLast('/') }
        // b.PNG is kept while c.gif and e.txt are not, so the check is by extension and ignores
        // case. The duplicate a.jpg and the missing gone.jpeg are both dropped.
        assertEquals(listOf("a.jpg", "b.PNG", "d.bmp"), items)

        activity.cell(0).performClick()
        activity.cell(2).performClick()
        // Selecting cell 2 clears cell 0, so at most one position is ever selected.
        assertEquals(listOf(2), activity.getSelectedPositions().keys.toList())
        assertTrue(activity.cell(2).findViewById<View>(R.id.xckokwz).isSelected)
        assertFalse(activity.cell(0).findViewById<View>(R.id.xckokwz).isSelected)
        // Tapping the selected cell again clears the selection.
        activity.cell(2).performClick()
        assertTrue(activity.getSelectedImagePaths().isEmpty())

        activity.findViewById<TextView>(R.id.vkfsnk).performClick()
        // Next with nothing selected shows a toast and keeps the picker open.
        assertEquals("未选择照片", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun nextOpensTheScreenOfTheTypeWithThePath() {
        val screens = mapOf(1 to TypeOneActivity::class.java, 3 to TypeThreeActivity::class.java,
            20 to TypeThreeActivity::class.java, 22 to TypeTwentyTwoActivity::class.java)
        for ((type, screen) in screens) {
            val activity = picker(type)
            // Cell 1 is b.PNG, which the imageUri extra must end with.
            activity.cell(1).performClick()
            activity.findViewById<TextView>(R.id.vkfsnk).performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            assertTrue(next.getStringExtra("imageUri")!!.endsWith("b.PNG"))
            assertTrue(activity.isFinishing)
            val shown = Robolectric.buildActivity(screen, next).setup().get()
            // The edit screen loads the passed image into android.R.id.icon.
            assertNotNull(shown.findViewById<ImageView>(android.R.id.icon).drawable)
        }
    }
}
