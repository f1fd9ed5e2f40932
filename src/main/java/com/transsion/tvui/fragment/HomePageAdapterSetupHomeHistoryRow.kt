/*
 * Exposes HomeFragment.setupHomeHistoryRow as an (ItemHomeHistoryRowBinding) -> Unit function,
 * passing each new history row binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemHomeHistoryRowBinding

/**
 * Function reference to [HomeFragment.setupHomeHistoryRow] used by the home page adapter.
 */
internal class HomePageAdapterSetupHomeHistoryRow(
    private val receiver: HomeFragment,
) : (ItemHomeHistoryRowBinding) -> Unit by {
    receiver.setupHomeHistoryRow(it)
}
