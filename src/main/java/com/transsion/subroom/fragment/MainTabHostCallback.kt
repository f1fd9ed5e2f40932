/*
 * Called by a tab page whose retry needs the top tabs fetched again.
 */
package com.transsion.subroom.fragment

interface MainTabHostCallback {
    fun onRetryTopTabs()
}
