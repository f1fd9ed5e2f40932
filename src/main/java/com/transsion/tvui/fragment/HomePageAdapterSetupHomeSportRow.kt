/*
 * Exposes HomeFragment.setupHomeSportRow as an (ItemHomeSportRowBinding) -> Unit function, passing
 * each newly created sport row binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemHomeSportRowBinding

/**
 * Function reference to [HomeFragment.setupHomeSportRow] used by the home page adapter.
 */
internal class HomePageAdapterSetupHomeSportRow(
    private val receiver: HomeFragment,
) : (ItemHomeSportRowBinding) -> Unit by {
    receiver.setupHomeSportRow(it)
}
