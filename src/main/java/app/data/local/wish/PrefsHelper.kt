/*
 * The list is one Gson JSON array in the app.location.util.WishItem store, named in full because
 * of this package's WishItem. Each save reads the whole list, edits it and writes it all back.
 */
package app.data.local.wish

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The stored wishes, kept in the prefs store under "wish_items".
 */
object PrefsHelper {
    private const val KEY = "wish_items"

    @JvmStatic
    fun getWishItems(): MutableList<WishItem> {
        val json = app.location.util.WishItem.getString(KEY)
        if (json.isNullOrEmpty()) return ArrayList()
        return Gson().fromJson(json, object : TypeToken<MutableList<WishItem>>() {}.type)
    }

    /** Stores a new wish at the end, or replaces the stored one with the same id. */
    @JvmStatic
    fun saveWish(item: WishItem) {
        val items = getWishItems()
        if (item.id == 0L) {
            // New ids are the highest stored id plus one: stored ids 1, 2 and 5 give 6, and an
            // empty list gives 1.
            item.id = (items.maxOfOrNull { it.id } ?: 0) + 1
            items.add(item)
        } else {
            // An id that is not stored matches nothing, so the list is written back unchanged.
            items.replaceAll { if (it.id == item.id) item else it }
        }
        app.location.util.WishItem.put(KEY, Gson().toJson(items))
    }
}
