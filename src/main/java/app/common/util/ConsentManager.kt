/*
 * Writes and reads one flag under "privacy_consent" in the WishItem store; setAgreed is
 * setConsent, and isAgreed gives false until the flag is first written.
 */
package app.common.util

import app.location.util.WishItem

/**
 * The user's consent to the privacy policy, kept in the prefs store.
 */
object ConsentManager {
    @JvmStatic
    fun setConsent(agreed: Boolean) = WishItem.put("privacy_consent", agreed)

    @JvmStatic
    fun setAgreed(agreed: Boolean) = setConsent(agreed)

    @JvmStatic
    fun isAgreed(): Boolean = WishItem.getBoolean("privacy_consent")
}
