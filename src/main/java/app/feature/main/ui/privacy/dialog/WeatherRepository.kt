/*
 * Builds and shows at once an AlertDialog that Back and outside touches cannot close. Its two
 * buttons report the user's choice to the callback. The dialog is returned, so the caller can also
 * dismiss it.
 */
package app.feature.main.ui.privacy.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * The privacy consent asked on first launch.
 */
object WeatherRepository {
    interface PrivacyCallback {
        fun onAccept()
        fun onReject()
    }

    @JvmStatic
    fun showPrivacyDialog(activity: Activity, callback: PrivacyCallback): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage("欢迎使用天气！请您阅读并同意《用户协议》和《隐私政策》，我们将据此为您提供天气、定位等服务。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> callback.onAccept() }
            .setNegativeButton("不同意") { _, _ -> callback.onReject() }
            .show()
}
