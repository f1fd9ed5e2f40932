/*
 * The home tab page: a list of sections (banner, history row, sport row, ad row, footer) from the
 * home view model. It hands its section callbacks and collectors to its adapter, list and flows,
 * and tells its host (HomeHostCallback) about scrolling, loading, the banner and focus.
 */
package com.transsion.tvui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.transsion.baseui.fragment.BaseFragment
import com.transsion.subroom.fragment.MainTabHostCallback
import com.transsion.tvui.R
import com.transsion.tvui.databinding.FragmentHomeBinding
import com.transsion.tvui.databinding.ItemHomeHistoryRowBinding
import com.transsion.tvui.databinding.ItemHomeSportRowBinding
import com.transsion.tvui.databinding.ItemPageAdRowBinding
import com.transsion.tvui.databinding.ItemPageBannerBinding
import com.transsion.tvui.databinding.ItemPageFooterBinding
import com.transsion.tvui.viewmodel.HomeSection
import com.transsion.tvui.viewmodel.HomeSectionType
import com.transsion.tvui.viewmodel.HomeViewModel
import com.transsion.tvui.viewmodel.HomeViewState
import com.transsion.tvui.viewmodel.NetworkPhaseState
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Shows the home page as a vertical list of sections and drives it from the home view model. While
 * the view is STARTED it runs collectHomeData and collects networkPhase; applyHomeState swaps the
 * section list into HomePageAdapter, whose per-section setup, bind, recycle and banner
 * attach/detach work comes back to this class through HomeSectionCallbacks. The shared sections
 * list feeds both the adapter's view types and the banner, row and footer contents, and
 * updateSectionTitle names whichever section holds focus. Scrolling, first load, first render,
 * banner binding and focus moves are reported to the activity when it implements HomeHostCallback.
 */
class HomeFragment : BaseFragment() {
    val viewModel: HomeViewModel by viewModels()
    /**
     * Built on first use and held by the fragment, not the view, so the same adapter is set on
     * each new list after the view is recreated; NONE means it must be first read from a single
     * thread.
     */
    internal val homePageAdapter: HomePageAdapter by lazy(LazyThreadSafetyMode.NONE) {
        HomePageAdapter(createSectionCallbacks())
    }
    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why the scroll and focus helpers read _binding first.
     */
    private val binding get() = _binding!!
    /**
     * The sections last applied; the adapter gets their types in the same order, so a list
     * position is also an index into this list.
     */
    private var sections: List<HomeSection> = emptyList()
    /**
     * Only ever grows while the banner rotates; readers take it modulo the number of banner items.
     */
    private var bannerIndex = 0
    /**
     * The rotation posted by attachHomeBannerView, kept so detachHomeBannerView can remove that
     * exact runnable.
     */
    private var bannerRotation: Runnable? = null
    /** Set when the top bar asked for the banner before its card was attached. */
    private var pendingBannerFocus = false
    /**
     * Each of these reports fires at most once per fragment instance, even across view recreation.
     */
    private var loadReported = false
    private var renderReported = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host hears of the page before the list or any section is set up.
        homeHost()?.onHomeTrendingCreate()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = homePageAdapter
        binding.recyclerView.addOnChildAttachStateChangeListener(HomeChildAttachListener(this, binding))
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = reportScroll()
        })
        // Retry reloads the host's top tabs when the activity is a MainTabHostCallback, then the
        // home data.
        binding.retryButton.setOnClickListener {
            (activity as? MainTabHostCallback)?.onRetryTopTabs()
            viewModel.loadHome()
        }
        // Both collectors stop when the view drops below STARTED and restart on the next start;
        // collectHomeData gets its own child coroutine so it runs beside networkPhase.collect,
        // which suspends.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectHomeData() }
                viewModel.networkPhase.collect(NetworkPhaseCollector(this@HomeFragment))
            }
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is taken off the old list before the binding is
        // dropped.
        binding.recyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    fun hostActivity(): Activity? = activity

    private fun homeHost(): HomeHostCallback? = activity as? HomeHostCallback

    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

    fun applyHomeState(state: HomeViewState) {
        // Lists are compared by equality, so an equal list skips submitSections, which would
        // redraw every section.
        if (state.sections != sections) {
            sections = state.sections
            homePageAdapter.submitSections(sections.map { it.type })
        }
        // Retry shows only for a failure with nothing on screen; a failure over sections already
        // shown keeps them and no Retry.
        binding.retryButton.isVisible = state.failed && sections.isEmpty()
        // The first state with loading and failed both false reports completion; later such states
        // don't report again.
        if (!state.loading && !state.failed && !loadReported) {
            loadReported = true
            homeHost()?.onHomeLoadComplete()
        }
    }

    fun applyNetworkPhase(phase: NetworkPhaseState) {
        // LOADING shows only the loading view, OFFLINE only the status text, and any other phase
        // hides both.
        binding.loadingView.isVisible = phase == NetworkPhaseState.LOADING
        binding.statusText.isVisible = phase == NetworkPhaseState.OFFLINE
    }

    /**
     * Each hook wraps this fragment in a small callable object matching the function types of
     * HomeSectionCallbacks, so the adapter never sees the fragment itself.
     */
    private fun createSectionCallbacks() = HomeSectionCallbacks(
        setupBanner = HomePageAdapterSetupHomeBanner(this),
        bindBanner = HomePageAdapterBindHomeBannerView(this),
        recycleBanner = HomePageAdapterRecycleHomeBannerView(this),
        attachBanner = HomePageAdapterAttachHomeBannerView(this),
        detachBanner = HomePageAdapterDetachHomeBannerView(this),
        setupHistory = HomePageAdapterSetupHomeHistoryRow(this),
        bindHistory = HomePageAdapterBindHomeHistoryRow(this),
        recycleHistory = HomePageAdapterRecycleHomeHistoryRow(this),
        setupSport = HomePageAdapterSetupHomeSportRow(this),
        bindSport = HomePageAdapterBindHomeSportRow(this),
        recycleSport = HomePageAdapterRecycleHomeSportRow(this),
        setupAd = HomePageAdapterSetupHomeAdRow(this),
        bindAd = HomePageAdapterBindHomeAdRow(this),
        recycleAd = HomePageAdapterRecycleHomeAdRow(this),
        setupFooter = HomePageAdapterSetupHomeFooter(this),
        bindFooter = HomePageAdapterBindHomeFooterView(this),
        recycleFooter = HomePageAdapterRecycleHomeFooterView(this),
        onSectionBound = HomePageAdapterOnHomeSectionBound(this),
        dpToPx = CreateSectionCallbacksDpToPx(this),
    )

    /**
     * First section of that type; if a type repeats, every section of it is bound from the first
     * one.
     */
    private fun section(type: HomeSectionType) = sections.firstOrNull { it.type == type }

    /**
     * Shared by the banner card and the footer text, so focus reaching either renames the section
     * title.
     */
    private val sectionFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) updateSectionTitle()
    }

    fun setupHomeBanner(binding: ItemPageBannerBinding) {
        // Up from the banner card goes to the host's home tab; without a host, NO_ID leaves the
        // normal focus search.
        binding.bannerMainCard.nextFocusUpId = homeHost()?.getHomeTabViewId() ?: View.NO_ID
        binding.bannerMainCard.onFocusChangeListener = sectionFocusListener
    }

    fun bindHomeBannerView(binding: ItemPageBannerBinding) {
        showBannerItem(binding)
        homeHost()?.onHomeBannerItemBound()
    }

    private fun showBannerItem(binding: ItemPageBannerBinding) {
        val items = section(HomeSectionType.BANNER)?.items.orEmpty()
        // With 3 banner items and bannerIndex 7 the title is item 7 % 3 = 1; with no items the
        // title is cleared.
        binding.bannerTitle.text = if (items.isEmpty()) null else items[bannerIndex % items.size].title
    }

    /** While attached, the banner moves on to its next subject every BANNER_INTERVAL_MS. */
    fun attachHomeBannerView(binding: ItemPageBannerBinding) {
        // The runnable reposts itself after each step, so one post keeps the rotation going until
        // detach removes it.
        val rotation = object : Runnable {
            override fun run() {
                bannerIndex++
                showBannerItem(binding)
                binding.root.postDelayed(this, BANNER_INTERVAL_MS)
            }
        }
        bannerRotation = rotation
        binding.root.postDelayed(rotation, BANNER_INTERVAL_MS)
    }

    fun detachHomeBannerView(binding: ItemPageBannerBinding) {
        bannerRotation?.let(binding.root::removeCallbacks)
        bannerRotation = null
    }

    fun recycleHomeBannerView(binding: ItemPageBannerBinding) {
        binding.bannerTitle.text = null
    }

    fun setupHomeHistoryRow(binding: ItemHomeHistoryRowBinding) = setupRow(binding.historyRecycler)

    fun bindHomeHistoryRow(binding: ItemHomeHistoryRowBinding) = bindRow(binding.historyRecycler, HomeSectionType.HISTORY)

    fun recycleHomeHistoryRow(binding: ItemHomeHistoryRowBinding) = recycleRow(binding.historyRecycler)

    fun setupHomeSportRow(binding: ItemHomeSportRowBinding) = setupRow(binding.sportRecycler)

    fun bindHomeSportRow(binding: ItemHomeSportRowBinding) = bindRow(binding.sportRecycler, HomeSectionType.SPORT)

    fun recycleHomeSportRow(binding: ItemHomeSportRowBinding) = recycleRow(binding.sportRecycler)

    /**
     * Each row gets its layout manager and card adapter once, when its holder is created; binding
     * then only swaps the cards, and focus on any card renames the section title.
     */
    private fun setupRow(row: RecyclerView) {
        row.layoutManager = LinearLayoutManager(row.context, LinearLayoutManager.HORIZONTAL, false)
        row.adapter = HomeCardAdapter(::dpToPx) { updateSectionTitle() }
    }

    /**
     * The cast holds because setupRow set this adapter when the holder was created; a missing
     * section gives an empty row.
     */
    private fun bindRow(row: RecyclerView, type: HomeSectionType) {
        (row.adapter as HomeCardAdapter).submit(section(type)?.items.orEmpty())
    }

    /**
     * Emptying the row keeps a reused holder from showing the previous section's cards.
     */
    private fun recycleRow(row: RecyclerView) {
        (row.adapter as HomeCardAdapter).submit(emptyList())
    }

    /** The row starts hidden; it shows only once its container holds an ad. */
    fun setupHomeAdRow(binding: ItemPageAdRowBinding) {
        binding.root.isVisible = false
    }

    fun bindHomeAdRow(binding: ItemPageAdRowBinding) {
        val dpToPx = BindHomeAdRowDpToPx(this)
        // The ad stand-in never fills the container, so the row stays collapsed.
        val hasAd = binding.adContainer.childCount > 0
        binding.root.isVisible = hasAd
        // With no ad the height and bottom margin are both 0, so the hidden row takes no space and
        // leaves no gap; with one it is 120 dp tall with the 24 dp section gap below.
        binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = if (hasAd) dpToPx(AD_ROW_HEIGHT_DP) else 0
            bottomMargin = if (hasAd) dpToPx(HomePageAdapter.SECTION_GAP_DP) else 0
        }
    }

    fun recycleHomeAdRow(binding: ItemPageAdRowBinding) {
        // A reused row starts with an empty container and so binds as collapsed.
        binding.adContainer.removeAllViews()
    }

    fun setupHomeFooter(binding: ItemPageFooterBinding) {
        binding.footerText.onFocusChangeListener = sectionFocusListener
    }

    fun bindHomeFooterView(binding: ItemPageFooterBinding) {
        binding.footerText.text = section(HomeSectionType.FOOTER)?.title
    }

    fun recycleHomeFooterView(binding: ItemPageFooterBinding) {
        binding.footerText.text = null
    }

    fun onHomeSectionBound(position: Int) {
        // The first section on screen is the page's first render.
        if (position == 0 && !renderReported) {
            renderReported = true
            homeHost()?.onHomeTrendingRender()
        }
    }

    fun restoreSectionFocus() {
        // Acts only on a focus request that focusBannerFromTopNav deferred; if the card is still
        // not attached the flag stays set for a later call.
        if (!pendingBannerFocus) return
        val card = binding.recyclerView.findViewById<View>(R.id.bannerMainCard) ?: return
        pendingBannerFocus = false
        card.requestFocus()
    }

    /** Names the section that holds focus, or else the first one on screen. */
    fun updateSectionTitle() {
        val list = _binding?.recyclerView ?: return
        // Falls back to the top child when nothing in the list has focus; an empty list gives
        // NO_POSITION, getOrNull returns null and the title is cleared.
        val child = list.focusedChild ?: list.getChildAt(0)
        val position = child?.let(list::getChildAdapterPosition) ?: RecyclerView.NO_POSITION
        binding.sectionTitle.text = sections.getOrNull(position)?.title
    }

    fun refreshHomeLayout() = reportScroll()

    fun refreshAfterLayout() = updateSectionTitle()

    fun clearFocusState() {
        // Drops a deferred banner focus, so a later restoreSectionFocus does nothing.
        pendingBannerFocus = false
    }

    fun onChildDetached(view: View) {
        // A section leaving over the top changes which section is first on screen.
        if (view.bottom <= 0) binding.recyclerView.post { updateSectionTitle() }
    }

    private fun reportScroll() {
        val list = _binding?.recyclerView ?: return
        // Sends the list's vertical scroll offset and its top edge within its parent, which the
        // host takes as the content start offset.
        homeHost()?.onHomeScrollChanged(list.computeVerticalScrollOffset(), list.top)
    }

    /** Down from the top bar: focus the banner card, scrolling back to it first when needed; offline, Retry. */
    fun focusBannerFromTopNav(): Boolean {
        val list = _binding?.recyclerView ?: return false
        // Retry is visible only when the load failed with no sections, so there is no banner to
        // focus.
        if (binding.retryButton.isVisible) return binding.retryButton.requestFocus()
        val position = sections.indexOfFirst { it.type == HomeSectionType.BANNER }
        if (position < 0) return false
        // The banner card is attached: focus it now and return whether it took focus.
        list.findViewById<View>(R.id.bannerMainCard)?.let { return it.requestFocus() }
        // Not attached: remember the request and scroll to the banner; restoreSectionFocus can
        // finish it once the card is attached, and true is returned before focus has moved.
        pendingBannerFocus = true
        list.scrollToPosition(position)
        return true
    }

    /** The host shows this page again: its top-bar scrim follows this page's scroll. */
    fun onHomeTabShown() = reportScroll()

    /** Back inside the page scrolls to the top and focuses the home tab; on the home tab it is the host's. */
    fun consumeBackPress(): Boolean {
        val host = homeHost() ?: return false
        val list = _binding?.recyclerView ?: return false
        // Already on the home tab: false leaves the back press to the host.
        if (host.isHomeTabFocused()) return false
        // Scrolls to the first section before focus moves up to the home tab.
        list.scrollToPosition(0)
        host.requestHomeTabFocus()
        return true
    }

    private companion object {
        const val BANNER_INTERVAL_MS = 5_000L
        const val AD_ROW_HEIGHT_DP = 120
    }
}
