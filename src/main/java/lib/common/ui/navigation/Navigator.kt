/*
 * Starts the given activity class from another activity with an explicit Intent and no extras.
 */
package lib.common.ui.navigation

import android.app.Activity
import android.content.Intent

object Navigator {
    @JvmStatic
    fun start(activity: Activity, screen: Class<out Activity>) = activity.startActivity(Intent(activity, screen))
}
