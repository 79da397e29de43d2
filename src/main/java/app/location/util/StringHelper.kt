/*
 * The regex must match the whole text, so spaces or a +86 prefix make a number invalid; null is
 * invalid.
 */
package app.location.util

/**
 * Text checks: empty text, and a mainland mobile number (11 digits, 1 then 3-9).
 */
object StringHelper {
    private val PHONE = Regex("1[3-9]\\d{9}")

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isValidPhone(phone: String?): Boolean = phone != null && PHONE.matches(phone)
}
