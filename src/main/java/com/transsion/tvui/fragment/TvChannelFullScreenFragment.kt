/*
 * One channel full screen through the player. It takes the host's keys first: back asks the host
 * to close it, OK pauses or resumes, and the D-pad does not reach the page behind.
 */
package com.transsion.tvui.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.transsion.baseui.fragment.BaseFragment
import com.transsion.tvui.R
import playersdk.PlayerSdk

/**
 * Plays one channel full screen, its id taken from the arguments set by newInstance, and handles
 * the keys its host passes to handleKeyEvent. Keys act on key-up only: back asks the host to
 * close, OK and Enter toggle pause, and the four D-pad keys are claimed so they reach nothing
 * behind. prepareClose releases the player before the host removes the page, and onDestroy
 * releases it as well.
 */
class TvChannelFullScreenFragment : BaseFragment() {
    internal val player = PlayerSdk.createPlayer()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tv_channel_fullscreen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        player.play(requireArguments().getString(ARG_CHANNEL_ID).orEmpty())
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    fun handleKeyEvent(event: KeyEvent): Boolean {
        val up = event.action == KeyEvent.ACTION_UP
        // Key-down events of the handled keys also return true, so neither half of a press reaches
        // the page behind.
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> if (up) interceptBackPressed()
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER ->
                if (up) if (player.isPlaying) player.pause() else player.resume()
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> Unit
            else -> return false
        }
        return true
    }

    fun interceptBackPressed(): Boolean {
        // Without a TvChannelHostCallback host, false lets back fall through to normal handling.
        val host = activity as? TvChannelHostCallback ?: return false
        host.closeTvChannelFullscreen()
        return true
    }

    /** Stops playback before the host removes this page. */
    fun prepareClose() {
        player.release()
    }

    fun pausePlayback() {
        player.pause()
    }

    fun resumePlayback() {
        player.resume()
    }

    companion object {
        private const val ARG_CHANNEL_ID = "channelId"

        fun newInstance(channelId: String) = TvChannelFullScreenFragment().apply {
            arguments = bundleOf(ARG_CHANNEL_ID to channelId)
        }
    }
}
