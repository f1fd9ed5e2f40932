/*
 * Receives each NetworkPhaseState through emit and passes it straight to
 * HomeFragment.applyNetworkPhase, one call per emitted value.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.viewmodel.NetworkPhaseState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each emitted operating network phase to the fragment.
 */
internal class NetworkPhaseCollector(
    private val fragment: HomeFragment,
) : FlowCollector<NetworkPhaseState> by object : FlowCollector<NetworkPhaseState> {
    override suspend fun emit(value: NetworkPhaseState) {
        onNetworkPhaseChanged(value)
    }

    suspend fun onNetworkPhaseChanged(value: NetworkPhaseState) {
        // Unlike HomeDataCollector, there is no host activity check, so every phase is passed on.
        fragment.applyNetworkPhase(value)
    }
}
