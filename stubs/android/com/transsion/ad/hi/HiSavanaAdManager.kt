/*
 * Stand-in for the ad SDK's manager (the SDK can't be had): plain, no ads. There is nothing to set
 * up, so it is initialized from the start and tells a listener so at once.
 */
package com.transsion.ad.hi

object HiSavanaAdManager {
    fun isInitialized(): Boolean = true

    fun addInitListener(listener: HiSdkInitListener) {
        listener.onInitialized()
    }
}
