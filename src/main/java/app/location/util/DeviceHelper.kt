/*
 * The first call stores a random UUID and later calls read it back, so the id lasts until the
 * app's data is cleared.
 */
package app.location.util

import java.util.UUID

/**
 * This install's device id: made once and kept in the prefs store.
 */
object DeviceHelper {
    @JvmStatic
    fun getDeviceId(): String =
        WishItem.getString("device_id") ?: UUID.randomUUID().toString().also { WishItem.put("device_id", it) }

    @JvmStatic
    fun getUniqueDeviceId(): String = getDeviceId()
}
