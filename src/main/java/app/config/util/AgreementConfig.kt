/*
 * Writes and reads the "agreement_switch" flag in the WishItem store, false until set; getInstance
 * returns the object itself.
 */
package app.config.util

import app.location.util.WishItem

/**
 * The settings page's switch, kept in the prefs store.
 */
object AgreementConfig {
    @JvmStatic
    fun getInstance() = this

    fun isAgreed(): Boolean = WishItem.getBoolean("agreement_switch")

    fun setAgreed(agreed: Boolean) = WishItem.put("agreement_switch", agreed)
}
