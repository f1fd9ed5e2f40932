/*
 * Exposes HomeFragment.recycleHomeAdRow as an (ItemPageAdRowBinding) -> Unit function, passing
 * each recycled ad row binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageAdRowBinding

/**
 * Function reference to [HomeFragment.recycleHomeAdRow] used by the home page adapter.
 */
internal class HomePageAdapterRecycleHomeAdRow(
    private val receiver: HomeFragment,
) : (ItemPageAdRowBinding) -> Unit by {
    receiver.recycleHomeAdRow(it)
}
