/*
 * Loads the home page from the app server (home repository, on IO) into HomeViewState, and tells
 * the network phase of the load as it goes.
 */
package com.transsion.tvui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.transsion.tvdata.TvServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : ViewModel() {
    private val _homeState = MutableStateFlow(HomeViewState())
    val homeState: StateFlow<HomeViewState> = _homeState
    private val _networkPhase = MutableStateFlow(NetworkPhaseState.LOADING)
    val networkPhase: StateFlow<NetworkPhaseState> = _networkPhase

    init {
        loadHome()
    }

    fun loadHome() {
        _networkPhase.value = NetworkPhaseState.LOADING
        _homeState.value = _homeState.value.copy(loading = true)
        viewModelScope.launch {
            // A transport failure throws (offline); a server-side failure answers with !isSuccess.
            val resp = runCatching {
                withContext(Dispatchers.IO) { TvServiceLocator.homeRepository().getHome() }
            }.getOrNull()
            _networkPhase.value = if (resp == null) NetworkPhaseState.OFFLINE else NetworkPhaseState.ONLINE
            val sections = resp?.takeIf { it.isSuccess }?.data?.sections.orEmpty().mapNotNull { section ->
                HomeSectionType.values().firstOrNull { it.name.equals(section.type, true) }
                    ?.let { HomeSection(it, section.title.orEmpty(), section.items.orEmpty()) }
            }
            _homeState.value = HomeViewState(loading = false, failed = resp?.isSuccess != true, sections = sections)
        }
    }
}
