/*
 * The values are one Gson JSON array under "navigator_values". load gives null when nothing is
 * saved; otherwise it gives the array in saved order, at whatever length was saved.
 */
package app.ui.feature.feature.input.input.data

import app.location.util.WishItem
import com.google.gson.Gson

/**
 * Keeps the six values of the input dialog, in order, in the prefs store.
 */
object Saver {
    private const val KEY = "navigator_values"

    @JvmStatic
    fun save(values: Array<String>) = WishItem.put(KEY, Gson().toJson(values))

    @JvmStatic
    fun load(): Array<String>? = WishItem.getString(KEY)?.let { Gson().fromJson(it, Array<String>::class.java) }
}
