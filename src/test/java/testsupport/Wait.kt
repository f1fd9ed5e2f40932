/*
 * Test helper: runs the main looper until a condition holds, letting IO coroutines and the
 * stand-in servers answer in real time.
 */
package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

fun waitUntil(timeoutMs: Long = 8000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}

/** Runs main-looper tasks posted up to ms milliseconds ahead (postDelayed). */
fun idleFor(ms: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
