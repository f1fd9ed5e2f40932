/*
 * Shows a filterable, paged grid of content cards for a TV screen, driven entirely by D-pad focus.
 * Four horizontal filter rows (genre, country, year, sort) are inflated as the grid adapter's
 * header, and a back-to-top and search bar as its footer, so both scroll with the cards. The view
 * model's UI state is collected while the view is started and passed to renderState. renderState
 * rebinds the filter rows and then does one of three things: appends placeholder cards, merges a
 * finished load-more page into cardItems, or replaces the whole list. Focus moves are routed by
 * hand between the host tab bar, filter rows, grid and footer, and are often posted until layout
 * has made the target view holder. Exposure, click, filter-browse, scroll and load-duration
 * reports are sent along the way.
 */
package com.transsion.tvui.fragment

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.therouter.TheRouter
import com.transsion.baseui.R
import com.transsion.baseui.fragment.BaseStateHostFragment
import com.transsion.tvui.adapter.CardItem
import com.transsion.tvui.adapter.ContentGridAdapter
import com.transsion.tvui.adapter.FilterAdapter
import com.transsion.tvui.viewmodel.ContentItemDto
import com.transsion.tvui.viewmodel.ContentListViewModel
import com.transsion.tvui.viewmodel.ContentUiState
import com.transsion.tvui.viewmodel.FilterOption
import com.transsion.tvui.widget.TvHorizontalLayoutManager
import databinding.BottomBarBinding
import databinding.ContentListBinding
import databinding.FilterBinding
import imageloader.ImageLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logger.Logger
import pagelog.LogViewConfig
import report.ContentReporter
import tvutil.FocusScaleHelper
import tvutil.FocusSelectHelper
import tvutil.calculateSpanCount

/**
 * The lifecycle runs in this order: initView wires the bindings, adapters and listeners;
 * lazyLoadData requests the first page; onDestroyView takes the header and footer off the retained
 * adapters, drops their bindings and the per-view report state. Most focus helpers return true when
 * a move was handled or scheduled for the next frame, not only when focus has actually landed.
 */
class ContentListFragment : BaseStateHostFragment<ContentListBinding>() {
    val viewModel: ContentListViewModel by viewModels()
    /**
     * Number of grid columns. It starts at 6, setupContentGrid fixes it at 4 in landscape, and
     * updateGridLayout recomputes it from the width in portrait. It is also the first-row bound in
     * updateItemFocusScale and is passed to the adapter's focus layout.
     */
    private var spanCount = 6
    /**
     * Set only when the user picks an option that was not already selected.
     * scrollToTopIfFilterChanged consumes it once, after the new list commits, so the grid jumps
     * to the top after a filter change but not after paging.
     */
    private var filterChanged = false
    /**
     * Number of state items already applied. renderState compares each new state's size with it to
     * tell an appended page from a replacement.
     */
    private var lastItemCount = 0
    private var listsBinding: FilterBinding? = null
    private var bottomBinding: BottomBarBinding? = null
    /**
     * Holds subjectId plus data index for every card already reported as shown, so each card at
     * each position is reported once per view. It is cleared in onDestroyView.
     */
    private val reportedKeys = mutableSetOf<String>()
    /**
     * Set when lazyLoadData starts. Zero means there is no load to time, and reportLoadDuration
     * then does nothing.
     */
    private var loadStartTime = 0L
    /**
     * Makes reportLoadDuration write its result only once. onDestroyView resets it together with
     * loadStartTime.
     */
    private var loadReported = false
    /**
     * Data index of the card opened in openDetail. restorePendingScroll scrolls back to it and
     * focuses it when the page is shown again, then resets it to -1.
     */
    private var pendingScrollPosition: Int = -1
    /**
     * Pending delayed filter-browse report. A new filter pick cancels it and starts another.
     */
    private var filterReportJob: Job? = null
    /**
     * NONE thread-safety mode means this must first be touched on the main thread. The callbacks
     * passed are: focus changes scale the card, image binding goes through loadImage, and clicks
     * open the detail page.
     */
    val contentAdapter: ContentGridAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ContentGridAdapter(
            ::updateItemFocusScale,
            ::loadImage,
            ::openDetail,
        )
    }

    /**
     * Each filter adapter gets a selection callback and a chip-focus callback that scrolls the
     * grid to the top and centers the chip. Country, year and sort also take an up callback that
     * focuses the row above; country goes to genre, year to country, sort to year. Genre has none,
     * because its up target is the host tab set by updateFilterFocusUp. Every up callback returns
     * false when the bindings are gone.
     */
    val genreAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FilterAdapter(
            { onFilterSelected("genre", it) },
            { pos -> listsBinding?.genreFilterRecycler?.let { scrollToPositionAndFocus(it, pos) } },
        )
    }
    val countryAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FilterAdapter(
            { onFilterSelected("country", it) },
            { pos -> listsBinding?.countryFilterRecycler?.let { scrollToPositionAndFocus(it, pos) } },
            {
                val rv = listsBinding?.genreFilterRecycler
                rv != null && focusRecyclerTop(rv)
            },
        )
    }

    val yearAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FilterAdapter(
            { onFilterSelected("year", it) },
            { pos -> listsBinding?.yearFilterRecycler?.let { scrollToPositionAndFocus(it, pos) } },
            {
                val rv = listsBinding?.countryFilterRecycler
                rv != null && focusRecyclerTop(rv)
            },
        )
    }

    /**
     * Only the sort row takes a fourth callback: moving down from it focuses the first card
     * through focusContent.
     */
    val sortAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FilterAdapter(
            { onFilterSelected("sort", it) },
            { pos -> listsBinding?.sortFilterRecycler?.let { scrollToPositionAndFocus(it, pos) } },
            {
                val rv = listsBinding?.yearFilterRecycler
                rv != null && focusRecyclerTop(rv)
            },
            { focusContent() },
        )
    }
    /**
     * The spacing decoration currently attached to the grid. It is removed before a new one is
     * added, so decorations never stack.
     */
    private var itemDecoration: GridSpacingItemDecoration? = null
    /**
     * Adapter position, header included, of the card that held focus before a page was appended.
     * The layout-change listener in setupContentGrid focuses it once its view holder exists and
     * then resets it to -1.
     */
    private var restoreFocusPosition: Int = -1
    /**
     * Incremented for every non-empty submission after the first page in submitCards. A commit
     * callback whose captured number no longer matches belongs to an older list and does not show
     * the footer.
     */
    private var commitSequence = 0
    /**
     * Data index where the latest placeholder page began, or -1 when none is pending. The
     * load-more merge replaces cards from here and starts the append highlight here.
     */
    private var lastLoadedStart = -1
    /**
     * True until onUiStateChanged has requested default focus once after loading finished.
     */
    private var focusPending = true
    private var hasContent = false
    /**
     * True from the grid's load-more trigger until the renderState call that merges the page. A
     * full load clears it.
     */
    private var loadMoreRequested = false
    /**
     * The fragment's own copy of the cards on screen. It grows with placeholders, is trimmed and
     * extended when a page completes, and is rebuilt on a full refresh.
     */
    private var cardItems = ArrayList<CardItem>()
    /**
     * Milliseconds that newly appended cards stay highlighted.
     */
    private val appendHighlightDelay = 500L

    override fun inflateBinding(inflater: LayoutInflater): ContentListBinding = ContentListBinding.inflate(inflater)

    override fun getToolbarView(): View? = null

    override fun enableLazyLoad(): Boolean = true

    /**
     * The page-view config carries the filter tab id. reportLoadDuration and reportViewDuration
     * later add load_duration, duration and isSuccess to it.
     */
    override fun createLogViewConfig(): LogViewConfig {
        val config = LogViewConfig("library")
        config.source = "unknown"
        config.params.put("library_id", getFilterTabId())
        config.params.put("library_name", "Filter")
        config.tag = ""
        return config
    }

    /**
     * Moving up from the error or empty state view goes to the host's selected tab. The result is
     * -1 when the host is not a TabHostActivity.
     */
    override fun getStateFocusUpId(): Int =
        (activity as? TabHostActivity)?.getSelectedContentTabViewId() ?: -1

    override fun getStateContainerId(): Int = getBinding()?.stateContainer?.id ?: -1

    override fun getStateContainer(): View? = getBinding()?.stateContainer

    /**
     * The steps run in a fixed order. The header and footer bindings must exist before
     * setupFilterRecyclers and bindBottomActions read them, and setupContentGrid reads both
     * bindings for focus ids. The filter focus-up target and the first scroll report are posted so
     * they run after the first layout.
     */
    override fun initView(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        initFilterBinding()
        initBottomBar()
        setupFilterRecyclers()
        bindBottomActions()
        val binding = getBinding() ?: return
        setupContentGrid(binding)
        setupScrollListener(binding)
        binding.root.post {
            updateFilterFocusUp()
        }
        binding.contentGridRecycler.post {
            reportScrollPosition(getVerticalScrollOffset())
        }
        observeUiState()
    }

    /**
     * Collection is tied to the view lifecycle. Rendering stops while the view is below STARTED,
     * resumes when it starts again, and ends when the view is destroyed.
     */
    private fun observeUiState() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state -> renderState(state) }
            }
        }
    }

    /**
     * Adding the filter rows as an adapter header makes them scroll with the cards. It also
     * offsets every card's adapter position by headerLayoutCount.
     */
    fun initFilterBinding() {
        val binding = FilterBinding.inflate(layoutInflater)
        listsBinding = binding
        contentAdapter.addHeaderView(binding.root)
    }

    /**
     * The bottom bar becomes the adapter footer, and its progress view is handed to the adapter to
     * show load-more progress.
     */
    fun initBottomBar() {
        val binding = BottomBarBinding.inflate(layoutInflater)
        bottomBinding = binding
        contentAdapter.addFooterView(binding.root)
        contentAdapter.setLoadMoreProgressView(binding.contentLoadMoreProgress)
    }

    /**
     * Builds a vertical focus chain through next-up and next-down ids: genre, then country, year,
     * sort, and finally the grid. The genre row's up id of -1 is replaced with the host tab by
     * updateFilterFocusUp. Moving down from sort lands on the grid recycler, whose focus listener
     * forwards to the first card.
     */
    fun setupFilterRecyclers() {
        val binding = listsBinding ?: return
        setupFilterRecycler(binding.genreFilterRecycler, genreAdapter, -1, binding.countryFilterRecycler.id)
        setupFilterRecycler(
            binding.countryFilterRecycler,
            countryAdapter,
            binding.genreFilterRecycler.id,
            binding.yearFilterRecycler.id,
        )
        setupFilterRecycler(
            binding.yearFilterRecycler,
            yearAdapter,
            binding.countryFilterRecycler.id,
            binding.sortFilterRecycler.id,
        )
        setupFilterRecycler(
            binding.sortFilterRecycler,
            sortAdapter,
            binding.yearFilterRecycler.id,
            getBinding()?.contentGridRecycler?.id ?: -1,
        )
    }

    /**
     * The search action reports its click before navigating. Pressing up on the bar moves to the
     * last real card, and returns false when the view is gone.
     */
    fun bindBottomActions() {
        val binding = bottomBinding ?: return
        binding.bottomActionView.setOnBackTopClickListener { backToTop() }
        binding.bottomActionView.setOnSearchClickListener {
            ContentReporter.reportClick(getFilterTabId(), "Filter", "bottom_search", "icon")
            TheRouter.build("/tv/search").navigation()
        }
        binding.bottomActionView.setOnUpKeyPressed {
            val current = getBinding()
            current != null && focusLastVisibleItem(current)
        }
    }

    /**
     * Does nothing until cards exist. After the smooth scroll starts, default focus is requested,
     * which lands in the first visible filter row when there is one.
     */
    private fun backToTop() {
        if (!hasContent) return
        val binding = getBinding() ?: return
        binding.contentGridRecycler.smoothScrollToPosition(0)
        binding.contentGridRecycler.post {
            requestDefaultFocus()
        }
    }

    fun setupContentGrid(binding: ContentListBinding) {
        // Landscape keeps 4 columns. Portrait starts at 6, and updateGridLayout replaces that once
        // the width is known.
        if (isLandscape()) {
            spanCount = 4
        }
        binding.contentGridRecycler.apply {
            layoutManager = GridLayoutManager(context, spanCount)
            adapter = contentAdapter
            itemAnimator = null
            overScrollMode = View.OVER_SCROLL_NEVER
            isFocusable = true
            isFocusableInTouchMode = true
            setHasFixedSize(false)
            // Keeps about four rows of card views cached off screen.
            setItemViewCacheSize(spanCount * 4)
            // When the grid itself gets focus, for example through the sort row's down id, focus
            // is handed to the first card.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    focusContent()
                }
            }
            post {
                getBinding()?.let { updateGridLayout(it) }
            }
            // A change in horizontal bounds can change the column count, so the layout is
            // recomputed then.
            addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
                if (left != oldLeft || right != oldRight) {
                    getBinding()?.let { updateGridLayout(it) }
                }
                // Keeps the focused card in place after a page of results was appended.
                val pos = restoreFocusPosition
                if (pos != -1) {
                    // If the remembered card is not laid out yet, the grid scrolls to it. The
                    // layout this causes fires the listener again, and that second pass focuses
                    // the card.
                    val holder = findViewHolderForAdapterPosition(pos)
                    if (holder != null) {
                        restoreFocusPosition = -1
                        holder.itemView.requestFocus()
                    } else {
                        (layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(pos, 0)
                    }
                }
            }
            // A detached card view has its focus scale, elevation and selection reset, so a
            // recycled holder does not come back enlarged. If the detached view held focus, focus
            // moves elsewhere: from the header, the grid scrolls to the top and default focus is
            // requested; from the footer, focus goes to the last card; from a card, it goes to the
            // first visible card.
            addOnChildAttachStateChangeListener(
                object : RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) = Unit

                    override fun onChildViewDetachedFromWindow(view: View) {
                        if (view !== contentAdapter.headerLayout && view !== contentAdapter.footerLayout) {
                            view.animate().cancel()
                            view.scaleX = 1f
                            view.scaleY = 1f
                            view.translationZ = 0f
                            view.isSelected = false
                        }
                        if (!view.hasFocus()) return
                        val binding = getBinding() ?: return
                        when (view) {
                            contentAdapter.headerLayout -> {
                                val layoutManager =
                                    binding.contentGridRecycler.layoutManager as? GridLayoutManager ?: return
                                layoutManager.scrollToPositionWithOffset(0, 0)
                                binding.contentGridRecycler.post { requestDefaultFocus() }
                            }

                            contentAdapter.footerLayout -> {
                                focusLastVisibleItem(binding)
                            }

                            else -> {
                                focusGridItem(binding)
                            }
                        }
                    }
                },
            )
        }
        // The same heights, span count and ids are recomputed in updateBottomBar whenever the
        // layout or bottom bar changes. The back-to-top id is passed only while the bottom bar is
        // visible, and -1 otherwise.
        val headerHeight = if (isLandscape()) 200f else 124f
        val footerHeight = if (isLandscape()) 138f else 202f
        val showBottomActions = bottomBinding?.bottomActionView?.visibility == View.VISIBLE
        contentAdapter.updateFocusLayout(
            dpToPx(headerHeight),
            dpToPx(footerHeight),
            spanCount,
            listsBinding?.sortFilterRecycler?.id ?: -1,
            if (showBottomActions) {
                bottomBinding?.bottomActionView?.getBackTopButtonId() ?: -1
            } else {
                -1
            },
        )
        // Ignored while a load-more is already running. When the state reports no more pages, the
        // adapter is marked complete and the request ends. Otherwise loadMoreRequested tells
        // renderState that the next state without isLoadingMore completes this page.
        contentAdapter.setOnLoadMore {
            if (viewModel.isLoadMoreRunning()) return@setOnLoadMore
            if (!viewModel.uiState.value.hasMore) {
                contentAdapter.setLoadMoreComplete(true)
                contentAdapter.finishLoadMore()
                return@setOnLoadMore
            }
            loadMoreRequested = true
            viewModel.loadMore()
        }
        // Moving up out of the grid goes to the last visible filter row. Moving down goes to the
        // back-to-top button.
        contentAdapter.setOnFocusUpFromGrid { focusLastRecycler() }
        contentAdapter.setOnFocusDownFromGrid { focusBackTopButton() }
    }

    private fun updateItemFocusScale(
        v: View,
        hasFocus: Boolean,
    ) {
        val binding = getBinding()
        val adapterPosition = binding?.contentGridRecycler?.getChildAdapterPosition(v) ?: -1
        // The data index is the adapter position minus the header count. For example, with one
        // header and 6 columns, position 3 gives data index 2, which is in the first row while the
        // scroll offset is 0. Such cards are scaled by 1.15 with a null parent instead of the grid
        // recycler.
        val dataIndex = if (adapterPosition != -1) adapterPosition - contentAdapter.headerLayoutCount else -1
        // Cards in the first row at the top of the list are scaled without a parent recycler.
        val inFirstRow = hasFocus && dataIndex >= 0 && dataIndex < spanCount && getVerticalScrollOffset() == 0
        FocusScaleHelper.scale(v, hasFocus, if (inFirstRow || binding == null) null else binding.contentGridRecycler, 1.15f)
        FocusSelectHelper.update(v, hasFocus)
    }

    /**
     * Prefers the cover and falls back to the thumbnail. For example, a blank cover and thumbnail
     * "t" load "t", with "t" also as the thumbnail. When both are blank, the pending Glide request
     * and the drawable are cleared, so a recycled view does not keep an earlier cover.
     */
    fun loadImage(
        imageView: ImageView,
        coverUrl: String,
        coverThumbnail: String,
    ) {
        val url = coverUrl.takeUnless { it.isBlank() } ?: coverThumbnail
        if (url.isBlank()) {
            Glide.with(imageView.context).clear(imageView)
            imageView.setImageDrawable(null)
            return
        }
        ImageLoader
            .with(imageView.context)
            .load(url)
            .thumbnail(coverThumbnail)
            .placeholder(R.color.gray_dark_20)
            .into(imageView)
    }

    /**
     * When the row itself gains focus, focus is forwarded to its selected chip and the chip is
     * centered. The up and down ids are passed to the adapter for its chips.
     */
    fun setupFilterRecycler(
        recyclerView: RecyclerView,
        adapter: FilterAdapter,
        nextUpId: Int,
        nextDownId: Int,
    ) {
        recyclerView.apply {
            layoutManager = TvHorizontalLayoutManager(requireContext())
            this.adapter = adapter
            setItemViewCacheSize(20)
            itemAnimator = null
            overScrollMode = View.OVER_SCROLL_NEVER
            isFocusable = true
            isFocusableInTouchMode = true
            isNestedScrollingEnabled = false
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) return@setOnFocusChangeListener
                focusRecyclerTop(recyclerView)
            }
        }
        adapter.setNextFocusIds(nextUpId, nextDownId)
    }

    /**
     * Returns the first visible filter row from top to bottom. Rows without options are GONE
     * through bindFilterOptions, and the result is null when all are hidden.
     */
    fun findVisibleRecycler(): RecyclerView? {
        val binding = listsBinding ?: return null
        return listOf(
            binding.genreFilterRecycler,
            binding.countryFilterRecycler,
            binding.yearFilterRecycler,
            binding.sortFilterRecycler,
        ).firstOrNull { it.visibility == View.VISIBLE }
    }

    /**
     * The grid is scrolled to the top first so the header holding the row stays attached. Then the
     * focused chip is centered.
     */
    fun scrollToPositionAndFocus(
        recyclerView: RecyclerView,
        pos: Int,
    ) {
        scrollToTop()
        scrollToPositionWithFocus(recyclerView, pos)
    }

    /**
     * Every scroll step reports the offset to the host and reports exposure for the cards now
     * visible.
     */
    fun setupScrollListener(binding: ContentListBinding) {
        binding.contentGridRecycler.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    reportScrollPosition(getVerticalScrollOffset())
                    reportVisibleItems()
                }
            },
        )
    }

    /**
     * Picking the option that is already selected still reaches the view model, but it neither
     * marks the filter as changed nor restarts the browse report.
     */
    fun onFilterSelected(
        filterType: String,
        item: FilterOption,
    ) {
        if (!item.isSelected) {
            filterChanged = true
            scheduleFilterBrowseReport()
        }
        viewModel.selectFilter(filterType, item.id)
    }

    /**
     * Returns false when the grid is hidden or has no cards. If the first card has no view holder
     * yet, the grid scrolls to it and focuses it on the next frame. The method still returns true
     * in that case.
     */
    fun focusContent(): Boolean {
        val binding = getBinding() ?: return false
        if (binding.contentGridRecycler.visibility != View.VISIBLE || contentAdapter.data.isEmpty()) return false
        val firstCardPosition = contentAdapter.headerLayoutCount
        val holder = binding.contentGridRecycler.findViewHolderForAdapterPosition(firstCardPosition)
        if (holder?.itemView?.requestFocus() == true) return true
        val lm =
            binding.contentGridRecycler.layoutManager as? GridLayoutManager ?: return true
        lm.scrollToPositionWithOffset(firstCardPosition, 0)
        binding.contentGridRecycler.post {
            val refreshed =
                binding.contentGridRecycler.findViewHolderForAdapterPosition(firstCardPosition)
            refreshed?.itemView?.requestFocus()
        }
        return true
    }

    /**
     * Tries targets in order: the state view when the page shows a network error; the first
     * visible filter row, with the grid reset to the top so the header is attached; the first
     * card; and finally the grid itself.
     */
    fun requestDefaultFocus(): Boolean {
        val binding = getBinding() ?: return false
        if (getPageState() == BaseStateHostFragment.PageState.NETWORK_ERROR) {
            return requestStateFocus()
        }
        val filterRecycler = findVisibleRecycler()
        if (filterRecycler != null) {
            (binding.contentGridRecycler.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
            filterRecycler.requestFocus()
            filterRecycler.post {
                focusRecyclerTop(filterRecycler)
            }
            return true
        }
        if (contentAdapter.data.isNotEmpty()) {
            val holder = binding.contentGridRecycler.findViewHolderForAdapterPosition(contentAdapter.headerLayoutCount)
            if (holder?.itemView?.requestFocus() == true) return true
        }
        binding.contentGridRecycler.requestFocus()
        return binding.contentGridRecycler.hasFocus()
    }

    /**
     * When the fragment is hidden while resumed, the durations are finalized and the page view
     * ends. When it is shown, the page view restarts, the focus targets are refreshed, and the
     * scroll position is restored after layout, as in onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (this.isResumed) {
                reportViewDuration()
                this.logViewEnd()
            }
        } else {
            if (this.isResumed) {
                this.logViewStart()
            }
            updateFilterFocusUp()
            refreshStateFocus()
            getBinding()?.contentGridRecycler?.post {
                restoreAfterShow()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateFilterFocusUp()
        refreshStateFocus()
        getBinding()?.contentGridRecycler?.post {
            restoreAfterShow()
        }
    }

    /**
     * The scroll offset is reported once right away and again a frame later, because the restored
     * scroll position only takes effect after layout.
     */
    private fun restoreAfterShow() {
        val binding = getBinding() ?: return
        restorePendingScroll(binding)
        reportScrollPosition(getVerticalScrollOffset())
        binding.contentGridRecycler.post {
            if (getBinding() == null) return@post
            reportScrollPosition(getVerticalScrollOffset())
            reportVisibleItems()
        }
    }

    /**
     * Durations are recorded on every pause except when the fragment is being removed.
     */
    override fun onPause() {
        if (!this.isRemoving) {
            reportViewDuration()
        }
        super.onPause()
    }

    /**
     * Points up-focus from the genre row, and from its chips, at the host's selected tab. It does
     * nothing without a TabHostActivity or when the tab id is -1.
     */
    fun updateFilterFocusUp() {
        val binding = listsBinding ?: return
        val tabId =
            (activity as? TabHostActivity)?.getSelectedContentTabViewId()
                ?: return
        if (tabId == -1) return
        binding.genreFilterRecycler.nextFocusUpId = tabId
        genreAdapter.setNextFocusIds(
            tabId,
            binding.countryFilterRecycler.id,
        )
    }

    /**
     * A blank subjectId is ignored, and navigation needs a live activity. The card's position is
     * saved beforehand so restorePendingScroll can return to it.
     */
    fun openDetail(
        item: CardItem,
        pos: Int,
    ) {
        val subjectId = item.subjectId.trim()
        if (subjectId.isEmpty()) return
        val hostActivity = getSafeActivity() ?: return
        pendingScrollPosition = pos
        ContentReporter.reportItemClick(
            subjectId,
            item.subjectType,
            buildFilterQuery(),
            pos,
            "",
            "unknown",
        )
        TheRouter
            .build("/tv/detail_player")
            .withString("subjectId", subjectId)
            .withString("subjectTitle", item.title)
            .withInt("subjectType", item.subjectType)
            .withString("subjectCoverUrl", item.coverUrl)
            .withString("subjectThumbnail", item.thumbnail)
            .withString("pageFrom", "content_list")
            .withInt("entryPosition", pos)
            .navigation(hostActivity)
    }

    /**
     * renderState passes isFirstPage as state.isLoading. That first-page case hides the bottom bar
     * and submits without a callback, so onCommitted never runs. An empty list runs onCommitted
     * after the commit. A non-empty list runs onCommitted and shows the bar only if no newer
     * submission followed. For example, with submissions 1 and then 2, callback 1 sees
     * commitSequence 2 and stops after onCommitted.
     */
    fun submitCards(
        binding: ContentListBinding,
        cards: List<CardItem>,
        isFirstPage: Boolean,
        onCommitted: (() -> Unit)?,
    ) {
        if (isFirstPage) {
            bottomBinding?.bottomActionView?.setActionsVisible(false)
            updateBottomBar(false)
            contentAdapter.getDiffer().submitList(ArrayList(cards))
            return
        } else if (cards.isEmpty()) {
            bottomBinding?.bottomActionView?.setActionsVisible(false)
            updateBottomBar(false)
            contentAdapter.getDiffer().submitList(ArrayList(cards)) {
                onCommitted?.invoke()
            }
        } else {
            bottomBinding?.bottomActionView?.setActionsVisible(false)
            updateBottomBar(false)
            val submittedSequence = ++commitSequence
            val showFooter =
                Runnable {
                    if (getSafeActivity() == null) return@Runnable
                    if (isAdded && view != null) {
                        val current = getBinding() ?: return@Runnable
                        onCommitted?.invoke()
                        // A newer submission replaced this list.
                        if (submittedSequence != commitSequence) return@Runnable
                        val state = viewModel.uiState.value
                        if (!state.isLoading && state.items.isNotEmpty()) {
                            bottomBinding?.bottomActionView?.setActionsVisible(true)
                            updateBottomBar(true)
                            current.contentGridRecycler.post {
                                if (submittedSequence != commitSequence) return@post
                                updateBottomFocusUp()
                                reportScrollPosition(getVerticalScrollOffset())
                                reportVisibleItems()
                            }
                        }
                    }
                }
            contentAdapter.getDiffer().submitList(ArrayList(cards), showFooter)
        }
    }

    /**
     * Both id and subjectId take the subjectId value.
     */
    fun ContentItemDto.toCardItem(): CardItem =
        CardItem(
            id = subjectId,
            subjectId = subjectId,
            title = title,
            coverUrl = coverUrl,
            thumbnail = thumbnail,
            subjectType = subjectType,
            label = label,
            labelVisible = labelVisible,
            isPlaceholder = isPlaceholder,
        )

    /**
     * With no cards, this falls back to default focus. Otherwise it focuses the card at the first
     * visible position, clamped to the data. For example, with one header and the header first
     * visible at position 0, the data index is -1, clamped to 0, so the target is position 1. If
     * that card is not laid out, focus is retried after the next frame.
     */
    fun focusGridItem(binding: ContentListBinding): Boolean {
        if (contentAdapter.data.isEmpty()) {
            return requestDefaultFocus()
        }
        val layoutManager =
            binding.contentGridRecycler.layoutManager as? GridLayoutManager ?: return false
        val headerOffset = contentAdapter.headerLayoutCount
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (firstVisible == RecyclerView.NO_POSITION) return false
        val dataIndex =
            (firstVisible - headerOffset).coerceIn(0, contentAdapter.data.lastIndex)
        val fallbackPos = headerOffset + dataIndex
        val holder = binding.contentGridRecycler.findViewHolderForAdapterPosition(fallbackPos)
        if (holder?.itemView?.requestFocus() == true) return true
        binding.contentGridRecycler.post {
            binding.contentGridRecycler.findViewHolderForAdapterPosition(fallbackPos)?.itemView?.requestFocus()
        }
        return true
    }

    /**
     * Returns the adapter position, header included, of the grid's focused direct child, or -1
     * when nothing in the grid has focus.
     */
    fun getFocusedPosition(binding: ContentListBinding): Int {
        val focused = binding.contentGridRecycler.focusedChild ?: return -1
        return binding.contentGridRecycler.getChildAdapterPosition(focused)
    }

    /**
     * Missing arguments yield an empty id. The same holds for the sort and country ids below.
     */
    fun getDefaultGenreId(): String = arguments?.getString("defaultGenreId") ?: ""

    fun getDefaultSortId(): String = arguments?.getString("defaultSortId") ?: ""

    fun getDefaultCountryId(): String = arguments?.getString("defaultCountryId") ?: ""

    fun isLandscape(): Boolean = arguments?.getBoolean("isLandScape", false) ?: false

    /**
     * Targets the visible filter row nearest the grid. The grid is reset to the top first so the
     * header is attached, and the row is focused after layout.
     */
    fun focusLastRecycler(): Boolean {
        val binding = getBinding() ?: return false
        val views = listsBinding ?: return false
        val target =
            listOf(views.genreFilterRecycler, views.countryFilterRecycler, views.yearFilterRecycler, views.sortFilterRecycler)
                .lastOrNull { it.visibility == View.VISIBLE } ?: return false
        val lm = binding.contentGridRecycler.layoutManager as? GridLayoutManager ?: return false
        binding.contentGridRecycler.stopScroll()
        lm.scrollToPositionWithOffset(0, 0)
        binding.contentGridRecycler.post {
            focusRecyclerTop(target)
        }
        return true
    }

    /**
     * The target is the footer's adapter position, the header count plus the number of cards. For
     * example, 1 header and 40 cards give 41. The method returns false while the bottom bar is
     * hidden.
     */
    fun focusBackTopButton(): Boolean {
        val binding = getBinding() ?: return false
        val bottom = bottomBinding ?: return false
        if (bottom.bottomActionView.visibility != View.VISIBLE) return false
        val lm = binding.contentGridRecycler.layoutManager as? GridLayoutManager ?: return false
        val targetPos = contentAdapter.headerLayoutCount + contentAdapter.data.size
        binding.contentGridRecycler.stopScroll()
        lm.scrollToPositionWithOffset(targetPos, 0)
        binding.contentGridRecycler.post {
            bottom.bottomActionView.requestBackTopFocus()
        }
        return true
    }

    /**
     * Walks back from the end of the data to the last non-placeholder card. For example, 40 items
     * ending in 6 placeholders give index 33, which is adapter position 34 with one header. If
     * that card is not laid out, the grid scrolls to it and focuses it after the next frame.
     */
    fun focusLastVisibleItem(binding: ContentListBinding): Boolean {
        val items = contentAdapter.data
        if (items.isEmpty()) return false
        var index = items.size - 1
        // Trailing placeholder cards cannot take focus.
        while (index >= 0 && items[index].isPlaceholder) {
            index--
        }
        if (index < 0) return false
        val position = index + contentAdapter.headerLayoutCount
        val holder = binding.contentGridRecycler.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            holder.itemView.requestFocus()
            return true
        }
        val lm = binding.contentGridRecycler.layoutManager as? GridLayoutManager ?: return false
        lm.scrollToPositionWithOffset(position, 0)
        binding.contentGridRecycler.post {
            binding.contentGridRecycler.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
        }
        return true
    }

    /**
     * Centers the selected chip, or chip 0 when none is selected. It centers again after layout,
     * when the chip's real width is known, and then focuses it. It returns false for an empty row
     * or when the row has no FilterAdapter or linear layout manager.
     */
    fun focusRecyclerTop(recyclerView: RecyclerView): Boolean {
        val adapter = recyclerView.adapter as? FilterAdapter ?: return false
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return false
        if (adapter.itemCount <= 0) return false
        val selectedIndex =
            adapter
                .currentList
                .indexOfFirst { it.isSelected }
                .takeIf { it >= 0 } ?: 0
        recyclerView.stopScroll()
        scrollToCenter(recyclerView, lm, selectedIndex)
        recyclerView.post {
            if (isAdded && getBinding() != null) {
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return@post
                scrollToCenter(recyclerView, manager, selectedIndex)
                val target =
                    manager.findViewByPosition(selectedIndex)
                        ?: recyclerView.findViewHolderForAdapterPosition(selectedIndex)?.itemView
                target?.requestFocus()
            }
        }
        return true
    }

    /**
     * The offset places the chip's center at the row's center. For example, a 1000 px row and a
     * 200 px chip give 500 - 100 = 400. When the chip is not laid out, 27 dp stands in for half
     * its width.
     */
    fun scrollToCenter(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        position: Int,
    ) {
        val view = layoutManager.findViewByPosition(position)
        val offset =
            if (view != null) {
                recyclerView.width / 2 - view.width / 2
            } else {
                recyclerView.width / 2 - dpToPx(27f)
            }
        layoutManager.scrollToPositionWithOffset(position, offset)
    }

    /**
     * A chip that is laid out is centered at once. Otherwise centering waits for the next frame.
     */
    fun scrollToPositionWithFocus(
        recyclerView: RecyclerView,
        position: Int,
    ) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (manager.findViewByPosition(position) != null) {
            scrollToCenter(recyclerView, manager, position)
            return
        }
        recyclerView.post {
            scrollToCenter(recyclerView, manager, position)
        }
    }

    /**
     * Debounces filter reports. Only a selection left unchanged for 3 seconds is reported. The job
     * runs in the view's lifecycle scope and is also cancelled in onDestroyView.
     */
    fun scheduleFilterBrowseReport() {
        filterReportJob?.cancel()
        filterReportJob =
            viewLifecycleOwner.lifecycleScope.launch {
                delay(3000)
                ContentReporter.reportFilterBrowse(buildFilterQuery())
            }
    }

    /**
     * Skipped until the grid has a width. Portrait computes the column count from the width with a
     * 124 dp card and 20 dp spacing. When the count is unchanged and a decoration already exists,
     * only the focus layout is refreshed. Otherwise the manager's span count and the decoration
     * are replaced.
     */
    fun updateGridLayout(binding: ContentListBinding) {
        val recycler = binding.contentGridRecycler
        val width = recycler.width
        if (width <= 0) return
        if (isLandscape()) {
            updateGridLayoutLandscape(binding)
            return
        }
        val spanCount =
            calculateSpanCount(
                resources.displayMetrics,
                width,
                124f,
                20f,
            )
        val lm = recycler.layoutManager as? GridLayoutManager ?: return
        if (spanCount == this.spanCount && itemDecoration != null) {
            val showBottomActions = bottomBinding?.bottomActionView?.visibility == View.VISIBLE
            updateBottomBar(showBottomActions)
            return
        }
        this.spanCount = spanCount
        lm.spanCount = spanCount
        itemDecoration?.let {
            recycler.removeItemDecoration(it)
        }
        itemDecoration =
            GridSpacingItemDecoration(
                spanCount,
                dpToPx(20f),
                dpToPx(20f),
            ).also { recycler.addItemDecoration(it) }
        val showBottomActions = bottomBinding?.bottomActionView?.visibility == View.VISIBLE
        updateBottomBar(showBottomActions)
    }

    /**
     * Keeps the fixed landscape column count, and rebuilds the decoration on every call with a 28
     * dp second spacing.
     */
    fun updateGridLayoutLandscape(binding: ContentListBinding) {
        val recycler = binding.contentGridRecycler
        val lm = recycler.layoutManager as? GridLayoutManager ?: return
        if (lm.spanCount != spanCount) {
            lm.spanCount = spanCount
        }
        itemDecoration?.let {
            recycler.removeItemDecoration(it)
        }
        itemDecoration =
            GridSpacingItemDecoration(
                spanCount,
                dpToPx(20f),
                dpToPx(28f),
            ).also { recycler.addItemDecoration(it) }
        val showBottomActions = bottomBinding?.bottomActionView?.visibility == View.VISIBLE
        updateBottomBar(showBottomActions)
    }

    /**
     * The bottom focus target is the back-to-top button id while the bar shows, and -1 otherwise.
     */
    fun updateBottomBar(showBottomActions: Boolean) {
        val headerHeight = if (isLandscape()) 200f else 124f
        val footerHeight = if (isLandscape()) 138f else 202f
        contentAdapter.updateFocusLayout(
            dpToPx(headerHeight),
            dpToPx(footerHeight),
            spanCount,
            listsBinding?.sortFilterRecycler?.id ?: -1,
            if (showBottomActions) {
                bottomBinding?.bottomActionView?.getBackTopButtonId() ?: -1
            } else {
                -1
            },
        )
    }

    /**
     * Moving up from the visible bottom bar goes to the grid when there are cards, and to the sort
     * row otherwise.
     */
    fun updateBottomFocusUp() {
        val binding = getBinding() ?: return
        val actionView = bottomBinding?.bottomActionView ?: return
        if (actionView.visibility != View.VISIBLE) return
        val id =
            if (hasContent) {
                binding.contentGridRecycler.id
            } else {
                listsBinding?.sortFilterRecycler?.id ?: -1
            }
        actionView.updateNextFocusUp(id)
    }

    /**
     * Stops any fling and jumps to the top. The offset is reported now and again after the next
     * layout, when the grid's own offset has caught up.
     */
    fun scrollToTop() {
        val binding = getBinding() ?: return
        val rv = binding.contentGridRecycler
        val lm = rv.layoutManager as? GridLayoutManager ?: return
        rv.stopScroll()
        lm.scrollToPositionWithOffset(0, 0)
        reportScrollPosition(getVerticalScrollOffset())
        rv.post {
            if (getBinding() == null) return@post
            reportScrollPosition(getVerticalScrollOffset())
        }
    }

    /**
     * Runs at most once per filter change, and drops any pending focus restore, because positions
     * from the old list no longer apply.
     */
    fun scrollToTopIfFilterChanged(binding: ContentListBinding) {
        if (!filterChanged) return
        filterChanged = false
        restoreFocusPosition = -1
        binding.contentGridRecycler.stopScroll()
        (binding.contentGridRecycler.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    /**
     * The saved index is cleared whether or not it is used. It is clamped to the current data; for
     * example, index 50 with 30 cards becomes 29 plus the header count. After layout the card is
     * focused, and if focusing fails, the focus request is retried once more a frame later.
     */
    fun restorePendingScroll(binding: ContentListBinding) {
        val position = pendingScrollPosition
        pendingScrollPosition = -1
        if (position != -1 && hasContent) {
            val recycler = binding.contentGridRecycler
            val lm = recycler.layoutManager as? GridLayoutManager ?: return
            val size = contentAdapter.data.size
            if (size <= 0) return
            val target = position.coerceIn(0, size - 1) + contentAdapter.headerLayoutCount
            recycler.stopScroll()
            lm.scrollToPositionWithOffset(target, 0)
            recycler.post {
                if (!isAdded) return@post
                val current = getBinding() ?: return@post
                val manager = current.contentGridRecycler.layoutManager as? GridLayoutManager ?: return@post
                var view = manager.findViewByPosition(target)
                if (view == null) {
                    manager.scrollToPositionWithOffset(target, 0)
                    view = manager.findViewByPosition(target)
                }
                if (view == null || !view.requestFocus()) {
                    current.contentGridRecycler.post {
                        getBinding()
                            ?.contentGridRecycler
                            ?.findViewHolderForAdapterPosition(target)
                            ?.itemView
                            ?.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * Turns the append highlight off after appendHighlightDelay. A later highlight can be cut
     * short by an earlier reset still pending.
     */
    fun scheduleAppendHighlightReset(binding: ContentListBinding) {
        binding.contentGridRecycler.postDelayed({
            contentAdapter.setAppendHighlight(false)
        }, appendHighlightDelay)
    }

    /**
     * Returns 0 when there is no view, and never a negative value.
     */
    fun getVerticalScrollOffset(): Int {
        val binding = getBinding() ?: return 0
        return binding.contentGridRecycler.computeVerticalScrollOffset().coerceAtLeast(0)
    }

    /**
     * Sends the host the offset together with the grid's top padding. Nothing is sent outside a
     * TabHostActivity.
     */
    fun reportScrollPosition(scrollY: Int) {
        val binding = getBinding() ?: return
        val host = activity as? TabHostActivity ?: return
        host.onContentScrollChanged(scrollY, binding.contentGridRecycler.paddingTop)
    }

    /**
     * Truncates rather than rounds. For example, 27 dp at density 1.5 gives 40.5, which becomes 40
     * px.
     */
    fun dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).toInt()

    /**
     * Starts the load timer before requesting the first page, with the tab id and the default
     * genre, sort and country taken from the arguments.
     */
    override fun lazyLoadData() {
        loadStartTime = SystemClock.elapsedRealtime()
        val tabName = getTabName()
        val filterTabId = getFilterTabId()
        Logger.i(
            "ContentListFragment",
            "lazyLoadData: tabName=$tabName, filterTabId=${if (filterTabId.isBlank()) "empty" else filterTabId}",
        )
        viewModel.loadInitial(
            getFilterTabId(),
            getDefaultGenreId(),
            getDefaultSortId(),
            getDefaultCountryId(),
        )
    }

    /**
     * Runs only while the fragment is visible and its activity is alive. Visible adapter positions
     * are converted to data indexes and clamped, so header and footer positions map to the edge
     * cards. For example, with one header and positions 0 to 12 visible, data indexes 0 to 11 are
     * reported.
     */
    fun reportVisibleItems() {
        if (getSafeActivity() == null) return
        if (!this.isVisible) return
        val binding = getBinding() ?: return
        if (contentAdapter.data.isEmpty()) return
        val layoutManager = binding.contentGridRecycler.layoutManager as? GridLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return
        val headerOffset = contentAdapter.headerLayoutCount
        val safeFirst = (first - headerOffset).coerceIn(0, contentAdapter.data.lastIndex)
        val safeLast = (last - headerOffset).coerceIn(0, contentAdapter.data.lastIndex)
        for (dataIndex in safeFirst..safeLast) {
            reportItemExposure(dataIndex)
        }
    }

    /**
     * Skips placeholders and blank ids. The key includes the position, so the same subject shown
     * at another index is reported again.
     */
    fun reportItemExposure(position: Int) {
        val item = contentAdapter.data.getOrNull(position) ?: return
        if (item.isPlaceholder) return
        if (item.subjectId.isBlank()) return
        val key = item.subjectId + "_" + position
        if (!reportedKeys.add(key)) return
        ContentReporter.reportItemShow(item.subjectId, item.subjectType, buildFilterQuery(), position)
    }

    /**
     * Joins the selected option name of each row. A row without a selection contributes an empty
     * value.
     */
    fun buildFilterQuery(): String {
        val genre =
            genreAdapter
                .currentList
                .firstOrNull { it.isSelected }
                ?.name
                .orEmpty()
        val country =
            countryAdapter
                .currentList
                .firstOrNull { it.isSelected }
                ?.name
                .orEmpty()
        val year =
            yearAdapter
                .currentList
                .firstOrNull { it.isSelected }
                ?.name
                .orEmpty()
        val sort =
            sortAdapter
                .currentList
                .firstOrNull { it.isSelected }
                ?.name
                .orEmpty()
        return "genre=$genre&country=$country&year=$year&sort=$sort"
    }

    /**
     * Unless forced, this waits until loading has finished and there is either an error or at
     * least one item. Success is recorded only when the state is neither loading nor carrying an
     * error message.
     */
    fun reportLoadDuration(force: Boolean) {
        if (loadReported || loadStartTime <= 0L) return
        val state = viewModel.uiState.value
        if (!force && (state.isLoading || state.errorMessage.isBlank() && state.items.isEmpty())
        ) {
            return
        }
        loadReported = true
        val durationMs = (SystemClock.elapsedRealtime() - loadStartTime).coerceAtLeast(0L)
        getLogViewConfig()?.params?.put("load_duration", durationMs.toString())
        getLogViewConfig()?.isSuccess = !(state.isLoading || !state.errorMessage.isBlank())
    }

    /**
     * Forces the load report first, then records the time since the page-view config's start.
     */
    private fun reportViewDuration() {
        reportLoadDuration(true)
        val config = getLogViewConfig() ?: return
        val durationMs = (SystemClock.elapsedRealtime() - config.startTime).coerceAtLeast(0L)
        config.params.put("duration", durationMs.toString())
    }

    /**
     * No view-end event is logged while the fragment is being removed.
     */
    override fun logViewEnd() {
        if (this.isRemoving) return
        super.logViewEnd()
    }

    override fun onRetry() {
        viewModel.retry()
    }

    /**
     * Returns null when the fragment is detached or its activity is destroyed or finishing.
     */
    private fun getSafeActivity(): FragmentActivity? {
        val hostActivity = activity
        return if (hostActivity == null || hostActivity.isDestroyed || hostActivity.isFinishing) null else hostActivity
    }

    private fun getTabName(): String = arguments?.getString("tabName", "Content") ?: "Content"

    fun getFilterTabId(): String = arguments?.getString("filterTabId") ?: ""

    /**
     * Applies only outside a TabHostActivity. Once loading has finished and a filter row is
     * visible, default focus is requested a single time, after layout.
     */
    fun onUiStateChanged(state: ContentUiState) {
        if (!focusPending || state.isLoading) return
        if (activity is TabHostActivity) return
        val target = findVisibleRecycler() ?: return
        focusPending = false
        target.post {
            if (getBinding() == null) return@post
            requestDefaultFocus()
        }
    }

    /**
     * A row with no options is hidden, which also removes it from findVisibleRecycler and
     * focusLastRecycler.
     */
    fun bindFilterOptions(
        recyclerView: RecyclerView?,
        adapter: FilterAdapter,
        options: List<FilterOption>,
    ) {
        if (recyclerView == null) return
        recyclerView.visibility = if (options.isEmpty()) View.GONE else View.VISIBLE
        adapter.submitList(options)
    }

    /**
     * Scrolling resets only for a filter change that has finished loading.
     */
    fun shouldResetScroll(state: ContentUiState): Boolean = filterChanged && !state.isLoading

    fun renderState(state: ContentUiState) {
        val binding = getBinding() ?: return
        reportLoadDuration(false)
        bindFilterOptions(listsBinding?.genreFilterRecycler, genreAdapter, state.genreOptions)
        bindFilterOptions(listsBinding?.countryFilterRecycler, countryAdapter, state.countryOptions)
        bindFilterOptions(listsBinding?.yearFilterRecycler, yearAdapter, state.yearOptions)
        bindFilterOptions(listsBinding?.sortFilterRecycler, sortAdapter, state.sortOptions)
        onUiStateChanged(state)
        val size = state.items.size
        hasContent = size > 0
        // A load-more state is reset when a load is in progress or nothing has been shown yet.
        val resetLoadMore = state.isLoading || lastItemCount == 0
        if (state.isLoading) {
            loadMoreRequested = false
        }
        // A growing tail that contains placeholders means a page load has started. Its start and
        // the focused position are saved, and the placeholders are appended to cardItems and the
        // adapter without any other refresh.
        if (size > lastItemCount) {
            val appended = state.items.subList(lastItemCount, size)
            // Placeholder cards mark the start of a page load; append them without a full refresh.
            if (appended.any { it.isPlaceholder }) {
                lastLoadedStart = lastItemCount
                lastItemCount = size
                val focused = getFocusedPosition(binding)
                if (focused != -1) {
                    restoreFocusPosition = focused
                }
                val placeholders = appended.map { it.toCardItem() }
                cardItems.addAll(placeholders)
                contentAdapter.getDiffer().addList(placeholders)
                return
            }
            lastItemCount = size
        }
        // Merges a finished page. For example, 30 cards plus 6 placeholders (start 30, cardItems
        // 36) and a 50-item state: the placeholders are trimmed to leave 30, items 30 to 49 are
        // added to make 50, adapter cards from 30 are replaced, and the highlight begins at 30.
        // Focus is restored by the layout listener.
        if (loadMoreRequested && !state.isLoadingMore) {
            val focused = getFocusedPosition(binding)
            loadMoreRequested = false
            lastItemCount = size
            contentAdapter.setLoadMoreComplete(true)
            contentAdapter.finishLoadMore()
            if (focused != -1) {
                restoreFocusPosition = focused
            }
            while (cardItems.lastOrNull()?.isPlaceholder == true) {
                cardItems.removeAt(cardItems.lastIndex)
            }
            val keptCount = cardItems.size
            val start = lastLoadedStart.takeIf { it >= 0 } ?: keptCount
            if (size > keptCount) {
                state.items.subList(keptCount, size).mapTo(cardItems) { it.toCardItem() }
            }
            contentAdapter.replaceItemsFrom(start, cardItems.subList(start, cardItems.size))
            contentAdapter.setDataCount(cardItems.size)
            if (!state.loadMoreFailed && lastLoadedStart >= 0) {
                contentAdapter.setAppendStartIndex(lastLoadedStart)
                contentAdapter.setAppendHighlight(true)
                scheduleAppendHighlightReset(binding)
            }
            lastLoadedStart = -1
            binding.contentGridRecycler.post {
                reportVisibleItems()
            }
            return
        }
        // In every other case, the whole list is rebuilt from the state.
        if (resetLoadMore) {
            loadMoreRequested = false
        }
        lastItemCount = size
        cardItems.clear()
        state.items.mapTo(cardItems) { it.toCardItem() }
        // LOADING is shown only while loading with no cards; an empty result shows EMPTY.
        setPageState(
            when {
                state.isLoading && cardItems.isEmpty() -> BaseStateHostFragment.PageState.LOADING
                cardItems.isEmpty() -> BaseStateHostFragment.PageState.EMPTY
                else -> BaseStateHostFragment.PageState.CONTENT
            },
        )
        contentAdapter.finishLoadMore()
        // The scroll to top runs after the list commits, so it applies to the new items.
        val onCommitted: (() -> Unit)? =
            if (shouldResetScroll(state)) {
                { scrollToTopIfFilterChanged(binding) }
            } else {
                null
            }
        submitCards(binding, cardItems, state.isLoading, onCommitted)
        // With no settled items, the bottom bar's up target is updated here. For a non-empty later
        // list, submitCards does that after the commit instead.
        val hasItems = !state.isLoading && cardItems.isNotEmpty()
        binding.contentGridRecycler.post {
            reportScrollPosition(getVerticalScrollOffset())
            if (!hasItems) {
                updateBottomFocusUp()
            }
        }
    }

    /**
     * The forced load report runs before the timer is reset. Report keys are cleared so a
     * recreated view reports exposure again. The header and footer leave the retained adapters, so
     * a recreated view adds its own once, and their binding references are released.
     */
    override fun onDestroyView() {
        reportLoadDuration(true)
        loadReported = false
        loadStartTime = 0L
        filterReportJob?.cancel()
        filterReportJob = null
        cardItems.clear()
        reportedKeys.clear()
        listsBinding?.let {
            contentAdapter.removeHeaderView(it.root)
            listOf(it.genreFilterRecycler, it.countryFilterRecycler, it.yearFilterRecycler, it.sortFilterRecycler)
                .forEach { recycler -> recycler.adapter = null }
        }
        bottomBinding?.let { contentAdapter.removeFooterView(it.root) }
        getBinding()?.contentGridRecycler?.adapter = null
        itemDecoration = null
        listsBinding = null
        bottomBinding = null
        super.onDestroyView()
    }

    /**
     * The argument keys written here are the ones the getters read back; isLandscape reads the
     * "isLandScape" key.
     */
    companion object {
        fun newInstance(
            tabName: String,
            filterTabId: String,
            defaultGenreId: String,
            defaultSortId: String,
            defaultCountryId: String,
            isLandScape: Boolean,
        ): ContentListFragment =
            ContentListFragment().apply {
                arguments =
                    Bundle().apply {
                        putString("tabName", tabName)
                        putString(
                            "filterTabId",
                            filterTabId,
                        )
                        putString(
                            "defaultGenreId",
                            defaultGenreId,
                        )
                        putString(
                            "defaultSortId",
                            defaultSortId,
                        )
                        putString(
                            "defaultCountryId",
                            defaultCountryId,
                        )
                        putBoolean("isLandScape", isLandScape)
                    }
            }
    }
}
