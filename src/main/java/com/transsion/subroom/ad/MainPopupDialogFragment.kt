/*
 * The main screen's popup ad: offered once per run and shown only when the ad SDK has an ad
 * loaded for the popup scene.
 */
package com.transsion.subroom.ad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.transsion.ad.bidding.nativead.BiddingNativeManager
import logging.Logger

class MainPopupDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        BiddingNativeManager.createAdView(requireContext(), SCENE)

    companion object {
        private const val TAG = "MainPopupDialogFragment"
        private const val SCENE = "MainPopupScene"
        private var offered = false

        @JvmStatic
        fun showIfNeeded(fm: FragmentManager, activity: FragmentActivity) {
            if (offered || activity.isFinishing || fm.isStateSaved) return
            offered = true
            if (!BiddingNativeManager.hasAd(SCENE)) {
                Logger.info(TAG, "no popup ad loaded")
                return
            }
            MainPopupDialogFragment().show(fm, TAG)
        }

        /** Lets the next main screen offer the popup again. */
        @JvmStatic
        fun clearState() {
            offered = false
        }
    }
}
