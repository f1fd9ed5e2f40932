/*
 * Runs the TV main screen: a horizontally scrolling row of top tabs next to search, favorite,
 * premium and setting buttons, with one page fragment per tab shown in a shared container. At
 * startup it draws the fixed DEFAULT_TABS, then fetches the tab list on an IO coroutine, filters
 * and maps it, and rebuilds tabs and fragments on the main thread. If a fragment transaction
 * cannot be committed at that moment, the list is parked in pendingApiTabs until the next
 * onResume. Focus moves between the top bar and the page through explicit focus ids set in
 * configureTopNavFocusChain and switchTab, and through key handling in dispatchKeyEvent and
 * onKeyDown, with directions mirrored for right-to-left layouts. It also opens and closes a
 * fullscreen channel fragment and a region panel, runs the force-update check before the popup ad,
 * and pauses or resumes channel playback with the activity lifecycle.
 */
package com.transsion.subroom.activity

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.therouter.TheRouter
import com.transsion.ad.bidding.nativead.BiddingNativeManager
import com.transsion.ad.hi.HiSavanaAdManager
import com.transsion.ad.hi.HiSdkInitListener
import com.transsion.baseui.activity.BaseActivity
import com.transsion.baseui.fragment.BaseFragment
import com.transsion.baseui.util.BackPressHelper
import com.transsion.baseui.util.ToastUtil
import com.transsion.player.config.RenderType
import com.transsion.startup.pref.consume.AppStartDotState
import com.transsion.startup.pref.consume.AppStartReport
import com.transsion.subroom.R
import com.transsion.subroom.ad.MainPopupDialogFragment
import com.transsion.subroom.config.LanguageSwitchState
import com.transsion.subroom.fragment.ForceUpdateFragment
import com.transsion.subroom.fragment.MainTabHostCallback
import com.transsion.subroom.fragment.RegionNoticeFragment
import com.transsion.subroom.fragment.RegionSwitchFragment
import com.transsion.subtitle.SubtitleManager
import com.transsion.tvdata.TvServiceLocator
import com.transsion.tvdata.bean.BffBaseResp
import com.transsion.tvdata.bean.BffTVCountryData
import com.transsion.tvdata.bean.BffTabItem
import com.transsion.tvdata.bean.BffTvCountryListData
import com.transsion.tvui.constants.VipPayPageFrom
import com.transsion.tvui.fragment.ChannelFragment
import com.transsion.tvui.fragment.ContentTabHostCallback
import com.transsion.tvui.fragment.HomeFragment
import com.transsion.tvui.fragment.HomeHostCallback
import com.transsion.tvui.fragment.TvChannelFragment
import com.transsion.tvui.fragment.TvChannelFullScreenFragment
import com.transsion.tvui.fragment.TvChannelHostCallback
import com.transsion.update.ForceUpdateManager
import com.transsion.update.UpdateApkManager
import com.transsion.update.UpdateCheckCallback
import com.transsion.version.update.RemoteVersionInfo
import databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loading.LoadingDialog
import logging.Logger
import playersdk.PlayerConfig
import playersdk.PlayerSdk
import report.MainTabReport
import vip.VipPayLauncher
import java.util.Locale

/**
 * Tab fragments call back into this activity through the host callbacks to report scrolling and
 * load progress, ask for tab focus, and open fullscreen or region panels. Every callback reads
 * currentTabIndex and currentFragment, so those two fields must always match what switchTab last
 * showed.
 */
@Keep
class MainActivity : BaseActivity<ActivityMainBinding>(),
    HomeHostCallback, ContentTabHostCallback, MainTabHostCallback, TvChannelHostCallback {
    /**
     * Tabs currently on screen. Index i here lines up with fragments[i] and tabViews[i] only after
     * renderTopTabs and initFragments have both run on the same list. Rebuilding one without the
     * other breaks the index lookups in switchTab and the key handlers.
     */
    private val topTabs = mutableListOf<TabInfo>()
    /**
     * One fragment per tab, created in advance by initFragments. A fragment is attached to the
     * fragment manager only the first time showFragment displays it.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabViews = mutableListOf<TextView>()
    /**
     * The fragment last passed to showFragment. The next switch hides it. It is set to null after
     * removeAllFragmentsFromFragmentManager commits, so that showFragment adds the new page
     * instead of working on a removed instance.
     */
    private var currentFragment: Fragment? = null
    /**
     * Index into topTabs of the selected tab. It is saved across recreation under
     * CURRENT_FRAGMENT_INDEX and clamped to the fragment range in onCreateNext.
     */
    private var currentTabIndex = 0
    /**
     * Set by the first createDelayTask call and cleared in onDestroy, so the guarded block runs
     * once per resume cycle of a live instance.
     */
    private var runOnce = false
    /**
     * Limits showAdPop to one popup attempt per activity instance, even if the update check
     * reports more than once.
     */
    private var adPopupShown = false
    /**
     * Cached scrim state. applyTopBarScrimVisible uses it to skip swapping the background on every
     * scroll callback when nothing changed.
     */
    private var topNavScrimVisible = false
    /**
     * API tabs that arrived while transactions could not be committed. applyPendingApiTabsIfNeeded
     * uses them and clears them on the next resume. onDestroy and a language switch drop them.
     */
    private var pendingApiTabs: List<TabInfo>? = null
    /**
     * True once a successful, non-empty tab response has been handled, either applied or parked.
     * After that, onRetryTopTabs does nothing.
     */
    private var hasAppliedApiTabs = false
    /**
     * True while applyApiTabs replaces tabs and fragments. While it is set, a tab that gains focus
     * only repaints and does not call switchTab.
     */
    private var isRebuildingTabs = false
    /**
     * Prevents stacked region loads. While it is true, openTvChannelRegionSwitch returns true
     * without starting another fetch.
     */
    private var isTvChannelRegionLoading = false
    private var tvChannelRegionLoadingDialog: LoadingDialog? = null

    /**
     * Back-press helper used on the home tab. It is reset on every real tab change and on destroy,
     * so a partly finished back sequence never carries over to another tab.
     */
    private val backToHomeHandler = BackPressHelper()

    /**
     * Built once, on the first scrim show, and reused after that. LazyThreadSafetyMode.NONE is
     * enough because only main-thread UI code reads it.
     */
    private val topNavScrimGradientDrawable: GradientDrawable by lazy(LazyThreadSafetyMode.NONE) {
        buildTopNavScrimGradientDrawable()
    }

    var topTabCode: String = "UgcTrending"
    var bottomTabCode: String = ""
    var initTabId = -1

    /**
     * id is a stable key (home, tvshow, movies, or content_ plus a normalized key) used to restore
     * the selection and for tracking. name is the visible label. filterTabId is the raw server tab
     * id handed to the page fragment.
     */
    data class TabInfo(
        val id: String,
        val name: String,
        val filterTabId: String
    )

    companion object {
        const val TAG = "MainActivity"
        const val CURRENT_FRAGMENT_INDEX = "current_fragment_index"
        const val PAGE_NAME = "main_page"

        /**
         * Normal and selected text sizes are both 14, so a selected tab differs only in typeface,
         * color and background.
         */
        private const val TAB_TEXT_SIZE_NORMAL = 14f
        private const val TAB_TEXT_SIZE_SELECTED = 14f
        private const val TAB_TYPEFACE_NORMAL = Typeface.NORMAL
        private const val TAB_TYPEFACE_BOLD = Typeface.BOLD
        /**
         * Tab height, padding and spacing are in dp and converted by dp(). The first tab gets no
         * start margin, so the gap only appears between tabs.
         */
        private const val TAB_HEIGHT_DP = 32
        private const val TAB_HORIZONTAL_PADDING_DP = 12
        private const val TAB_BETWEEN_MARGIN_DP = 12

        /**
         * The scrim drawable fades in one RGB color from alpha 255 at the top, through 204 (51 *
         * 4, about 80 percent), to alpha 0 at the bottom.
         */
        private const val TOP_NAV_SCRIM_HEIGHT_DP = 58
        private const val TOP_NAV_SCRIM_FIRST_SEGMENT_DP = 45
        private const val TOP_NAV_SCRIM_TOP_ALPHA = 255
        private const val TOP_NAV_SCRIM_MID_ALPHA = 51 * 4
        private const val TOP_NAV_SCRIM_END_ALPHA = 0
        private const val TOP_NAV_SCRIM_COLOR_R = 16
        private const val TOP_NAV_SCRIM_COLOR_G = 17
        private const val TOP_NAV_SCRIM_COLOR_B = 20
        /** 顶部标签等控件圆角（dp） */
        private const val CAPSULE_CORNER_DP = 16
        private const val TV_CHANNEL_FULLSCREEN_TAG = "tv_channel_fullscreen"

        /**
         * Fallback list. It is drawn before the API answers, and mapApiTabs returns it whenever
         * the server gives no usable content tab. Its first entry is inserted as home when the
         * server sends no home tab.
         */
        private val DEFAULT_TABS = listOf(
            TabInfo(id = "home", name = "Continue watching", filterTabId = "HOME"),
            TabInfo(id = "tvshow", name = "TV Shows", filterTabId = "TV"),
            TabInfo(id = "movies", name = "Movies", filterTabId = "MOVIE")
        )

        @JvmStatic
        fun showRegionNoticeDialog(activity: MainActivity) {
            // Passes the given activity's fragment manager and RegionNoticeFragment's simple class
            // name to show on a new instance.
            RegionNoticeFragment.newInstance().show(
                activity.supportFragmentManager,
                RegionNoticeFragment::class.java.simpleName
            )
        }

    }

    override fun getViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * The order matters. A pending language refresh rebuilds the tabs first, then any parked API
     * tabs are applied on top, and only then does channel playback resume on whichever fragment
     * ends up current.
     */
    override fun onResume() {
        super.onResume()
        handleLanguageSwitchRefreshIfNeeded()
        applyPendingApiTabsIfNeeded("onResume")
        resumeTvChannelPlaybackAfterHostForeground()
        // 创建延迟执行的任务
        createDelayTask()
    }

    override fun onPause() {
        // Playback stops before the base class pauses. The fullscreen fragment takes priority over
        // the channel tab.
        pauseTvChannelPlaybackForHostBackground()
        super.onPause()
    }

    private fun createDelayTask() {
        // 如果已经执行则不在执行
        if (runOnce) {
            return
        }

        runOnce = true
    }

    /**
     * 用接口返回的 tab 重建顶栏和页面，尽量保持当前选中的 tab。
     */
    private fun applyApiTabs(apiTabs: List<TabInfo>) {
        // The selection is remembered by stable id, not by index, so the same tab stays selected
        // when the server reorders the list. For example, tvshow at index 1 that moves to index 2
        // is restored at index 2.
        val previousTabId = topTabs.getOrNull(currentTabIndex)?.id
        // The top-bar buttons cannot take focus while tab views are removed, so focus cannot jump
        // to them mid-rebuild. The posted block below makes them focusable again.
        setTopNavInteractionFocusable(false)
        isRebuildingTabs = true
        try {
            // Passing false leaves the buttons unfocusable. They become focusable only after the
            // new fragments exist.
            renderTopTabs(apiTabs, false)

            // Fragments are rebuilt inside the completion callback, because a successful removal
            // completes on a later main-loop pass. The callback also runs, right away, when
            // removal is skipped or fails.
            removeAllFragmentsFromFragmentManager {
                try {
                    initFragments(topTabs)
                    // Falls back to index 0 when the previous id is gone or nothing was selected.
                    val restoredIndex = topTabs.indexOfFirst { it.id == previousTabId }.takeIf { it >= 0 } ?: 0
                    switchTab(restoredIndex, reportSelection = false)
                } finally {
                    // This block is posted, and isRebuildingTabs is cleared right after it is
                    // posted. By the time requestFocus runs, the focus listener therefore calls
                    // switchTab on the same index, which reports nothing because the index does
                    // not change.
                    mViewBinding.root.post {
                        tabViews.getOrNull(currentTabIndex)?.requestFocus()
                        setTopNavInteractionFocusable(true)
                    }
                    isRebuildingTabs = false
                }
            }
        } catch (e: Exception) {
            // Only failures thrown synchronously reach this catch. The focus and rebuild flags are
            // restored, then the exception is rethrown to the caller.
            setTopNavInteractionFocusable(true)
            isRebuildingTabs = false
            throw e
        }
        Logger.debug(
            TAG,
            "applyApiTabs success: ${apiTabs.joinToString { "${it.id}:${it.name}" }}"
        )
    }

    private fun applyPendingApiTabsIfNeeded(source: String) {
        // Does nothing while transactions cannot be committed. The parked tabs stay for a later
        // resume.
        if (!canCommitFragmentTransactionNow()) {
            return
        }
        val pendingApiTabs = pendingApiTabs ?: return
        // Cleared before applying, so a failure that applyApiTabs rethrows does not retry the same
        // list on every resume.
        this.pendingApiTabs = null
        Logger.debug(TAG, "applyPendingApiTabsIfNeeded from=$source")
        applyApiTabs(pendingApiTabs)
    }

    private fun canCommitFragmentTransactionNow(): Boolean {
        // Returns false once the activity is finishing or destroyed. Otherwise it returns true
        // only when supportFragmentManager.isStateSaved is false.
        if (!isDestroyed && !isFinishing) {
            return !supportFragmentManager.isStateSaved
        }
        return false
    }

    /**
     * 移除 FragmentManager 中的所有 Fragment，完成后回调 onComplete
     */
    private fun removeAllFragmentsFromFragmentManager(onComplete: () -> Unit) {
        // 状态已保存或页面结束时不能提交事务
        if (!canCommitFragmentTransactionNow()) {
            // Callers rely on onComplete running exactly once on every path. Here it runs
            // synchronously, so the caller still rebuilds tabs and fragments even though nothing
            // was removed.
            Logger.warn(
                TAG,
                "removeAllFragments skipped: lifecycle=${lifecycle.currentState}, isStateSaved=${supportFragmentManager.isStateSaved}, isFinishing=$isFinishing, isDestroyed=$isDestroyed"
            )
            // 即使无法安全提交事务，也要回调
            onComplete()
            return
        }
        val fm = supportFragmentManager
        // Adds still queued by showFragment run first, so the snapshot holds every page.
        fm.executePendingTransactions()
        // toList takes a snapshot of the fragments before the transaction changes the manager.
        val allFragments = fm.fragments.toList()
        if (allFragments.isEmpty()) {
            // Nothing to remove, so completion runs synchronously. This differs from the posted
            // call after a successful commit.
            onComplete()
            return
        }

        // Every fragment the manager holds is removed in one transaction, including dialogs
        // and the fullscreen and region fragments. A thrown error is logged and completion runs
        // synchronously.
        runCatching {
            fm.beginTransaction().apply {
                allFragments.forEach { remove(it) }
            }.commit()
        }.onFailure { error ->
            Logger.warn(
                TAG,
                "removeAllFragments commit failed: ${error.message.orEmpty()}"
            )
            onComplete()
            return
        }

        // Cleared only after a successful commit, so showFragment does not operate on an instance
        // that has left the manager.
        currentFragment = null
        // Completion is posted to a later main-loop pass. It is skipped if the activity is
        // finishing or destroyed by then, so cleanup placed inside the callback does not run in
        // that case.
        mViewBinding.root.post {
            // 页面已退出时不再回调
            if (isFinishing || isDestroyed) return@post
            onComplete()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartReport.addDot(AppStartDotState("main_create"))
        // Injection runs before super.onCreate. mViewBinding is used only after super returns, in
        // onCreateNext.
        TheRouter.inject(this)
        super.onCreate(savedInstanceState)
        // A fresh start defaults to index 2, which is Movies in DEFAULT_TABS. onCreateNext clamps
        // the value to the fragments that actually exist.
        currentTabIndex = savedInstanceState?.getInt(CURRENT_FRAGMENT_INDEX) ?: 2
        onCreateNext()
        // The first-render dot is recorded on a later main-loop pass, after the rest of onCreate
        // has finished.
        mViewBinding.root.post {
            AppStartReport.addDot(AppStartDotState("main_first_render"))
        }
        Logger.info(TAG, "MainActivity onCreate")
        preloadHiAds()
    }

    /**
     * Preloads ads once the Hi SDK has finished initializing.
     */
    private val hiSdkInitListener = object : HiSdkInitListener {
        override fun onInitialized() {
            preloadAds()
        }
    }

    private fun preloadHiAds() {
        // Ads are preloaded right away if the SDK is already initialized. Otherwise the same
        // listener instance waits for init and preloads then.
        if (HiSavanaAdManager.isInitialized()) {
            preloadAds()
        } else {
            HiSavanaAdManager.addInitListener(hiSdkInitListener)
        }
    }

    override fun onDestroy() {
        // Pending tabs and the loading dialog are dropped before super.onDestroy. The subtitle
        // client, start report and popup state are reached statically, not through this instance,
        // so they are released explicitly here.
        backToHomeHandler.reset()
        pendingApiTabs = null
        dismissTvChannelRegionLoading()
        super.onDestroy()
        runOnce = false
        AppStartReport.release()
        SubtitleManager.getClient().destroy()
        MainPopupDialogFragment.clearState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after super, into the same bundle that onCreate reads back.
        outState.putInt(CURRENT_FRAGMENT_INDEX, currentTabIndex)
    }

    private fun onCreateNext() {
        Logger.info(TAG, "onCreateNext() --> 首页开始初始化了")
        // The player is set up with a SurfaceView render type before any page fragment is created.
        initPlayer()
        // The buttons stay unfocusable until the posted block, so initial focus lands on the
        // selected tab and not on search.
        setTopNavInteractionFocusable(false)
        // Fragments restored by the system are removed first, so the newly built fragments are the
        // only ones shown under the tab_<index> tags.
        removeAllFragmentsFromFragmentManager {
            initTopNavBar()
            initFragments(topTabs)
            // For example, with three fragments a restored index of 7 becomes 2 and -1 becomes 0.
            // An empty fragment list gives the range 0..0.
            currentTabIndex = currentTabIndex.coerceIn(0, (fragments.size - 1).coerceAtLeast(0))
            switchTab(currentTabIndex, reportSelection = false)

            mViewBinding.root.post {
                tabViews.getOrNull(currentTabIndex)?.requestFocus()
                setTopNavInteractionFocusable(true)
            }
        }
    }

    private fun initPlayer() {
        PlayerSdk.init(PlayerConfig(RenderType.SURFACE_VIEW))
    }

    /** 统一设置顶栏按钮（搜索、收藏、会员、设置）是否可获得焦点 */
    private fun setTopNavInteractionFocusable(focusable: Boolean) {
        mViewBinding.searchContainer.isFocusable = focusable
        mViewBinding.searchContainer.isFocusableInTouchMode = focusable
        mViewBinding.favoriteContainer.isFocusable = focusable
        mViewBinding.favoriteContainer.isFocusableInTouchMode = focusable
        mViewBinding.premiumContainer.isFocusable = focusable
        mViewBinding.premiumContainer.isFocusableInTouchMode = focusable
        mViewBinding.settingContainer.isFocusable = focusable
        mViewBinding.settingContainer.isFocusableInTouchMode = focusable
    }

    private fun initTopNavBar() {
        // Each button gets a click action and a focus listener that repaints it. The paint call
        // after each pair applies the unfocused look before any focus arrives.
        mViewBinding.searchContainer.setOnClickListener {
            MainTabReport.reportClick(currentTopTabTrackingName(), "top_search", "icon")
            TheRouter.build("/tv/search").navigation()
        }
        mViewBinding.searchContainer.setOnFocusChangeListener { _, hasFocus ->
            applySearchVisual(hasFocus)
            if (hasFocus) {
                // Focusing search scrolls the tab strip back to its start edge, because search
                // sits just before the first tab in the focus chain.
                scrollTabAreaToStart()
            }
        }
        applySearchVisual(false)

        mViewBinding.favoriteContainer.setOnClickListener {
            TheRouter.build("/tv/collection").navigation()
        }
        mViewBinding.favoriteContainer.setOnFocusChangeListener { _, hasFocus ->
            applyFavoriteVisual(hasFocus)
        }
        applyFavoriteVisual(false)

        mViewBinding.premiumContainer.setOnClickListener {
            VipPayLauncher.open(VipPayPageFrom.HOME_ICON)
        }
        mViewBinding.premiumContainer.setOnFocusChangeListener { _, hasFocus ->
            applyPremiumVisual(hasFocus)
        }
        applyPremiumVisual(false)
        // 隐藏 Premium 入口
        mViewBinding.premiumContainer.visibility = View.GONE

        mViewBinding.settingContainer.setOnClickListener {
            TheRouter.build("/main/setting").navigation()
        }
        mViewBinding.settingContainer.setOnFocusChangeListener { _, hasFocus ->
            applySettingVisual(hasFocus)
        }
        applySettingVisual(false)

        // 先用默认 tab 渲染，再拉取接口 tab
        renderTopTabs(DEFAULT_TABS, restoreTopNavFocusabilityAfterRebuild = true)

        // Started after the default tabs are on screen, so the user can navigate before the server
        // answers. On this first render the restore flag has no effect, because no tab views
        // existed before.
        fetchTopTabsFromApi()
    }

    private fun fetchTopTabsFromApi() {
        // The network call and mapping run on IO, and only the apply step switches to Main. The
        // coroutine belongs to lifecycleScope, so it is cancelled with the activity.
        lifecycleScope.launch(Dispatchers.IO) {
            // runCatching turns any thrown error, cancellation included, into the onFailure log. A
            // response that is not successful is logged separately and leaves the current tabs in
            // place.
            runCatching { TvServiceLocator.tabRepository().getTabList() }
                .onSuccess { resp ->
                    if (!resp.isSuccess) {
                        Logger.warn(
                            TAG,
                            "fetchTopTabs failed: code=${resp.code}, msg=${resp.message.orEmpty()}"
                        )
                        return@onSuccess
                    }
                    val tabs = resp.data?.tabs.orEmpty()
                    Logger.debug(
                        TAG,
                        "fetchTopTabs raw: ${tabs.joinToString { "${it.tabId.orEmpty()}:${it.name.orEmpty()}:${it.sort}" }}"
                    )
                    // When the server gives nothing usable, mapApiTabs returns DEFAULT_TABS, which
                    // are then applied like any server list.
                    val mapped = mapApiTabs(tabs)
                    if (mapped.isEmpty()) {
                        Logger.warn(TAG, "fetchTopTabs empty, keep fallback tabs")
                        return@onSuccess
                    }
                    withContext(Dispatchers.Main) {
                        // Checked again on Main, because the activity may have paused or saved
                        // state while the request was in flight. If it did, the tabs wait for
                        // onResume.
                        if (canCommitFragmentTransactionNow()) {
                            pendingApiTabs = null
                            applyApiTabs(mapped)
                        } else {
                            // 暂时不能提交事务，等 onResume 再应用
                            pendingApiTabs = mapped
                        }
                    }
                    // Set for both applied and parked results, so a later onRetryTopTabs does not
                    // fetch again.
                    hasAppliedApiTabs = true
                }
                .onFailure { error ->
                    Logger.warn(TAG, "fetchTopTabs error: ${error.message.orEmpty()}")
                }
        }
    }

    private fun mapApiTabs(items: List<BffTabItem>): List<TabInfo> {
        // Drops entries with a blank id, and entries whose id or name normalizes to a hidden key,
        // then sorts by the server's sort value. For example, Movie (sort 2), Live TV (sort 1) and
        // Home (sort 0) become Home, Movie, because livetv is hidden.
        val filtered = items
            .filter { !it.tabId.isNullOrBlank() }
            .filter { !isHiddenTopTabRaw(it.tabId.orEmpty()) }
            .filter { !isHiddenTopTabRaw(it.name.orEmpty()) }
            .sortedBy { it.sort }
        if (filtered.isEmpty()) {
            Logger.warn(TAG, "mapApiTabs fallback: api tabs empty")
            return DEFAULT_TABS
        }

        // distinctBy keeps the first tab for each raw server id. Two different raw ids that both
        // read as home still produce two home entries.
        val mapped = filtered.mapNotNull { item ->
            val rawTabId = item.tabId.orEmpty().trim()
            // A missing or blank name falls back to the raw id as the label.
            val displayName = item.name?.takeIf { it.isNotBlank() } ?: rawTabId
            // Any tab whose id or name normalizes to home becomes the fixed home entry labelled
            // Continue watching. It keeps the server id as filterTabId, so the page still receives
            // the raw value.
            if (isHomeTabRaw(rawTabId, displayName)) {
                TabInfo(
                    id = "home",
                    name = "Continue watching",
                    filterTabId = rawTabId
                )
            } else {
                TabInfo(
                    id = contentTabStableId(rawTabId),
                    name = displayName,
                    filterTabId = rawTabId
                )
            }
        }.distinctBy { it.filterTabId }.toMutableList()

        // 接口没有首页时补上默认首页
        if (mapped.none { it.id == "home" }) {
            // Inserted at index 0, so the default home comes first even though sorting placed the
            // server tabs.
            mapped.add(0, DEFAULT_TABS.first())
        }
        val hasContentTab = mapped.any { it.id != "home" }
        // A list that holds only home entries is replaced by the defaults, because the screen
        // needs at least one content page.
        if (!hasContentTab) {
            Logger.warn(TAG, "mapApiTabs fallback: no content tabs")
            return DEFAULT_TABS
        }
        Logger.debug(
            TAG,
            "mapApiTabs result: ${mapped.joinToString { "${it.id}:${it.filterTabId}" }}"
        )
        return mapped
    }

    /**
     * Trims, lowercases with the root locale, and removes every character outside a-z and 0-9. For
     * example, " TV Shows " becomes tvshows and "Live-TV" becomes livetv.
     */
    private fun normalizeTabKey(raw: String): String =
        raw.trim().lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]"), "")

    /** 已知类型用稳定 id，其余为 `content_` + 归一化 key */
    private fun contentTabStableId(rawTabId: String): String {
        // For example, TV_Series becomes tvseries and maps to tvshow, Films maps to movies, and
        // "Anime 2" becomes content_anime2. Different raw ids can share a stable id, and
        // applyApiTabs then restores the first match.
        val k = normalizeTabKey(rawTabId)
        return when {
            k in setOf(
                "tvshow",
                "tvshows",
                "series",
                "tvseries",
                "tv",
                "show",
                "shows"
            ) -> "tvshow"

            k in setOf(
                "movie",
                "movies",
                "film",
                "films"
            ) -> "movies"

            else -> "content_$k"
        }
    }

    /** tab id 或显示名归一化后为 home 时视为首页 */
    private fun isHomeTabRaw(rawTabId: String, displayName: String): Boolean {
        // Exact match only. "Home" and "HOME_" both normalize to home, while "homepage" does not.
        val tabKey = normalizeTabKey(rawTabId)
        val nameKey = normalizeTabKey(displayName)
        val homeKeys = setOf("home")
        return tabKey in homeKeys || nameKey in homeKeys
    }

    /** 不在顶栏展示的 tab（短剧、直播、电视频道） */
    private fun isHiddenTopTabRaw(raw: String): Boolean {
        // Substring checks on the normalized key. Any key that contains live, tvchannel or shorttv
        // is hidden, for example "Live Sports" (livesports).
        val key = normalizeTabKey(raw)
        if (key.contains("shorttv")) return true
        return key.contains("live") ||
                key.contains("tvchannel") ||
                key.contains("tvchannels") ||
                key.contains("livetv")
    }

    private fun renderTopTabs(tabs: List<TabInfo>, restoreTopNavFocusabilityAfterRebuild: Boolean) {
        // Non-empty tabViews means this is a rebuild. Only then are the top buttons made
        // unfocusable during the swap and, if requested, focusable again afterwards.
        val isRebuild = tabViews.isNotEmpty()
        if (isRebuild) {
            setTopNavInteractionFocusable(false)
        }
        topTabs.clear()
        topTabs.addAll(tabs)
        // Only views this activity added are removed, so any other children of tabContainer stay.
        tabViews.forEach { mViewBinding.tabContainer.removeView(it) }
        tabViews.clear()
        tabs.forEachIndexed { index, tab ->
            val tabView = createTabView(tab.name, index)
            mViewBinding.tabContainer.addView(tabView)
            tabViews.add(tabView)
        }
        // Must run after the views are created, because it reads the new first and last tab ids.
        configureTopNavFocusChain()
        if (isRebuild && restoreTopNavFocusabilityAfterRebuild) {
            setTopNavInteractionFocusable(true)
        }
    }

    private fun configureTopNavFocusChain() {
        val searchView = mViewBinding.searchContainer
        val favoriteView = mViewBinding.favoriteContainer
        val premiumView = mViewBinding.premiumContainer
        val settingView = mViewBinding.settingContainer
        // Nothing is wired when there are no tabs.
        val firstTabView = tabViews.firstOrNull() ?: return
        val lastTabView = tabViews.lastOrNull() ?: return
        // In RTL the row is mirrored. Search is the rightmost control, with the first tab to its
        // left, and setting is the leftmost, with no left neighbour.
        val isRtl = mViewBinding.root.layoutDirection == View.LAYOUT_DIRECTION_RTL

        if (isRtl) {
            searchView.nextFocusLeftId = firstTabView.id
            searchView.nextFocusRightId = View.NO_ID

            favoriteView.nextFocusLeftId = premiumView.id
            favoriteView.nextFocusRightId = lastTabView.id

            premiumView.nextFocusLeftId = settingView.id
            premiumView.nextFocusRightId = favoriteView.id

            settingView.nextFocusRightId = premiumView.id
            settingView.nextFocusLeftId = View.NO_ID
        } else {
            searchView.nextFocusRightId = firstTabView.id
            searchView.nextFocusLeftId = View.NO_ID

            favoriteView.nextFocusLeftId = lastTabView.id
            favoriteView.nextFocusRightId = premiumView.id

            premiumView.nextFocusLeftId = favoriteView.id
            premiumView.nextFocusRightId = settingView.id

            settingView.nextFocusLeftId = premiumView.id
            settingView.nextFocusRightId = View.NO_ID
        }

        // Each tab links to its neighbours. The first tab borders search and the last borders
        // favorite. For example, in LTR with tabs A, B, C, moving left from A goes to search and
        // moving right from C goes to favorite.
        tabViews.forEachIndexed { index, tabView ->
            if (isRtl) {
                tabView.nextFocusLeftId = tabViews.getOrNull(index + 1)?.id ?: favoriteView.id
                tabView.nextFocusRightId = if (index == 0) searchView.id else tabViews[index - 1].id
            } else {
                val leftView = if (index == 0) searchView else tabViews[index - 1]
                val rightView = tabViews.getOrNull(index + 1) ?: favoriteView
                tabView.nextFocusLeftId = leftView.id
                tabView.nextFocusRightId = rightView.id
            }
        }
    }

    private fun createTabView(name: String, index: Int): TextView {
        return TextView(this).apply {
            // Generated ids let the focus chain and key handlers refer to each tab. The ids change
            // on every rebuild.
            id = View.generateViewId()
            text = name
            textSize = TAB_TEXT_SIZE_NORMAL
            setTextColor(ContextCompat.getColor(context, com.transsion.baseui.R.color.white_80))
            minHeight = dp(TAB_HEIGHT_DP)
            setPadding(dp(TAB_HORIZONTAL_PADDING_DP), 0, dp(TAB_HORIZONTAL_PADDING_DP), 0)
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                dp(TAB_HEIGHT_DP)
            ).apply {
                marginStart = if (index == 0) 0 else dp(TAB_BETWEEN_MARGIN_DP)
            }
            isFocusable = true
            isFocusableInTouchMode = true
            contentDescription = name
            setOnClickListener {
                switchTab(index, reportSelection = true)
            }
            // During a rebuild, gaining focus only repaints the tab, so restored focus causes no
            // selection report or fragment swap. Otherwise, focusing a tab selects it, so moving
            // the D-pad along the strip switches pages, and the strip scrolls to keep the tab
            // visible.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && isRebuildingTabs) {
                    // isFocused is passed as false even though the view just gained focus, so it
                    // shows the selected or normal look.
                    applyTabVisual(this, currentTabIndex == index, isFocused = false)
                } else if (hasFocus) {
                    switchTab(index, reportSelection = true)
                    scrollTabAreaToShowChild(this)
                } else {
                    // On losing focus, the view keeps the selected look if it is still the current
                    // tab.
                    applyTabVisual(this, currentTabIndex == index, isFocused = false)
                }
            }
            // Starts unselected. switchTab later repaints the current tab.
            applyTabVisual(this, isSelected = false, isFocused = false)
        }
    }

    private fun applyTabVisual(tabView: TextView, isSelected: Boolean, isFocused: Boolean) {
        // Focus wins over selection. A focused tab has dark text on solid white, a selected but
        // unfocused tab has white text on a faint white fill, and every other tab has dimmed text
        // with no fill. Scale is reset to 1 in every branch.
        when {
            isFocused -> {
                tabView.textSize = TAB_TEXT_SIZE_SELECTED
                tabView.setTypeface(null, TAB_TYPEFACE_BOLD)
                tabView.setTextColor(ContextCompat.getColor(tabView.context, com.transsion.baseui.R.color.gray_dark_00))
                tabView.background = buildRoundBackground(
                    fillColor = ContextCompat.getColor(tabView.context, com.transsion.baseui.R.color.white),
                    strokeColor = ContextCompat.getColor(tabView.context, com.transsion.baseui.R.color.white),
                    strokeWidthDp = 0
                )
                tabView.scaleX = 1f
                tabView.scaleY = 1f
            }

            isSelected -> {
                tabView.textSize = TAB_TEXT_SIZE_SELECTED
                tabView.setTypeface(null, TAB_TYPEFACE_BOLD)
                tabView.setTextColor(ContextCompat.getColor(tabView.context, com.transsion.baseui.R.color.white))
                tabView.background = buildRoundBackground(
                    fillColor = ContextCompat.getColor(tabView.context, com.transsion.baseui.R.color.white_20),
                    strokeColor = ContextCompat.getColor(tabView.context, com.transsion.baseui.R.color.transparent),
                    strokeWidthDp = 0
                )
                tabView.scaleX = 1f
                tabView.scaleY = 1f
            }

            else -> {
                tabView.textSize = TAB_TEXT_SIZE_NORMAL
                tabView.setTypeface(null, TAB_TYPEFACE_NORMAL)
                tabView.setTextColor(ContextCompat.getColor(tabView.context, com.transsion.baseui.R.color.white_80))
                tabView.background = buildRoundBackground(
                    fillColor = ContextCompat.getColor(tabView.context, com.transsion.baseui.R.color.transparent),
                    strokeColor = ContextCompat.getColor(tabView.context, com.transsion.baseui.R.color.transparent),
                    strokeWidthDp = 0
                )
                tabView.scaleX = 1f
                tabView.scaleY = 1f
            }
        }
    }

    /**
     * 搜索按钮：获焦时白色圆角背景 + 聚焦图标，否则无背景
     */
    private fun applySearchVisual(hasFocus: Boolean) {
        val containerView = mViewBinding.searchContainer
        val iconView = mViewBinding.ivSearch
        containerView.background = if (hasFocus) {
            buildRoundBackground(
                fillColor = ContextCompat.getColor(this, com.transsion.baseui.R.color.white),
                strokeColor = ContextCompat.getColor(this, com.transsion.baseui.R.color.white),
                strokeWidthDp = 0
            )
        } else {
            null
        }
        // Alpha and scale are reset to 1 on every call, whatever values they held before.
        containerView.alpha = 1f
        containerView.scaleX = 1f
        containerView.scaleY = 1f
        iconView.background = null
        iconView.setImageResource(
            if (hasFocus) {
                com.transsion.baseui.R.drawable.ic_search_focus
            } else {
                com.transsion.baseui.R.drawable.ic_search
            }
        )
    }

    private fun applyFavoriteVisual(hasFocus: Boolean) {
        val containerView = mViewBinding.favoriteContainer
        val iconView = mViewBinding.ivFavorite
        // Unlike search, favorite and setting always keep a rounded fill, solid white when focused
        // and faint white otherwise. They tint the icon instead of swapping it.
        containerView.background = buildRoundBackground(
            fillColor = ContextCompat.getColor(
                this,
                if (hasFocus) com.transsion.baseui.R.color.white else com.transsion.baseui.R.color.white_10
            ),
            strokeColor = ContextCompat.getColor(
                this,
                if (hasFocus) com.transsion.baseui.R.color.white else com.transsion.baseui.R.color.transparent
            ),
            strokeWidthDp = 0
        )
        containerView.alpha = 1f
        containerView.scaleX = 1f
        containerView.scaleY = 1f
        iconView.setColorFilter(
            ContextCompat.getColor(
                this,
                if (hasFocus) com.transsion.baseui.R.color.gray_dark_00 else com.transsion.baseui.R.color.white_80
            )
        )
    }

    private fun applyPremiumVisual(hasFocus: Boolean) {
        val containerView = mViewBinding.premiumContainer
        val iconView = mViewBinding.ivPremium
        val backgroundView = mViewBinding.ivPremiumBg
        // The focused state builds a new oval gradient on every call. The unfocused state uses the
        // bg_premium_btn drawable.
        backgroundView.setImageDrawable(
            if (hasFocus) buildPremiumFocusBackground() else ContextCompat.getDrawable(this, R.drawable.bg_premium_btn)
        )
        containerView.alpha = 1f
        containerView.scaleX = 1f
        containerView.scaleY = 1f
        iconView.setColorFilter(
            ContextCompat.getColor(
                this,
                if (hasFocus) com.transsion.baseui.R.color.yellow_dark_10 else com.transsion.baseui.R.color.yellow_dark_90
            )
        )
    }

    private fun applySettingVisual(hasFocus: Boolean) {
        val containerView = mViewBinding.settingContainer
        val iconView = mViewBinding.ivSetting
        containerView.background = buildRoundBackground(
            fillColor = ContextCompat.getColor(
                this,
                if (hasFocus) com.transsion.baseui.R.color.white else com.transsion.baseui.R.color.white_10
            ),
            strokeColor = ContextCompat.getColor(
                this,
                if (hasFocus) com.transsion.baseui.R.color.white else com.transsion.baseui.R.color.transparent
            ),
            strokeWidthDp = 0
        )
        containerView.alpha = 1f
        containerView.scaleX = 1f
        containerView.scaleY = 1f
        iconView.setColorFilter(
            ContextCompat.getColor(
                this,
                if (hasFocus) com.transsion.baseui.R.color.gray_dark_00 else com.transsion.baseui.R.color.white_80
            )
        )
    }

    /**
     * The corner radius is CAPSULE_CORNER_DP, 16 dp, which on a 32 dp tab gives fully rounded
     * ends. Every call allocates a new drawable, and the stroke width passed by callers is always
     * 0 dp.
     */
    private fun buildRoundBackground(fillColor: Int, strokeColor: Int, strokeWidthDp: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dp(CAPSULE_CORNER_DP).toFloat()
            setColor(fillColor)
            setStroke(dp(strokeWidthDp), strokeColor)
        }
    }

    private fun buildPremiumFocusBackground(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // The gradient runs from top-left to bottom-right, from yellow_dark_90 to
            // tv_main_premium_focus_bg_end.
            orientation = GradientDrawable.Orientation.TL_BR
            colors = intArrayOf(
                ContextCompat.getColor(this@MainActivity, com.transsion.baseui.R.color.yellow_dark_90),
                ContextCompat.getColor(this@MainActivity, R.color.tv_main_premium_focus_bg_end)
            )
        }
    }

    /**
     * 顶栏焦点移动时 tab 区横向跟随，避免焦点移出可视区。
     */
    private fun scrollTabAreaToShowChild(child: View) {
        // Posted so that child.left, child.right and the scroller width reflect the latest layout.
        // If the child ends past the visible window, the strip scrolls so the child's right edge
        // meets the window's right edge. If it starts before the window, the strip scrolls to the
        // child's left. For example, width 800, scrollX 0 and a child at 700..900 scroll to 100.
        mViewBinding.tabScrollView.post {
            val hs = mViewBinding.tabScrollView
            val sx = hs.scrollX
            val l = child.left
            val r = child.right
            val vw = hs.width
            // A width of zero means no layout has happened yet, so nothing scrolls.
            if (vw <= 0) return@post
            if (r > sx + vw) {
                hs.smoothScrollTo((r - vw).coerceAtLeast(0), 0)
            } else if (l < sx) {
                hs.smoothScrollTo(l.coerceAtLeast(0), 0)
            }
        }
    }

    private fun scrollTabAreaToStart() {
        mViewBinding.tabScrollView.post {
            val hs = mViewBinding.tabScrollView
            if (hs.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                // In RTL the scroll target is the content width minus the viewport width, for
                // example 1200 - 800 = 400. It clamps to 0 when the content fits.
                val offset = (mViewBinding.tabContainer.width - hs.width).coerceAtLeast(0)
                hs.smoothScrollTo(offset, 0)
            } else {
                hs.smoothScrollTo(0, 0)
            }
        }
    }

    private fun dp(dp: Int): Int {
        // Truncates toward zero. At density 1.5, 45 dp gives 67 px and 12 dp gives 18 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    private fun buildTopNavScrimGradientDrawable(): GradientDrawable {
        // The middle stop sits at 0.75 of the height. The clamp keeps it within 0..1.
        val middleStopOffset = 0.75f
        val adjusted = middleStopOffset.coerceIn(0f, 1f)
        return GradientDrawable().apply {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            shape = GradientDrawable.RECTANGLE
            val scrimStopColors = intArrayOf(
                Color.argb(
                    TOP_NAV_SCRIM_TOP_ALPHA,
                    TOP_NAV_SCRIM_COLOR_R,
                    TOP_NAV_SCRIM_COLOR_G,
                    TOP_NAV_SCRIM_COLOR_B
                ),
                Color.argb(
                    TOP_NAV_SCRIM_MID_ALPHA,
                    TOP_NAV_SCRIM_COLOR_R,
                    TOP_NAV_SCRIM_COLOR_G,
                    TOP_NAV_SCRIM_COLOR_B
                ),
                Color.argb(
                    TOP_NAV_SCRIM_END_ALPHA,
                    TOP_NAV_SCRIM_COLOR_R,
                    TOP_NAV_SCRIM_COLOR_G,
                    TOP_NAV_SCRIM_COLOR_B
                )
            )
            // 带位置的渐变色需要 API 29 及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Offsets 0, 0.75 and 1 place the alpha-204 middle color three quarters of the way
                // down. Below API 29 the three colors are spaced evenly, so the middle color sits
                // at half height.
                setColors(scrimStopColors, floatArrayOf(0f, adjusted, 1f))
            } else {
                colors = scrimStopColors
            }
        }
    }

    private fun applyTopBarScrimVisible(visible: Boolean) {
        if (topNavScrimVisible == visible) {
            return
        }
        topNavScrimVisible = visible
        if (visible) {
            mViewBinding.topNavScrim.background = topNavScrimGradientDrawable
        } else {
            // Replaces the gradient with a plain transparent color. The shared gradient instance
            // is kept for the next show.
            mViewBinding.topNavScrim.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        }
    }

    private fun applyTopBarImmersive(isHomeTab: Boolean) {
        // Returns without changes if contentLayout's params are not ConstraintLayout params.
        val params = mViewBinding.contentLayout.layoutParams as? ConstraintLayout.LayoutParams ?: return
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToBottom = ConstraintLayout.LayoutParams.UNSET

        // Every tab switch hides the spacer, makes the bar transparent and resets the scrim to
        // hidden. The scrim reappears only when a scroll callback reports scrollY > 0.
        mViewBinding.topBarSpacer.visibility = View.GONE
        mViewBinding.topNavBar.setBackgroundColor(
            ContextCompat.getColor(this, android.R.color.transparent)
        )
        mViewBinding.topNavScrim.visibility = View.VISIBLE
        applyTopBarScrimVisible(false)
        mViewBinding.contentLayout.layoutParams = params
        // Each bringToFront raises its view above the ones raised before it, so the final order is
        // scrim, bar, tab strip, premium, setting.
        mViewBinding.topNavScrim.bringToFront()
        mViewBinding.topNavBar.bringToFront()
        mViewBinding.tabScrollView.bringToFront()
        mViewBinding.premiumContainer.bringToFront()
        mViewBinding.settingContainer.bringToFront()
    }

    private fun initFragments(tabs: List<TabInfo>) {
        // Clears and recreates every fragment without removing the old instances from the fragment
        // manager. That is why callers run this inside removeAllFragmentsFromFragmentManager's
        // callback.
        fragments.clear()
        tabs.forEach { tab ->
            fragments.add(createFragmentForTab(tab))
        }
    }

    private fun createFragmentForTab(tab: TabInfo): Fragment {
        // The home id gets HomeFragment. Channel-like tabs get TvChannelFragment with the raw id.
        // Every other tab gets a ChannelFragment with its label, raw id and tracking name.
        return when {
            tab.id == "home" -> HomeFragment()
            isTvChannelTab(tab) -> TvChannelFragment.newInstance(tab.filterTabId)
            else -> ChannelFragment.newInstance(tab.name, tab.filterTabId, tabIdToTrackingName(tab.id))
        }
    }

    private fun isTvChannelTab(tab: TabInfo): Boolean {
        // A tab is a channel tab when its raw id, its id without content_, or its label normalizes
        // to one of these keys. It also is one when the id is live and the label contains channel,
        // for example id LIVE with name "TV Channel".
        val tvChannelKeys = setOf("tvlive", "tvchannel", "tvchannels", "livetvchannel", "23")
        val filterKey = normalizeTabKey(tab.filterTabId)
        val suffixIdKey = normalizeTabKey(tab.id.removePrefix("content_"))
        val nameKey = normalizeTabKey(tab.name)
        return filterKey in tvChannelKeys ||
            suffixIdKey in tvChannelKeys ||
            nameKey in tvChannelKeys ||
            (filterKey == "live" || suffixIdKey == "live") && nameKey.contains("channel")
    }

    private fun currentRegionSwitchFragment(): RegionSwitchFragment? {
        // Uses the same literal tag that showTvChannelRegionPanel uses when it adds the panel.
        return supportFragmentManager.findFragmentByTag("RegionSwitchFragment") as? RegionSwitchFragment
    }

    private fun currentTvChannelFullscreenFragment(): TvChannelFullScreenFragment? {
        return supportFragmentManager.findFragmentByTag(TV_CHANNEL_FULLSCREEN_TAG) as? TvChannelFullScreenFragment
    }

    override fun closeTvChannelFullscreen() {
        val fullscreenFragment = currentTvChannelFullscreenFragment()
        // prepareClose runs even when the fragment cannot be removed now, and the container is
        // hidden either way.
        fullscreenFragment?.prepareClose()
        if (fullscreenFragment != null &&
            fullscreenFragment.isAdded &&
            canCommitFragmentTransactionNow()
        ) {
            // Removal is skipped when transactions cannot be committed. The fragment then stays
            // added behind a hidden container.
            supportFragmentManager.beginTransaction()
                .remove(fullscreenFragment)
                .commitAllowingStateLoss()
        }
        mViewBinding.tvChannelFullscreenContainer.visibility = View.GONE
        // 关闭后把焦点还给当前 Tab 页面
        mViewBinding.root.post {
            // Posted so focus is restored after the removal. A channel tab is told that fullscreen
            // closed and restores its own focus. Any other BaseFragment uses restoreFocus.
            if (isDestroyed || isFinishing) return@post
            (currentFragment as? TvChannelFragment)?.apply {
                onFullscreenClosed()
                restoreFocusAfterFullscreen()
            } ?: (currentFragment as? BaseFragment)?.restoreFocus()
        }
    }

    override fun openTvChannelFullscreen(channelId: String): Boolean {
        // Returns false only when transactions are unsafe. An already open fullscreen counts as
        // success and is not replaced, so a request for another channel keeps the first one.
        if (!canCommitFragmentTransactionNow()) {
            Logger.warn(
                TAG,
                "open fullscreen skipped: fragment transaction is unsafe"
            )
            return false
        }
        if (currentTvChannelFullscreenFragment()?.isAdded == true) {
            return true
        }
        // The container is shown and raised before the transaction, so the new fragment appears
        // above the tab content.
        mViewBinding.tvChannelFullscreenContainer.visibility = View.VISIBLE
        mViewBinding.tvChannelFullscreenContainer.bringToFront()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.tvChannelFullscreenContainer,
                TvChannelFullScreenFragment.newInstance(channelId),
                TV_CHANNEL_FULLSCREEN_TAG
            )
            .commitAllowingStateLoss()
        return true
    }

    override fun openTvChannelRegionSwitch(selectedCountryIso: String?): Boolean {
        // Returns true whenever the request is absorbed: a load already running, a panel already
        // shown, or a new load started. It returns false only when the state is not ready.
        if (isTvChannelRegionLoading) {
            return true
        }
        if (!canCommitFragmentTransactionNow()) {
            Logger.warn(TAG, "openTvChannelRegionSwitch ignored: state not ready")
            return false
        }
        val existing = supportFragmentManager.findFragmentByTag("RegionSwitchFragment")
        if (existing != null && existing.isAdded) {
            return true
        }
        loadTvChannelRegionAndShowPanel(selectedCountryIso)
        return true
    }

    /**
     * 把接口返回的国家数据转换为 RegionSwitchFragment 的预加载列表。
     */
    private fun mapTvRegionPreloadCountries(raw: List<BffTVCountryData>): List<RegionSwitchFragment.CountryItem> {
        // Codes are trimmed and uppercased, and blank codes are dropped. A blank name falls back
        // to the code, and the flag comes from countryFlagImage.url or else countryFlag. For
        // example, code " ab " with no name gives name and iso AB.
        return raw.mapNotNull { item ->
            val iso = item.countryCode.orEmpty().trim().uppercase(Locale.ROOT)
            if (iso.isBlank()) {
                return@mapNotNull null
            }
            val name = item.countryName.orEmpty().ifBlank { iso }
            val flagUrl = item.countryFlagImage?.url.orEmpty().ifBlank {
                item.countryFlag.orEmpty()
            }
            RegionSwitchFragment.CountryItem(name, iso, flagUrl)
        }
    }

    private fun showTvChannelRegionLoading() {
        if (!isActivityAlive()) return
        // The dialog is created once and reused for later loads.
        val dialog = tvChannelRegionLoadingDialog ?: LoadingDialog(this).also {
            tvChannelRegionLoadingDialog = it
        }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    private fun dismissTvChannelRegionLoading() {
        tvChannelRegionLoadingDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    private fun isActivityAlive(): Boolean {
        return !isFinishing && !isDestroyed
    }

    /**
     * 地区面板关闭后，把焦点还给频道页的地区行。
     */
    override fun prepareRegionItemFocusAfterPanelDismiss() {
        val fragmentManager = supportFragmentManager
        // The listener stays registered through back-stack changes until the region tag is gone.
        // Then it unregisters itself and focuses the country row of the channel page. Each call
        // adds its own listener.
        fragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                if (fragmentManager.findFragmentByTag("RegionSwitchFragment") != null) return
                fragmentManager.removeOnBackStackChangedListener(this)
                (currentFragment as? TvChannelFragment)?.view
                    ?.findViewById<View>(com.transsion.tvui.R.id.countryInfoRow)
                    ?.requestFocus()
            }
        })
    }

    private fun showTvChannelRegionPanel(
        selectedRegionIso: String,
        preloadCountries: List<RegionSwitchFragment.CountryItem>
    ) {
        // Repeats the checks in openTvChannelRegionSwitch, because this can run later from a
        // coroutine, after the state has changed.
        if (!canCommitFragmentTransactionNow()) {
            return
        }
        val existing = supportFragmentManager.findFragmentByTag("RegionSwitchFragment")
        if (existing != null && existing.isAdded) {
            return
        }
        val regionFragment = RegionSwitchFragment.newInstance(
            selectedRegionIso,
            "firstopen",
            true,
            preloadCountries,
            false
        )
        // The selection listener is bound before the commit, so it is in place when the panel
        // first appears.
        bindTvChannelRegionSelectionCallback(regionFragment)
        // Committed into android.R.id.content under the RegionSwitchFragment tag, the same tag
        // that currentRegionSwitchFragment and the back-stack listener look up. The same string is
        // also passed to addToBackStack.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, regionFragment, "RegionSwitchFragment")
            .addToBackStack("RegionSwitchFragment")
            .commit()
    }

    private fun bindTvChannelRegionSelectionCallback(regionFragment: RegionSwitchFragment) {
        regionFragment.setOnRegionSelectedListener { _, selectedRegionIso ->
            val normalizedIso = selectedRegionIso.trim().uppercase(Locale.ROOT)
            // Selected codes are trimmed and uppercased, and blank ones are ignored. The switch
            // reaches the page only if the current fragment is a TvChannelFragment.
            if (normalizedIso.isBlank()) return@setOnRegionSelectedListener
            (currentFragment as? TvChannelFragment)?.switchRegion(normalizedIso)
        }
    }

    private fun resolveRegionSelectionIso(
        selectedCountryIso: String?,
        serverCurrentCountryIso: String?
    ): String {
        // The caller's code wins. The server's current country is used only when the caller's code
        // is null or blank. For example, (null, " gb ") gives GB.
        return selectedCountryIso.orEmpty()
            .trim()
            .uppercase(Locale.ROOT)
            .ifBlank {
                serverCurrentCountryIso.orEmpty().trim().uppercase(Locale.ROOT)
            }
    }

    private fun showTvChannelRegionPanelFromCountryResponse(
        resp: BffBaseResp<BffTvCountryListData>?,
        selectedCountryIso: String?
    ): Boolean {
        // Shows the panel only for a successful response with at least one non-blank code that
        // survives mapping. Otherwise it returns false, so the caller fetches instead or shows an
        // error.
        val rawCountries = resp?.data?.items
            .orEmpty()
            .filter { !it.countryCode.isNullOrBlank() }
        if (resp?.isSuccess == true && rawCountries.isNotEmpty()) {
            val preloadCountries = mapTvRegionPreloadCountries(rawCountries)
            if (preloadCountries.isEmpty()) return false
            val regionSelectionIso = resolveRegionSelectionIso(
                selectedCountryIso = selectedCountryIso,
                serverCurrentCountryIso = resp.data?.currentCountry?.countryCode
            )
            showTvChannelRegionPanel(regionSelectionIso, preloadCountries)
            return true
        }
        return false
    }

    private fun loadTvChannelRegionAndShowPanel(selectedCountryIso: String?) {
        val preloadedResp = TvServiceLocator.countryRepository().getCachedCountryList()
        // A usable cached list opens the panel right away, with no loading dialog and no network
        // call.
        if (showTvChannelRegionPanelFromCountryResponse(preloadedResp, selectedCountryIso)) {
            return
        }

        // The flag and dialog are set before the launch and reset in finally, so cancellation still
        // clears them.
        isTvChannelRegionLoading = true
        showTvChannelRegionLoading()
        lifecycleScope.launch {
            try {
                val respWithData = withContext(Dispatchers.IO) {
                    runCatching { TvServiceLocator.countryRepository().fetchCountryList() }.getOrNull()
                }
                // If the activity went away during the fetch, nothing is shown. The finally block
                // still resets state.
                if (!isActivityAlive()) return@launch
                if (!showTvChannelRegionPanelFromCountryResponse(respWithData, selectedCountryIso)) {
                    // Any response the panel cannot use, failed, thrown or empty, ends in the
                    // network-failure toast.
                    ToastUtil.show(com.transsion.baseui.R.string.base_network_fail)
                }
            } finally {
                isTvChannelRegionLoading = false
                dismissTvChannelRegionLoading()
            }
        }
    }

    private fun pauseTvChannelPlaybackForHostBackground() {
        // Fullscreen playback takes priority. The tab's channel playback is paused only when no
        // fullscreen fragment is added.
        val fullscreenFragment = currentTvChannelFullscreenFragment()
        if (fullscreenFragment != null && fullscreenFragment.isAdded) {
            fullscreenFragment.pausePlayback()
            return
        }
        (currentFragment as? TvChannelFragment)?.pauseChannelPlayback()
    }

    private fun resumeTvChannelPlaybackAfterHostForeground() {
        val fullscreenFragment = currentTvChannelFullscreenFragment()
        // Same priority as pausing: the fullscreen fragment resumes when added, otherwise the
        // current channel tab resumes.
        if (fullscreenFragment != null && fullscreenFragment.isAdded) {
            fullscreenFragment.resumePlayback()
            return
        }
        (currentFragment as? TvChannelFragment)?.resumeChannelPlayback()
    }

    private fun preloadAds() {
        BiddingNativeManager.preload("VideoStartNativeScene")
    }

    override fun onBackPressed() {
        // The fullscreen and region fragments get the first chance to consume back. Otherwise the
        // default back handling runs, followed by the tab-level back logic.
        val fullscreenFragment = currentTvChannelFullscreenFragment()
        if (fullscreenFragment != null && fullscreenFragment.interceptBackPressed()) {
            return
        }
        val regionSwitchFragment = currentRegionSwitchFragment()
        if (regionSwitchFragment != null && regionSwitchFragment.handleBackPressed()) {
            return
        }
        super.onBackPressed()
        handleGlobalBackPress()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A priority chain: fullscreen channel, D-pad throttle, debug keys, horizontal top-bar
        // moves, then per-tab handling. The first handler that consumes the event returns true and
        // stops the chain.
        val fullscreenFragment = currentTvChannelFullscreenFragment()
        if (fullscreenFragment != null &&
            fullscreenFragment.isAdded &&
            fullscreenFragment.handleKeyEvent(event)
        ) {
            return true
        }
        if (consumeGlobalDpadThrottleIfNeeded(event)) {
            return true
        }
        if (event.action == KeyEvent.ACTION_DOWN && handleDebugKeyDown(event.keyCode)) {
            return true
        }
        if (event.action == KeyEvent.ACTION_DOWN && dispatchTopNavTabHorizontalDpad(event)) {
            return true
        }
        // DPAD_UP is only reported to the page and not consumed, so normal focus search still
        // runs.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            (currentFragment as? BaseFragment)?.onDpadUp(event)
        }
        // Back is handled on key up and always consumed here, so the default back path does not
        // also run for this key. The region panel goes first, then the tab logic.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val regionSwitchFragment = currentRegionSwitchFragment()
            if (regionSwitchFragment != null && regionSwitchFragment.handleBackPressed()) {
                return true
            }
            handleGlobalBackPress()
            return true
        }
        if (event.action == KeyEvent.ACTION_DOWN && isHomeTab(currentTabIndex)) {
            // On home, if the current page is not a HomeFragment, the event goes straight to
            // default dispatch.
            val homeFragment = currentFragment as? HomeFragment ?: return super.dispatchKeyEvent(event)
            // Moving down from any top-bar control asks the home page to focus its banner. If it
            // declines, normal focus search continues.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && currentFocus?.isTopNavFocusedView() == true) {
                if (homeFragment.focusBannerFromTopNav()) return true
            }
        }
        if (event.action == KeyEvent.ACTION_DOWN && !isHomeTab(currentTabIndex)) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && currentFocus?.isTopNavFocusedView() == true) {
                val currentFragment = currentFragment
                var handled = false
                // On content tabs the page decides: the genre filter row for ChannelFragment, the
                // country row for TvChannelFragment. Any other fragment falls through.
                when (currentFragment) {
                    is ChannelFragment -> {
                        handled = currentFragment.focusGenreFilterFromTopNav()
                    }

                    is TvChannelFragment -> {
                        handled = currentFragment.focusCountryRowFromTopNav()
                    }
                }
                if (handled) return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun getSelectedContentTabViewId(): Int {
        // Returns View.NO_ID when the index has no tab view, for example before the first render.
        return tabViews.getOrNull(currentTabIndex)?.id ?: View.NO_ID
    }

    override fun getHomeTabViewId(): Int {
        // homeTabIndex falls back to 0 when there is no home tab, so this can return the first
        // tab's id.
        return tabViews.getOrNull(homeTabIndex())?.id ?: View.NO_ID
    }

    override fun requestHomeTabFocus() {
        tabViews.getOrNull(homeTabIndex())?.requestFocus()
    }

    override fun isHomeTabFocused(): Boolean {
        return tabViews.getOrNull(homeTabIndex())?.isFocused == true
    }

    private fun switchTab(index: Int, reportSelection: Boolean) {
        // Out-of-range indexes are ignored, for example an index older than a shorter rebuilt
        // list.
        if (index !in fragments.indices) return
        val previousIndex = currentTabIndex
        // Leaving a tab tells a channel page it was deselected and resets the back sequence.
        // Reselecting the same tab does neither.
        if (previousIndex != index) {
            (currentFragment as? TvChannelFragment)?.onTabDeselected()
            backToHomeHandler.reset()
        }

        currentTabIndex = index
        // Reports only changes the user started. index + 1 makes the reported position 1-based.
        if (reportSelection && previousIndex != index && topTabs.getOrNull(index) != null) {
            val tab = topTabs[index]
            MainTabReport.reportTabSelect(tab.id, tab.name, index + 1)
        }
        applyTopBarImmersive(isHomeTab = isHomeTab(index))
        // Repaints every tab so only the new index looks selected, while keeping the focused look
        // on whichever view has focus.
        tabViews.forEachIndexed { tabIndex, tabView ->
            applyTabVisual(tabView, tabIndex == index, isFocused = tabView.isFocused)
        }

        val selectedFragment = fragments[index]
        // The tag tab_<index> depends only on position, so after a rebuild a different fragment
        // may reuse it. showFragment handles that case.
        showFragment(selectedFragment, "tab_$index")
        // onTabSelected fires only on a real change, while onTabVisible and onTabShown fire on
        // every call, including reselection.
        if (previousIndex != index) {
            (selectedFragment as? TvChannelFragment)?.onTabSelected()
        }
        (selectedFragment as? ChannelFragment)?.onTabVisible()
        (selectedFragment as? TvChannelFragment)?.onTabShown()

        if (isHomeTab(index)) {
            (selectedFragment as? HomeFragment)?.onHomeTabShown()
            // Moving down from any top-bar control targets the home banner card.
            tabViews.forEach { it.nextFocusDownId = com.transsion.tvui.R.id.bannerMainCard }
            mViewBinding.searchContainer.nextFocusDownId = com.transsion.tvui.R.id.bannerMainCard
            mViewBinding.favoriteContainer.nextFocusDownId = com.transsion.tvui.R.id.bannerMainCard
            mViewBinding.premiumContainer.nextFocusDownId = com.transsion.tvui.R.id.bannerMainCard
            mViewBinding.settingContainer.nextFocusDownId = com.transsion.tvui.R.id.bannerMainCard
            if (previousIndex != index) {
                // Posted so focus moves to the home tab after the transaction and repaint above.
                // This matters for back-driven switches, when focus may still sit inside the old
                // page.
                mViewBinding.root.post {
                    tabViews.getOrNull(index)?.requestFocus()
                    tabViews.forEachIndexed { tabIndex, tabView ->
                        applyTabVisual(tabView, tabIndex == index, isFocused = tabView.isFocused)
                    }
                }
            }
        } else {
            (selectedFragment as? ChannelFragment)?.refreshOnTabSelected()
            (selectedFragment as? TvChannelFragment)?.onTopTabActivated()
            // Moving down goes to the country row on channel pages and to the genre filter list on
            // other content pages.
            val downTargetId = when (selectedFragment) {
                is TvChannelFragment -> com.transsion.tvui.R.id.countryInfoRow
                else -> com.transsion.tvui.R.id.genreFilterRecycler
            }
            tabViews.forEach { it.nextFocusDownId = downTargetId }
            mViewBinding.searchContainer.nextFocusDownId = downTargetId
            mViewBinding.favoriteContainer.nextFocusDownId = downTargetId
            mViewBinding.premiumContainer.nextFocusDownId = downTargetId
            mViewBinding.settingContainer.nextFocusDownId = downTargetId
        }
    }

    /**
     * 切换显示 Fragment
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        // Showing the current fragment again does nothing, and no transaction is committed.
        if (currentFragment === fragment) {
            return
        }
        Logger.info(TAG, "showFragment tag:$tag isAdded:${fragment.isAdded}")

        val transaction = supportFragmentManager.beginTransaction()
        // The outgoing fragment is hidden, and the incoming fragment is handled in the same
        // transaction, which is committed with commitAllowingStateLoss at the end.
        currentFragment?.let { transaction.hide(it) }

        currentFragment = fragment
        // Adds only a fragment that has not been added yet. If the tag already holds this same
        // instance, it is not added twice. If the tag holds a different instance, that instance is
        // removed first.
        if (!fragment.isAdded) {
            // 同一实例已在 FM 中时不再 add
            val registered = supportFragmentManager.findFragmentByTag(tag)
            if (registered === fragment) {
                Logger.warn(
                    TAG,
                    "showFragment: skip add, same instance already in FM tag=$tag"
                )
            } else {
                // 同 tag 但实例不同时：先 remove 旧挂载
                registered?.let { transaction.remove(it) }
                transaction.add(R.id.container, fragment, tag)
            }
        }
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * 当前焦点是否在顶栏（搜索、收藏、会员、设置或 tab）
     */
    private fun View.isTopNavFocusedView(): Boolean {
        // Matches by id. Tab views qualify through the ids generated for them in createTabView.
        if (id == mViewBinding.searchContainer.id ||
            id == mViewBinding.favoriteContainer.id ||
            id == mViewBinding.premiumContainer.id ||
            id == mViewBinding.settingContainer.id
        ) return true
        return tabViews.any { it.id == id }
    }

    private fun dispatchTopNavTabHorizontalDpad(event: KeyEvent): Boolean {
        // Returns true to consume the key. Moves off either end of the top row are consumed with
        // no focus change, for example left on search or right on setting in LTR. A move onto the
        // hidden premium button goes on to the control past it.
        if (tabViews.isEmpty()) return false
        val searchView = mViewBinding.searchContainer
        val favoriteView = mViewBinding.favoriteContainer
        val premiumView = mViewBinding.premiumContainer
        val settingView = mViewBinding.settingContainer
        val focused = currentFocus ?: return false
        val isRtl = mViewBinding.root.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val firstTabView = tabViews.firstOrNull()
        val lastTabView = tabViews.lastOrNull()
        val keyCode = event.keyCode
        return when {
            // Each control is matched by id or by identity.
            focused.id == searchView.id || focused === searchView -> when {
                isRtl && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                    firstTabView?.requestFocus()
                    true
                }

                isRtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> true

                !isRtl && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> true

                !isRtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    firstTabView?.requestFocus()
                    true
                }

                else -> false
            }

            focused.id == favoriteView.id || focused === favoriteView -> when {
                isRtl && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                    premiumView.requestFocus() || settingView.requestFocus()
                    true
                }

                isRtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    lastTabView?.requestFocus()
                    true
                }

                !isRtl && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                    lastTabView?.requestFocus()
                    true
                }

                !isRtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    premiumView.requestFocus() || settingView.requestFocus()
                    true
                }

                else -> false
            }

            focused.id == premiumView.id || focused === premiumView -> when {
                isRtl && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                    settingView.requestFocus()
                    true
                }

                isRtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    favoriteView.requestFocus()
                    true
                }

                !isRtl && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                    favoriteView.requestFocus()
                    true
                }

                !isRtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    settingView.requestFocus()
                    true
                }

                else -> false
            }

            focused.id == settingView.id || focused === settingView -> when {
                isRtl && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> true
                isRtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    premiumView.requestFocus() || favoriteView.requestFocus()
                    true
                }

                !isRtl && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                    premiumView.requestFocus() || favoriteView.requestFocus()
                    true
                }

                !isRtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> true
                else -> false
            }

            else -> {
            // Tabs step to their neighbours. Past the last tab focus goes to favorite, and before
            // the first tab it goes to search. For example, in LTR with three tabs, right on index
            // 2 goes to favorite.
            val idx = tabViews.indexOfFirst { it === focused || it.id == focused.id }
            // Focus outside the top bar leaves the key to normal handling.
            if (idx < 0) return false
                if (isRtl) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (idx >= tabViews.size - 1) favoriteView.requestFocus()
                        else tabViews[idx + 1].requestFocus()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            if (idx <= 0) searchView.requestFocus()
                            else tabViews[idx - 1].requestFocus()
                        true
                    }
                        else -> false
                }
            } else {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                            if (idx <= 0) searchView.requestFocus()
                            else tabViews[idx - 1].requestFocus()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (idx >= tabViews.size - 1) favoriteView.requestFocus()
                        else tabViews[idx + 1].requestFocus()
                        true
                    }
                        else -> false
                }
            }
            }
        }
    }

    override fun onHomeScrollChanged(scrollY: Int, contentStartOffsetPx: Int) {
        // While home is selected, only the home page's scroll drives the scrim. Negative offsets
        // are ignored. Any scrollY > 0 shows the scrim and 0 hides it.
        if (!isHomeTab(currentTabIndex)) {
            return
        }
        if (contentStartOffsetPx < 0) return
        applyTopBarScrimVisible(scrollY > 0)
    }

    override fun onHomeLoadComplete() {
        //  弹出顺序: 先弹升级，再弹广告
        checkForceUpdateApk()
    }

    override fun onContentScrollChanged(scrollY: Int, contentStartOffsetPx: Int) {
        // Mirror of onHomeScrollChanged for content pages. It is ignored while home is selected.
        if (isHomeTab(currentTabIndex)) {
            return
        }
        if (contentStartOffsetPx < 0) return
        applyTopBarScrimVisible(scrollY > 0)
    }

    override fun onHomeTrendingCreate() {
        AppStartReport.addDot(AppStartDotState("trending_create"))
    }

    override fun onHomeTrendingRender() {
        AppStartReport.addDot(AppStartDotState("trending_render"))
    }

    override fun onHomeBannerItemBound() {
        AppStartReport.addDot(AppStartDotState("trending_end"))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reached only for key-downs that dispatchKeyEvent passed on. It applies the same edge
        // moves between tabs, search, favorite, premium and setting a second time, and otherwise
        // defers to super.
        val currentFocusedView = currentFocus
        val firstTabView = tabViews.firstOrNull()
        val lastTabView = tabViews.lastOrNull()
        val favoriteView = mViewBinding.favoriteContainer
        val premiumView = mViewBinding.premiumContainer
        val settingView = mViewBinding.settingContainer
        val isRtl = mViewBinding.root.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // Requires a focused view and at least one tab before any move is tried.
        if (currentFocusedView != null && firstTabView != null && lastTabView != null) {
            if (!isRtl) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentFocusedView.id == firstTabView.id) {
                    mViewBinding.searchContainer.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && currentFocusedView.id == mViewBinding.searchContainer.id) {
                    firstTabView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && currentFocusedView.id == lastTabView.id) {
                    favoriteView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentFocusedView.id == favoriteView.id) {
                    lastTabView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && currentFocusedView.id == favoriteView.id) {
                    premiumView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentFocusedView.id == premiumView.id) {
                    favoriteView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && currentFocusedView.id == premiumView.id) {
                    settingView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentFocusedView.id == settingView.id) {
                    premiumView.requestFocus()
                    return true
                }
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && currentFocusedView.id == firstTabView.id) {
                    mViewBinding.searchContainer.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentFocusedView.id == mViewBinding.searchContainer.id) {
                    firstTabView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentFocusedView.id == lastTabView.id) {
                    favoriteView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && currentFocusedView.id == favoriteView.id) {
                    lastTabView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentFocusedView.id == favoriteView.id) {
                    premiumView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && currentFocusedView.id == premiumView.id) {
                    favoriteView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentFocusedView.id == premiumView.id) {
                    settingView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && currentFocusedView.id == settingView.id) {
                    premiumView.requestFocus()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRetryTopTabs() {
        // Fetches again only while no API tab list has been handled.
        if (!hasAppliedApiTabs) {
            fetchTopTabsFromApi()
        }
    }
    /**
     * 检查强制更新
     */
    private fun checkForceUpdateApk() {
        ForceUpdateManager.checkForceUpdate(object : UpdateCheckCallback {
            override fun onResult(data: RemoteVersionInfo?) {
                // The result is moved to the UI thread before any dialog or fragment work.
                runOnUiThread {
                    // Only a forced update shows the dialog. In every other case the popup chain
                    // continues and any leftover force-update APK is deleted on IO.
                    if (data != null && data.hasUpdate && data.forceUpdate) {
                        // 在 UI 线程中显示强制更新弹窗
                        showDialogFragmentSafely(ForceUpdateFragment::class.java.simpleName) {
                            ForceUpdateFragment.newInstance(data)
                                .show(supportFragmentManager, ForceUpdateFragment::class.java.simpleName)
                        }
                    } else {
                        checkRegionNotice()
                        clearForceUpdateDownloadAPK()
                    }

                    // The download cache is cleared when there is no update at all, separately
                    // from the branch above.
                    if (data == null || !data.hasUpdate) {
                        clearDownloadCache()
                    }
                }
            }

            override fun onFailure() {
                // Runs on the callback's thread without runOnUiThread. showAdPop only sets a flag
                // and posts, and both clears launch on IO.
                checkRegionNotice()
                clearForceUpdateDownloadAPK()
                clearDownloadCache()
            }
        })
    }
    private fun checkRegionNotice() {
        // Goes straight to the popup ad.
        showAdPop()
    }
    private fun clearForceUpdateDownloadAPK() {
        // Deletion runs on IO in lifecycleScope, so it is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch(Dispatchers.IO) {
            ForceUpdateManager.clearForceUpdateApk(this@MainActivity)
        }
    }
    private fun clearDownloadCache() {
        lifecycleScope.launch(Dispatchers.IO) {
            UpdateApkManager.clearDownloadCache(this@MainActivity)
        }
    }

    private fun handleGlobalBackPress() {
        // On home, HomeFragment may consume back first. On any other tab, back returns to home.
        // Otherwise backToHomeHandler decides, and its callback switches to the home tab.
        if (isHomeTab(currentTabIndex)) {
            val homeFragment = currentFragment as? HomeFragment
            if (homeFragment?.consumeBackPress() == true) {
                return
            }
        }
        if (!isHomeTab(currentTabIndex)) {
            switchTab(homeTabIndex(), reportSelection = false)
            return
        }
        backToHomeHandler.handleBack {
            switchTab(homeTabIndex(), reportSelection = false)
        }
    }

    /**
     * 语言切换后刷新主页面数据。
     */
    private fun handleLanguageSwitchRefreshIfNeeded() {
        if (!LanguageSwitchState.needsRefresh()) return
        Logger.debug(TAG, "handleLanguageSwitchRefreshIfNeeded() -> refresh main data")
        refreshMainDataAfterLanguageSwitch()
    }

    /**
     * 语言切换后刷新首页/顶栏 tab 与切换到首页。
     */
    private fun refreshMainDataAfterLanguageSwitch() {
        // Parked API tabs are dropped, because they were fetched for the old language. A fresh
        // fetch follows at the end.
        pendingApiTabs = null
        backToHomeHandler.reset()
        // Index is set before the removal so the rebuild lands on the first tab, which is home in
        // DEFAULT_TABS.
        currentTabIndex = 0
        removeAllFragmentsFromFragmentManager {
            // With true, button focusability is restored only if tab views already existed, and
            // the posted block below sets all four buttons focusable again anyway.
            renderTopTabs(DEFAULT_TABS, restoreTopNavFocusabilityAfterRebuild = true)
            initFragments(topTabs)
            switchTab(0, reportSelection = false)
            mViewBinding.root.post {
                tabViews.getOrNull(0)?.requestFocus()
                mViewBinding.searchContainer.isFocusable = true
                mViewBinding.searchContainer.isFocusableInTouchMode = true
                mViewBinding.settingContainer.isFocusable = true
                mViewBinding.settingContainer.isFocusableInTouchMode = true
                mViewBinding.favoriteContainer.isFocusable = true
                mViewBinding.favoriteContainer.isFocusableInTouchMode = true
                mViewBinding.premiumContainer.isFocusable = true
                mViewBinding.premiumContainer.isFocusableInTouchMode = true
            }
        }
        // Started right after the rebuild is scheduled, so the default tabs shown first are
        // replaced once the server list arrives.
        fetchTopTabsFromApi()
    }

    /**
     * 首次调用时展示首页弹窗广告。
     */
    private fun showAdPop() {
        if (!adPopupShown) {
            // The flag is set before posting, so only the first call on this instance reaches
            // MainPopupDialogFragment.
            adPopupShown = true
            mViewBinding.root.post {
                MainPopupDialogFragment.showIfNeeded(supportFragmentManager, this@MainActivity)
            }
        }
    }

    private fun showDialogFragmentSafely(dialogTag: String, showAction: () -> Unit) {
        // Returns without showing anything when transactions cannot be committed. The dialog is
        // not retried later.
        if (!canCommitFragmentTransactionNow()) {
            Logger.warn(
                TAG,
                "skip dialog show($dialogTag): lifecycle=${lifecycle.currentState}, isStateSaved=${supportFragmentManager.isStateSaved}, isFinishing=$isFinishing, isDestroyed=$isDestroyed"
            )
            return
        }
        // Exceptions thrown by showAction are logged and not rethrown.
        runCatching { showAction() }
            .onFailure { error ->
                Logger.warn(
                    TAG,
                    "show dialog failed($dialogTag): ${error.message.orEmpty()}"
                )
            }
    }

    /**
     * 通过反射创建 DebugKeyHandler，类不存在时为 null
     */
    private val debugKeyHandler: Any? by lazy {
        try {
            Class.forName("laboratory.DebugKeyHandler")
                .getConstructor(android.app.Activity::class.java)
                .newInstance(this)
        } catch (_: Throwable) {
            null
        }
    }

    private var lastDpadDownTime = 0L

    /** Drops held D-pad key-downs that repeat within 100 ms of the last one let through. */
    private fun consumeGlobalDpadThrottleIfNeeded(event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        if (event.keyCode !in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT) return false
        if (event.repeatCount > 0 && event.eventTime - lastDpadDownTime < 100) return true
        lastDpadDownTime = event.eventTime
        return false
    }

    private fun handleDebugKeyDown(keyCode: Int): Boolean {
        return false
    }

    private fun currentTopTabTrackingName(): String =
        tabIdToTrackingName(topTabs.getOrNull(currentTabIndex)?.id ?: "home")

    /**
     * For example, tvshow gives tv_shows and content_anime gives anime. An id of exactly content_
     * stays content_, because the stripped remainder is blank.
     */
    private fun tabIdToTrackingName(tabId: String): String = when (tabId) {
        "home" -> "home"
        "tvshow" -> "tv_shows"
        "movies" -> "movies"
        else -> tabId.removePrefix("content_").takeIf { it.isNotBlank() } ?: tabId
    }

    /**
     * An out-of-range index is never home.
     */
    private fun isHomeTab(index: Int): Boolean = topTabs.getOrNull(index)?.id == "home"

    /**
     * Index of the first home tab, or 0 when there is none.
     */
    private fun homeTabIndex(): Int =
        topTabs.indexOfFirst { it.id == "home" }.takeIf { it >= 0 } ?: 0
}
