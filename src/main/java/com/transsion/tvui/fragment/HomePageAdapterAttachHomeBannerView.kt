/*
 * Exposes HomeFragment.attachHomeBannerView as an (ItemPageBannerBinding) -> Unit function,
 * passing each attached banner binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageBannerBinding

/**
 * Function reference to [HomeFragment.attachHomeBannerView] used by the home page adapter.
 */
internal class HomePageAdapterAttachHomeBannerView(
    private val receiver: HomeFragment,
) : (ItemPageBannerBinding) -> Unit by {
    receiver.attachHomeBannerView(it)
}
