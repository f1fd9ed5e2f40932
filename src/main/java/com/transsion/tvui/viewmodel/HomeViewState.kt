/*
 * What the home page shows: its sections in server order, and the network phase of the last load.
 */
package com.transsion.tvui.viewmodel

import com.transsion.tvdata.bean.BffSubject

enum class HomeSectionType { BANNER, HISTORY, SPORT, AD, FOOTER }

data class HomeSection(val type: HomeSectionType, val title: String, val items: List<BffSubject>)

data class HomeViewState(
    val loading: Boolean = true,
    val failed: Boolean = false,
    val sections: List<HomeSection> = emptyList(),
)

enum class NetworkPhaseState { LOADING, OFFLINE, ONLINE }
