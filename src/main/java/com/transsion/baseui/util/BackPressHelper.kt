/*
 * Two-step back sequence: the first back only arms it, the next one runs the action; reset drops
 * an armed first step.
 */
package com.transsion.baseui.util

class BackPressHelper {
    private var armed = false

    fun reset() {
        armed = false
    }

    fun handleBack(onBack: () -> Unit) {
        if (!armed) {
            armed = true
            return
        }
        armed = false
        onBack()
    }
}
