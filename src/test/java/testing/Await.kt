/*
 * Real time bounds the wait: each pass drains the main looper, tests the condition and then sleeps
 * 10 ms, and check throws IllegalStateException after the deadline.
 */
package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (server answers arrive on other threads). */
fun awaitUntil(timeoutMillis: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        Thread.sleep(10)
    }
}
