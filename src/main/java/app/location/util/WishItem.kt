/*
 * Every read and write fetches the "weather_prefs" SharedPreferences from the application again.
 * put picks the typed setter by the value's runtime type and saves with apply, which writes to
 * disk later while reads see the new value at once.
 */
package app.location.util

import android.content.Context
import com.app.base.BaseApplication

/**
 * The app's key-value store over SharedPreferences: flags, login token and phone, agreement links,
 * saved cities.
 */
object WishItem {
    private val prefs
        get() = BaseApplication.instance.getSharedPreferences("weather_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // Any other type, such as Float or an object, is stored as its toString text; null is
        // stored as a null string, which removes the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun putString(key: String, value: String?) = put(key, value)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun putBool(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun putLong(key: String, value: Long) = put(key, value)

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * A missing key reads as false; a key stored under another type throws ClassCastException.
     */
    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun getBool(key: String): Boolean = getBoolean(key)
}
