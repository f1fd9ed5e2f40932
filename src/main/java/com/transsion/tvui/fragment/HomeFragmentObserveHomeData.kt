/*
 * Suspends the caller while viewModel.homeState is collected, sending every emitted state through
 * a new HomeDataCollector bound to this fragment.
 */
package com.transsion.tvui.fragment

/**
 * Collects the view model's home state into the fragment; never returns normally.
 */
internal suspend fun HomeFragment.collectHomeData() {
    viewModel.homeState.collect(HomeDataCollector(this))
}
