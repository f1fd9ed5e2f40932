/*
 * Exposes HomeFragment.bindHomeHistoryRow as an (ItemHomeHistoryRowBinding) -> Unit function,
 * forwarding each history row binding to the held fragment unchanged.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemHomeHistoryRowBinding

/**
 * Function reference to [HomeFragment.bindHomeHistoryRow] used by the home page adapter.
 */
internal class HomePageAdapterBindHomeHistoryRow(
    private val receiver: HomeFragment,
) : (ItemHomeHistoryRowBinding) -> Unit by {
    receiver.bindHomeHistoryRow(it)
}
