/*
 * Start-up dots: each dot records its time since the first dot and logs it; release clears them.
 */
package com.transsion.startup.pref.consume

import android.os.SystemClock
import logging.Logger

data class AppStartDotState(val name: String)

object AppStartReport {
    private const val TAG = "AppStartReport"
    private val dots = LinkedHashMap<String, Long>()
    private var startTime = 0L

    @Synchronized
    fun addDot(dot: AppStartDotState) {
        val now = SystemClock.elapsedRealtime()
        if (dots.isEmpty()) startTime = now
        dots[dot.name] = now - startTime
        Logger.info(TAG, "dot ${dot.name} +${now - startTime}ms")
    }

    @Synchronized
    fun release() {
        dots.clear()
    }
}
