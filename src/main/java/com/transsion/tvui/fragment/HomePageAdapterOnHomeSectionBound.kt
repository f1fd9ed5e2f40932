/*
 * Exposes HomeFragment.onHomeSectionBound as an (Int) -> Unit function, forwarding each section
 * index to the fragment.
 */
package com.transsion.tvui.fragment

/**
 * Function reference to [HomeFragment.onHomeSectionBound] used by the home page adapter.
 */
internal class HomePageAdapterOnHomeSectionBound(
    private val receiver: HomeFragment,
) : (Int) -> Unit by {
    receiver.onHomeSectionBound(it)
}
