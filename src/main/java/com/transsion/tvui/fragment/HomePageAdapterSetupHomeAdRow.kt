/*
 * Exposes HomeFragment.setupHomeAdRow as an (ItemPageAdRowBinding) -> Unit function, passing each
 * new ad row binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageAdRowBinding

/**
 * Function reference to [HomeFragment.setupHomeAdRow] used by the home page adapter.
 */
internal class HomePageAdapterSetupHomeAdRow(
    private val receiver: HomeFragment,
) : (ItemPageAdRowBinding) -> Unit by {
    receiver.setupHomeAdRow(it)
}
