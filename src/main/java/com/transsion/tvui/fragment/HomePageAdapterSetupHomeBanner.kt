/*
 * Turns HomeFragment.setupHomeBanner into an (ItemPageBannerBinding) -> Unit function that the
 * home page adapter can hold.
 */
package com.transsion.tvui.fragment

import com.transsion.tvui.databinding.ItemPageBannerBinding

/**
 * Function reference to [HomeFragment.setupHomeBanner] used by the home page adapter.
 */
internal class HomePageAdapterSetupHomeBanner(
    private val receiver: HomeFragment,
) : (ItemPageBannerBinding) -> Unit by {
    receiver.setupHomeBanner(it)
}
