/*
 * Uses the application context, so callers need no activity; showToast is the same call as show.
 */
package app.location.util

import android.widget.Toast
import com.app.base.BaseApplication

/**
 * Short toasts on the application context.
 */
object ToastUtil {
    @JvmStatic
    fun show(message: String?) {
        Toast.makeText(BaseApplication.instance, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(message: String?) = show(message)
}
