/*
 * Exposes HomeFragment.bindHomeSportRow as an (ItemHomeSportRowBinding) -> Unit function,
 * forwarding each sport row binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemHomeSportRowBinding

/**
 * Function reference to [HomeFragment.bindHomeSportRow] used by the home page adapter.
 */
internal class HomePageAdapterBindHomeSportRow(
    private val receiver: HomeFragment,
) : (ItemHomeSportRowBinding) -> Unit by {
    receiver.bindHomeSportRow(it)
}
