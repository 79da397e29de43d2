/*
 * Missing and non-numeric parts count as 0: "1.2.1" is newer than "1.2", but "1.2.0" is not. Equal
 * versions give false, and the first differing part decides.
 */
package app.location.util

/**
 * Compares dotted version names part by part as numbers ("1.10" is newer than "1.9").
 */
object VersionComparator {
    @JvmStatic
    fun hasNewVersion(current: String, newest: String): Boolean {
        val a = current.split('.').map { it.toIntOrNull() ?: 0 }
        val b = newest.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = b.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
