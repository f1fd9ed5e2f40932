/*
 * The channel tab: the current region's channels from the app server, a country row that asks the
 * host for the region panel, and a preview of the focused channel through the player.
 */
package com.transsion.tvui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.transsion.baseui.fragment.BaseFragment
import com.transsion.baseui.util.ToastUtil
import com.transsion.tvdata.TvServiceLocator
import com.transsion.tvdata.bean.BffBaseResp
import com.transsion.tvdata.bean.BffChannel
import com.transsion.tvdata.bean.BffTVCountryData
import com.transsion.tvui.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import playersdk.PlayerSdk

/**
 * Shows the channels of one region in a list with a preview of the focused channel, and hands
 * fullscreen and region switching to the activity through TvChannelHostCallback. loadChannels
 * first learns the server's current country when none is set, then fetches that region's channels
 * on the IO dispatcher and previews the first. The host drives it through tab calls: onTabShown
 * and onTabDeselected set tabActive, and the preview plays only while tabActive is true and no
 * fullscreen is open. The player is paused when the view goes and released only with the fragment.
 */
class TvChannelFragment : BaseFragment() {
    /**
     * Made with the fragment, so it lives across view recreation until onDestroy releases it.
     */
    internal val player = PlayerSdk.createPlayer()
    /**
     * Reads channels directly, so it must be notified whenever that list is replaced.
     */
    private val channelAdapter = ChannelAdapter()
    private var countryRow: TextView? = null
    private var previewTitle: TextView? = null
    private var channelList: RecyclerView? = null
    /**
     * Filled only by the country fetch; used to turn the current code into a display name.
     */
    private var countries: List<BffTVCountryData> = emptyList()
    /** The region shown; null until the server's current country is known. */
    private var currentIso: String? = null
    private var channels: List<BffChannel> = emptyList()
    /**
     * Index into channels of the previewed channel; also the row that gets focus back after
     * fullscreen.
     */
    private var previewPosition = 0
    /** True while this page is the shown tab; the preview plays only then and without fullscreen. */
    private var tabActive = false
    private var fullscreenOpen = false
    /**
     * The running load; a new load cancels it so an older result can't overwrite a newer region.
     */
    private var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tv_channel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        countryRow = view.findViewById<TextView>(R.id.countryInfoRow).apply {
            setOnClickListener { openRegionPanel() }
        }
        previewTitle = view.findViewById(R.id.channelPreviewTitle)
        channelList = view.findViewById<RecyclerView>(R.id.channelList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = channelAdapter
        }
        // Runs on every view creation; the country label stays as the layout left it until the
        // current country is known.
        updateCountryFocusUp()
        showCountry()
        loadChannels()
    }

    /** Up from the country row goes to the host's selected tab, as from a content page's filters. */
    private fun updateCountryFocusUp() {
        val tabId = (activity as? ContentTabHostCallback)?.getSelectedContentTabViewId() ?: return
        countryRow?.nextFocusUpId = tabId
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the preview stops here; the player object is kept for the next view.
        player.pause()
        countryRow = null
        previewTitle = null
        channelList = null
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    /** A new selection starts again from the first channel. */
    fun onTabSelected() {
        // Resets the index and title only; it plays nothing, resumeChannelPlayback does that.
        previewPosition = 0
        previewTitle?.text = channels.firstOrNull()?.name
        channelList?.scrollToPosition(0)
    }

    fun onTabShown() {
        tabActive = true
        updateCountryFocusUp()
        resumeChannelPlayback()
    }

    fun onTabDeselected() {
        tabActive = false
        player.pause()
    }

    /** Loads again when an earlier load left the page empty. */
    fun onTopTabActivated() {
        // Skipped without a view, once channels are loaded, or while a load is still running.
        if (view != null && channels.isEmpty() && loadJob?.isActive != true) loadChannels()
    }

    fun focusCountryRowFromTopNav(): Boolean = countryRow?.requestFocus() == true

    fun switchRegion(iso: String) {
        // Stored even without a view, so the load in the next onViewCreated uses this region.
        currentIso = iso
        showCountry()
        if (view != null) loadChannels()
    }

    fun pauseChannelPlayback() {
        player.pause()
    }

    fun resumeChannelPlayback() {
        if (!tabActive || fullscreenOpen) return
        // Continues the channel the player already has, else starts the previewed one; with no
        // channels nothing happens.
        val id = channels.getOrNull(previewPosition)?.channelId ?: return
        if (player.channelId == id) player.resume() else player.play(id)
    }

    fun onFullscreenClosed() {
        fullscreenOpen = false
        resumeChannelPlayback()
    }

    /** Focus goes back to the channel that was opened, or to the country row. */
    fun restoreFocusAfterFullscreen() {
        val row = channelList?.findViewHolderForAdapterPosition(previewPosition)?.itemView
        // The row may not be bound after scrolling, and then the country row takes focus instead.
        if (row?.requestFocus() != true) countryRow?.requestFocus()
    }

    private fun openRegionPanel() {
        val host = activity as? TvChannelHostCallback ?: return
        // The host is told to prepare focus before the panel opens, and gets the region now shown,
        // null before the first load.
        host.prepareRegionItemFocusAfterPanelDismiss()
        host.openTvChannelRegionSwitch(currentIso)
    }

    private fun showCountry() {
        val iso = currentIso ?: return
        // Codes match case-insensitively; a code missing from countries is shown as the code
        // itself.
        val name = countries.firstOrNull { it.countryCode.equals(iso, ignoreCase = true) }?.countryName
        countryRow?.text = getString(R.string.tv_channel_region, name ?: iso)
    }

    /** Fetches the server's current country first when none is known, then that region's channels. */
    private fun loadChannels() {
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            if (currentIso == null) {
                val data = fetch { TvServiceLocator.countryRepository().fetchCountryList() }
                countries = data?.items.orEmpty()
                // With no current country the load stops with a failure toast and currentIso stays
                // null, so the next load asks again.
                currentIso = data?.currentCountry?.countryCode ?: return@launch loadFailed()
                showCountry()
            }
            val iso = currentIso.orEmpty()
            Logger.info(TAG, "channels of tab ${arguments?.getString(ARG_FILTER_TAB_ID)} in $iso")
            channels = fetch { TvServiceLocator.channelRepository().getChannels(iso) }?.items
                ?: return@launch loadFailed()
            // The list is redrawn whole and the preview starts over from the new region's first
            // channel.
            channelAdapter.notifyDataSetChanged()
            previewPosition = 0
            preview(0)
        }
    }

    /**
     * Runs the blocking call on the IO dispatcher; a thrown exception, a response whose isSuccess
     * is false and missing data all come back as null.
     */
    private suspend fun <T> fetch(call: () -> BffBaseResp<T>): T? = withContext(Dispatchers.IO) {
        runCatching(call).onFailure { Logger.warn(TAG, "load failed: ${it.message}") }
            .getOrNull()?.takeIf { it.isSuccess }?.data
    }

    private fun loadFailed() {
        ToastUtil.show(com.transsion.baseui.R.string.base_network_fail)
    }

    private fun preview(position: Int) {
        val channel = channels.getOrNull(position) ?: return
        previewPosition = position
        previewTitle?.text = channel.name
        // The title follows focus at all times, but playback starts only while the tab is shown
        // and no fullscreen is open.
        if (tabActive && !fullscreenOpen) player.play(channel.channelId.orEmpty())
    }

    private fun openFullscreen(position: Int) {
        val id = channels.getOrNull(position)?.channelId ?: return
        previewPosition = position
        // Only when the host opens fullscreen are fullscreenOpen set and the preview paused;
        // otherwise only previewPosition changes.
        if ((activity as? TvChannelHostCallback)?.openTvChannelFullscreen(id) == true) {
            fullscreenOpen = true
            player.pause()
        }
    }

    private inner class ChannelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = channels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_tv_channel, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).apply {
                text = channels[position].name
                // Focus moving onto a different row previews it; focus coming back to the current
                // row does not restart it.
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus && holder.bindingAdapterPosition != previewPosition) {
                        preview(holder.bindingAdapterPosition)
                    }
                }
                // The position is read at click time, so it follows the item if rows moved after
                // binding.
                setOnClickListener { openFullscreen(holder.bindingAdapterPosition) }
            }
        }
    }

    companion object {
        private const val TAG = "TvChannelFragment"
        private const val ARG_FILTER_TAB_ID = "filterTabId"

        /**
         * The filter tab id is only written to the log during loads.
         */
        fun newInstance(filterTabId: String) = TvChannelFragment().apply {
            arguments = bundleOf(ARG_FILTER_TAB_ID to filterTabId)
        }
    }
}
