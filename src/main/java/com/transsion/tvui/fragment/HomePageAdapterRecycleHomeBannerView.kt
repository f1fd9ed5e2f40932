/*
 * Exposes HomeFragment.recycleHomeBannerView as an (ItemPageBannerBinding) -> Unit function,
 * passing each recycled banner binding to the held fragment.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageBannerBinding

/**
 * Function reference to [HomeFragment.recycleHomeBannerView] used by the home page adapter.
 */
internal class HomePageAdapterRecycleHomeBannerView(
    private val receiver: HomeFragment,
) : (ItemPageBannerBinding) -> Unit by {
    receiver.recycleHomeBannerView(it)
}
