/*
 * Reads the "is_login" flag, which is false until set, and binds a toggle click. checkLogin calls
 * its action at once without checking anything. maskPhone returns a null number as empty text and
 * one shorter than 11 characters unchanged.
 */
package app.common.util

import android.app.Activity
import android.view.View
import app.location.util.WishItem

/**
 * Account helpers of the settings page.
 */
object Navigator {
    @JvmStatic
    fun isLogin(): Boolean = WishItem.getBoolean("is_login")

    /** Runs the action; the settings page wraps each of its actions in it. */
    @JvmStatic
    fun checkLogin(activity: Activity, action: () -> Unit) = action()

    @JvmStatic
    fun setToggle(view: View, onToggle: () -> Unit) = view.setOnClickListener { onToggle() }

    /** Hides the middle four digits: 13800138000 reads 138****8000. */
    @JvmStatic
    fun maskPhone(phone: String?): String =
        if (phone == null || phone.length < 11) phone.orEmpty() else phone.replaceRange(3, 7, "****")
}
