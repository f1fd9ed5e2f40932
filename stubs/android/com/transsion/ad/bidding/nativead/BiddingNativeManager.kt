/*
 * Stand-in for the ad SDK's native-ad manager (the SDK can't be had): plain, no ads. Preloading
 * loads nothing, so no scene ever has an ad to show.
 */
package com.transsion.ad.bidding.nativead

import android.content.Context
import android.util.Log
import android.view.View

object BiddingNativeManager {
    fun preload(scene: String) {
        Log.i("BiddingNativeManager", "preload($scene): no ads in this build")
    }

    fun hasAd(scene: String): Boolean = false

    /** The ad view of scene's loaded ad, or null when none is loaded. */
    fun createAdView(context: Context, scene: String): View? = null
}
