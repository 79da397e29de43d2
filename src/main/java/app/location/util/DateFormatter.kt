/*
 * Each call builds its own SimpleDateFormat with the CHINA locale, so no formatter is shared
 * between threads. strToDate, dateToStr and weekdayOf are the same calls as parse, format and
 * getWeekDay.
 */
package app.location.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date parsing and formatting for the weather pages. A text that does not parse gives null, and
 * a null date formats as "".
 */
object DateFormatter {
    private val WEEK_DAYS = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    @JvmStatic
    fun parse(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            // The parse is lenient by default, so an out-of-range day rolls into the next month
            // instead of failing. It reads from the text's start and may ignore trailing text.
            SimpleDateFormat(pattern, Locale.CHINA).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun format(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.CHINA).format(date)

    @JvmStatic
    fun strToDate(text: String?, pattern: String): Date? = parse(text, pattern)

    @JvmStatic
    fun dateToStr(date: Date?, pattern: String): String = format(date, pattern)

    /** The year, month (1-12) and day of a date. */
    @JvmStatic
    fun toYmd(date: Date?): IntArray {
        // A null date falls back to the current time.
        val calendar = Calendar.getInstance().apply { time = date ?: Date() }
        return intArrayOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
    }

    /** "周一" … "周日" for a text that starts with yyyy-MM-dd; "" when it does not. */
    @JvmStatic
    fun getWeekDay(text: String?): String {
        val date = parse(text?.take(10), "yyyy-MM-dd") ?: return ""
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one indexes WEEK_DAYS
        // from 周日.
        return WEEK_DAYS[Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK) - 1]
    }

    @JvmStatic
    fun weekdayOf(text: String?): String = getWeekDay(text)
}
