/*
 * Mutable, so Gson can fill it and PrefsHelper.saveWish can set the id it assigns.
 */
package app.data.local.wish

/**
 * One wish: its id (0 until it is first saved) and its text.
 */
class WishItem {
    var id: Long = 0
    var content: String? = null
}
