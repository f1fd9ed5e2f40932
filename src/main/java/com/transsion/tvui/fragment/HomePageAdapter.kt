/*
 * The home page's section list: one view type per section (banner, history row, sport row, ad row,
 * footer). Setting up, binding, recycling and the banner's attach/detach go to the fragment's hooks
 * through HomeSectionCallbacks.
 */
package com.transsion.tvui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.transsion.tvui.databinding.ItemHomeHistoryRowBinding
import com.transsion.tvui.databinding.ItemHomeSportRowBinding
import com.transsion.tvui.databinding.ItemPageAdRowBinding
import com.transsion.tvui.databinding.ItemPageBannerBinding
import com.transsion.tvui.databinding.ItemPageFooterBinding
import com.transsion.tvui.viewmodel.HomeSectionType

/**
 * Renders the home page's sections by type and hands all per-section work back to its owner
 * through a bundle of function hooks. submitSections sets the type list; each type's ordinal is
 * its view type, so onCreateViewHolder inflates the matching binding and runs that type's setup
 * hook once per holder. Bind and recycle pick their hook by binding class, every bind then reports
 * its position through onSectionBound, and only the banner has attach and detach hooks. Each
 * section root gets a SECTION_GAP_DP bottom margin, converted to pixels by the dpToPx hook.
 */
internal class HomeSectionCallbacks(
    val setupBanner: (ItemPageBannerBinding) -> Unit,
    val bindBanner: (ItemPageBannerBinding) -> Unit,
    val recycleBanner: (ItemPageBannerBinding) -> Unit,
    val attachBanner: (ItemPageBannerBinding) -> Unit,
    val detachBanner: (ItemPageBannerBinding) -> Unit,
    val setupHistory: (ItemHomeHistoryRowBinding) -> Unit,
    val bindHistory: (ItemHomeHistoryRowBinding) -> Unit,
    val recycleHistory: (ItemHomeHistoryRowBinding) -> Unit,
    val setupSport: (ItemHomeSportRowBinding) -> Unit,
    val bindSport: (ItemHomeSportRowBinding) -> Unit,
    val recycleSport: (ItemHomeSportRowBinding) -> Unit,
    val setupAd: (ItemPageAdRowBinding) -> Unit,
    val bindAd: (ItemPageAdRowBinding) -> Unit,
    val recycleAd: (ItemPageAdRowBinding) -> Unit,
    val setupFooter: (ItemPageFooterBinding) -> Unit,
    val bindFooter: (ItemPageFooterBinding) -> Unit,
    val recycleFooter: (ItemPageFooterBinding) -> Unit,
    val onSectionBound: (Int) -> Unit,
    val dpToPx: (Int) -> Int,
)

internal class HomePageAdapter(
    private val callbacks: HomeSectionCallbacks,
) : RecyclerView.Adapter<HomePageAdapter.SectionHolder>() {
    private var types: List<HomeSectionType> = emptyList()

    /**
     * Keeps the list by reference and redraws every section; there is no diffing and no change
     * animation.
     */
    fun submitSections(sectionTypes: List<HomeSectionType>) {
        types = sectionTypes
        notifyDataSetChanged()
    }

    /** The section type at [position], or null when there is none (e.g. NO_POSITION). */
    fun itemAt(position: Int): HomeSectionType? = types.getOrNull(position)

    override fun getItemCount() = types.size

    /**
     * The enum ordinal is the view type, and onCreateViewHolder maps it back through values(), so
     * both must use the same enum order.
     */
    override fun getItemViewType(position: Int) = types[position].ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The when covers every type, so every view type inflates exactly one binding; the bottom
        // margin set next assumes each root's layout params are MarginLayoutParams, or the cast
        // throws.
        val binding: ViewBinding = when (HomeSectionType.values()[viewType]) {
            HomeSectionType.BANNER -> ItemPageBannerBinding.inflate(inflater, parent, false).also(callbacks.setupBanner)
            HomeSectionType.HISTORY -> ItemHomeHistoryRowBinding.inflate(inflater, parent, false).also(callbacks.setupHistory)
            HomeSectionType.SPORT -> ItemHomeSportRowBinding.inflate(inflater, parent, false).also(callbacks.setupSport)
            HomeSectionType.AD -> ItemPageAdRowBinding.inflate(inflater, parent, false).also(callbacks.setupAd)
            HomeSectionType.FOOTER -> ItemPageFooterBinding.inflate(inflater, parent, false).also(callbacks.setupFooter)
        }
        (binding.root.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = callbacks.dpToPx(SECTION_GAP_DP)
        return SectionHolder(binding)
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        // The holder keeps only its binding, so the binding class identifies the section.
        when (val binding = holder.binding) {
            is ItemPageBannerBinding -> callbacks.bindBanner(binding)
            is ItemHomeHistoryRowBinding -> callbacks.bindHistory(binding)
            is ItemHomeSportRowBinding -> callbacks.bindSport(binding)
            is ItemPageAdRowBinding -> callbacks.bindAd(binding)
            is ItemPageFooterBinding -> callbacks.bindFooter(binding)
        }
        // Called after the section's own bind hook, on every bind and rebind of every position.
        callbacks.onSectionBound(position)
    }

    override fun onViewRecycled(holder: SectionHolder) {
        when (val binding = holder.binding) {
            is ItemPageBannerBinding -> callbacks.recycleBanner(binding)
            is ItemHomeHistoryRowBinding -> callbacks.recycleHistory(binding)
            is ItemHomeSportRowBinding -> callbacks.recycleSport(binding)
            is ItemPageAdRowBinding -> callbacks.recycleAd(binding)
            is ItemPageFooterBinding -> callbacks.recycleFooter(binding)
        }
    }

    /**
     * Only the banner reacts to attach and detach, so its owner can run work only while the banner
     * is in the window.
     */
    override fun onViewAttachedToWindow(holder: SectionHolder) {
        (holder.binding as? ItemPageBannerBinding)?.let(callbacks.attachBanner)
    }

    override fun onViewDetachedFromWindow(holder: SectionHolder) {
        (holder.binding as? ItemPageBannerBinding)?.let(callbacks.detachBanner)
    }

    class SectionHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Public so the ad row can give itself the same gap when it shows.
         */
        const val SECTION_GAP_DP = 24
    }
}
