// The start command (README): runs the app's launcher activity under Robolectric, the app's host
// here, with the API server stand-in running and a located city set; goes through consent and
// leaves the visible text and a PNG of each screen it reaches in target/start/.
package start

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import java.io.File
import java.time.Duration

/**
 * NATIVE graphics mode has Robolectric draw with real rendering, so the saved PNGs show the
 * screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val out = File("target/start").apply { mkdirs() }
    /**
     * Counts captures so that file names sort in the order the screens were reached.
     */
    private var shot = 0

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Collects the non-blank text of shown TextViews depth-first; a view that is not shown drops
     * its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun record(name: String, root: View, heightMode: Int = View.MeasureSpec.EXACTLY) {
        // Width is fixed at 1080; height is exactly 1920, or at most 1920 when AT_MOST lets a
        // dialog take only its own height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, heightMode))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        // createBitmap rejects a zero size, hence at least 1 pixel per side.
        val bitmap = Bitmap.createBitmap(root.measuredWidth.coerceAtLeast(1), root.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // ++shot runs before formatting, giving names like 01-consent and 02-splash.
        val base = File(out, "%02d-%s".format(++shot, name))
        File("$base.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File("$base.txt").writeText(texts(root).joinToString("\n"))
        println("screen $base: " + texts(root).joinToString(" | "))
    }

    /**
     * Starts whatever activity the given one last started, found by class name and given the same
     * intent; fails if none was started.
     */
    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    @Test
    fun start() {
        val server = ApiServer().start()
        // A Beijing fix lets the locating screen succeed and move on to the main screen.
        System.setProperty("amap.fix", "北京市|北京市|朝阳区|110105")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        val consent = ShadowDialog.getLatestDialog() as Dialog
        record("consent", consent.window!!.decorView, View.MeasureSpec.AT_MOST)
        (consent as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(500)
        record("splash", splash.window.decorView)
        // Together with the 500 ms before it, this passes the splash timer.
        idle(3000)
        val locating = next(splash)
        record("locating", locating.window.decorView)
        idle(500)
        val home = next(locating)
        // Alternates looper time with short real sleeps, so server replies from other threads can
        // arrive and be handled before the shot.
        repeat(50) { idle(100); Thread.sleep(20) }
        record("home", home.window.decorView)
        server.stop()
    }
}
