/*
 * A static entry point that returns at once and never touches the Application it is given.
 */
package toolkit.update.common

import android.app.Application

/**
 * Hook run when the default city's weather arrives. Updates are offered by the settings page's
 * version check, so there is nothing more to do here.
 */
object AppUpdater {
    @JvmStatic
    fun update(application: Application) {
    }
}
