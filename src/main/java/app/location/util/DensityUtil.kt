/*
 * dp rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5
 * plus 0.5, so 28. width reads the activity's own resources.
 */
package app.location.util

import android.app.Activity
import com.app.base.BaseApplication

/**
 * Converts dp to pixels and reads the screen width.
 */
object DensityUtil {
    @JvmStatic
    fun dp(value: Float): Int = (value * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(value: Float): Int = dp(value)

    @JvmStatic
    fun width(activity: Activity): Int = activity.resources.displayMetrics.widthPixels
}
