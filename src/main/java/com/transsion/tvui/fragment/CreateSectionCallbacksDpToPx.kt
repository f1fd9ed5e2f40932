/*
 * Wraps the fragment's dpToPx as an (Int) -> Int value that calls the held fragment on every
 * invocation.
 */
package com.transsion.tvui.fragment

/**
 * Function reference to [HomeFragment.dpToPx] handed out while creating the section callbacks.
 */
internal class CreateSectionCallbacksDpToPx(
    private val receiver: HomeFragment,
) : (Int) -> Int by {
    receiver.dpToPx(it)
}
