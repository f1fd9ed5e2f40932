/*
 * Exposes HomeFragment.bindHomeBannerView as an (ItemPageBannerBinding) -> Unit function,
 * forwarding each banner binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageBannerBinding

/**
 * Function reference to [HomeFragment.bindHomeBannerView] used by the home page adapter.
 */
internal class HomePageAdapterBindHomeBannerView(
    private val receiver: HomeFragment,
) : (ItemPageBannerBinding) -> Unit by {
    receiver.bindHomeBannerView(it)
}
