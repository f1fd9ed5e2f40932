/*
 * Exposes HomeFragment.detachHomeBannerView as an (ItemPageBannerBinding) -> Unit function,
 * passing each detached banner binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageBannerBinding

/**
 * Function reference to [HomeFragment.detachHomeBannerView] used by the home page adapter.
 */
internal class HomePageAdapterDetachHomeBannerView(
    private val receiver: HomeFragment,
) : (ItemPageBannerBinding) -> Unit by {
    receiver.detachHomeBannerView(it)
}
