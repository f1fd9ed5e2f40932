/*
 * Exposes HomeFragment.recycleHomeHistoryRow as an (ItemHomeHistoryRowBinding) -> Unit function,
 * passing each recycled history row binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemHomeHistoryRowBinding

/**
 * Function reference to [HomeFragment.recycleHomeHistoryRow] used by the home page adapter.
 */
internal class HomePageAdapterRecycleHomeHistoryRow(
    private val receiver: HomeFragment,
) : (ItemHomeHistoryRowBinding) -> Unit by {
    receiver.recycleHomeHistoryRow(it)
}
