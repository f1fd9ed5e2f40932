/*
 * Exposes HomeFragment.recycleHomeFooterView as an (ItemPageFooterBinding) -> Unit function,
 * passing each recycled footer binding to the held fragment for cleanup.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageFooterBinding

/**
 * Function reference to [HomeFragment.recycleHomeFooterView] used by the home page adapter.
 */
internal class HomePageAdapterRecycleHomeFooterView(
    private val receiver: HomeFragment,
) : (ItemPageFooterBinding) -> Unit by {
    receiver.recycleHomeFooterView(it)
}
