/*
 * Stand-in for the ad SDK's init listener (the SDK can't be had): told once the SDK is ready.
 */
package com.transsion.ad.hi

interface HiSdkInitListener {
    fun onInitialized()
}
