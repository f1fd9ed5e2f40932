/*
 * Exposes HomeFragment.setupHomeFooter as an (ItemPageFooterBinding) -> Unit function, passing
 * each newly created footer binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageFooterBinding

/**
 * Function reference to [HomeFragment.setupHomeFooter] used by the home page adapter.
 */
internal class HomePageAdapterSetupHomeFooter(
    private val receiver: HomeFragment,
) : (ItemPageFooterBinding) -> Unit by {
    receiver.setupHomeFooter(it)
}
