/*
 * Receives each HomeViewState through emit and checks the host activity, then calls applyHomeState
 * only while that activity exists and is not finishing.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.viewmodel.HomeViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each emitted home state to the fragment unless its activity is gone or finishing.
 */
internal class HomeDataCollector(
    private val fragment: HomeFragment,
) : FlowCollector<HomeViewState> by object : FlowCollector<HomeViewState> {
    override suspend fun emit(value: HomeViewState) {
        onHomeStateChanged(value)
    }

    suspend fun onHomeStateChanged(value: HomeViewState) {
        // With no host activity the state is dropped, not retried; the next emission is checked
        // afresh.
        val activity = fragment.hostActivity() ?: return
        if (activity.isFinishing) return
        fragment.applyHomeState(value)
    }
}
