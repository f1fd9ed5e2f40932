/*
 * Exposes HomeFragment.bindHomeAdRow as an (ItemPageAdRowBinding) -> Unit function, forwarding
 * each ad row binding to the held fragment unchanged.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageAdRowBinding

/**
 * Function reference to [HomeFragment.bindHomeAdRow] used by the home page adapter.
 */
internal class HomePageAdapterBindHomeAdRow(
    private val receiver: HomeFragment,
) : (ItemPageAdRowBinding) -> Unit by {
    receiver.bindHomeAdRow(it)
}
