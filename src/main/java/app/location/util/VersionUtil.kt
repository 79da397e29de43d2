/*
 * Reads the installed version name from the package manager on every call, and gives empty text
 * when it is null.
 */
package app.location.util

import com.app.base.BaseApplication

object VersionUtil {
    @JvmStatic
    fun getVersionName(): String {
        val app = BaseApplication.instance
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }
}
