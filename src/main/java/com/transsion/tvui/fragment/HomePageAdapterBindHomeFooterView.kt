/*
 * Exposes HomeFragment.bindHomeFooterView as an (ItemPageFooterBinding) -> Unit function,
 * forwarding each footer binding to the held fragment unchanged.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageFooterBinding

/**
 * Function reference to [HomeFragment.bindHomeFooterView] used by the home page adapter.
 */
internal class HomePageAdapterBindHomeFooterView(
    private val receiver: HomeFragment,
) : (ItemPageFooterBinding) -> Unit by {
    receiver.bindHomeFooterView(it)
}
