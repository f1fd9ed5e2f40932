/*
 * Adapts HomeFragment.dpToPx into a plain (Int) -> Int function that forwards each call to the
 * held fragment.
 */
package com.transsion.tvui.fragment

/**
 * Function reference to [HomeFragment.dpToPx] handed out while binding the home ad row.
 */
internal class BindHomeAdRowDpToPx(
    private val receiver: HomeFragment,
) : (Int) -> Int by {
    receiver.dpToPx(it)
}
