/*
 * Exposes HomeFragment.recycleHomeSportRow as an (ItemHomeSportRowBinding) -> Unit function,
 * passing each recycled sport row binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemHomeSportRowBinding

/**
 * Function reference to [HomeFragment.recycleHomeSportRow] used by the home page adapter.
 */
internal class HomePageAdapterRecycleHomeSportRow(
    private val receiver: HomeFragment,
) : (ItemHomeSportRowBinding) -> Unit by {
    receiver.recycleHomeSportRow(it)
}
