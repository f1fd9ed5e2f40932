/*
 * The callbacks that the tab pages call on the activity that hosts them (MainActivity).
 */
package com.transsion.tvui.fragment

/** Called by HomeFragment. */
interface HomeHostCallback {
    fun onHomeScrollChanged(scrollY: Int, contentStartOffsetPx: Int)
    fun onHomeLoadComplete()
    fun onHomeTrendingCreate()
    fun onHomeTrendingRender()
    fun onHomeBannerItemBound()
    fun getHomeTabViewId(): Int
    fun requestHomeTabFocus()
    fun isHomeTabFocused(): Boolean
}

/** Called by the content pages (ContentListFragment, which knows it as TabHostActivity). */
interface ContentTabHostCallback {
    fun getSelectedContentTabViewId(): Int
    fun onContentScrollChanged(scrollY: Int, contentStartOffsetPx: Int)
}

typealias TabHostActivity = ContentTabHostCallback

/** Called by TvChannelFragment and TvChannelFullScreenFragment. */
interface TvChannelHostCallback {
    fun openTvChannelFullscreen(channelId: String): Boolean
    fun closeTvChannelFullscreen()
    fun openTvChannelRegionSwitch(selectedCountryIso: String?): Boolean
    fun prepareRegionItemFocusAfterPanelDismiss()
}
