/*
 * Set when the user switches the app's language; the main screen asks once on resume and then
 * rebuilds its tabs for the new language.
 */
package com.transsion.subroom.config

import java.util.concurrent.atomic.AtomicBoolean

object LanguageSwitchState {
    private val pending = AtomicBoolean(false)

    fun onLanguageSwitched() = pending.set(true)

    /** True once after a switch: the flag is consumed. */
    fun needsRefresh(): Boolean = pending.getAndSet(false)
}
