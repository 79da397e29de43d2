/*
 * Converts a Gregorian year, month and day to the lunar calendar with the lunar library's Solar
 * and Lunar types.
 */
package common.util.helper

import com.nlf.calendar.Solar

/**
 * The Chinese lunar date of a day: its month ("冬月") and day ("十七").
 */
object LunarUtil {
    @JvmStatic
    fun lunarDate(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        // Index 0 is the month name with "月" added, and index 1 is the day name as the library
        // gives it.
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese)
    }
}
