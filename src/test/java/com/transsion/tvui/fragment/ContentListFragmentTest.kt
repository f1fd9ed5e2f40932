/*
 * The content tab page (ChannelFragment -> ContentListFragment) in MainActivity against the
 * app-server stand-in: first page and filters, filter picks, load more, network error and retry, card click.
 */
package com.transsion.tvui.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import com.therouter.router.initedRouteMap
import com.transsion.baseui.fragment.BaseStateHostFragment.PageState
import com.transsion.subroom.activity.MainActivity
import com.transsion.tvui.R
import com.transsion.tvui.adapter.FilterAdapter
import com.transsion.tvdata.TvServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import standin.AppServerStandIn
import testsupport.idleFor
import testsupport.waitUntil

/**
 * A 960 by 540 landscape TV screen, so cards are laid out and bound for
 * findViewHolderForAdapterPosition.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class ContentListFragmentTest {
    private lateinit var server: AppServerStandIn
    /**
     * Set by page(); key, focused and the card-click test use it, so page() must run first.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        server = AppServerStandIn.start(0)
        TvServiceLocator.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() = server.stop()

    /** Starts the main screen and returns its content page (Movies on a fresh start) once ready holds. */
    private fun page(ready: (ContentListFragment) -> Boolean = { it.contentAdapter.data.isNotEmpty() }): ContentListFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var page: ContentListFragment? = null
        // Each poll takes the visible tab_ page as a ChannelFragment and its first child as the
        // ContentListFragment, until ready holds for it; by default, until cards have arrived.
        waitUntil {
            val shown = controller.get().supportFragmentManager.fragments
                .firstOrNull { it.tag?.startsWith("tab_") == true && !it.isHidden } as? ChannelFragment
            page = shown?.childFragmentManager?.fragments?.firstOrNull() as? ContentListFragment
            page?.let(ready) == true
        }
        return page!!
    }

    /**
     * Asks the repository directly for page 1 of MOVIE with the given genre and year, an empty
     * country and latest sort; these titles are what the page should show. The load-more test
     * compares its 40 cards with a single request of 40.
     */
    private fun serverTitles(genre: String = "", year: String = "", perPage: Int = 20) =
        TvServiceLocator.contentRepository().getContentPage("MOVIE", genre, "", year, "latest", 1, perPage)
            .data!!.items!!.map { it.title }

    private fun ContentListFragment.titles() = contentAdapter.data.map { it.title }

    private fun ContentListFragment.grid() = getBinding()!!.contentGridRecycler

    /**
     * index counts cards only: the filter header occupies the adapter positions before them, so
     * headerLayoutCount is added. The result is null while that card has no bound holder, for
     * example when it is off screen.
     */
    private fun ContentListFragment.card(index: Int) =
        grid().findViewHolderForAdapterPosition(contentAdapter.headerLayoutCount + index)?.itemView

    /**
     * The header's first child holds the filter rows, with rows 0, 1 and 2 being genre, country
     * and year. A name that is not in the row gives -1 and no holder, so the !! throws.
     */
    private fun ContentListFragment.pick(row: Int, name: String) {
        val header = contentAdapter.headerLayout!!
        val rv = (header.getChildAt(0) as ViewGroup).getChildAt(row) as RecyclerView
        val pos = (rv.adapter as FilterAdapter).currentList.indexOfFirst { it.name == name }
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /**
     * Exactly one chip per row must be selected, or single throws.
     */
    private fun ContentListFragment.selected() = listOf(genreAdapter, countryAdapter, yearAdapter, sortAdapter)
        .map { a -> a.currentList.single { it.isSelected }.name }

    private fun reports(prefix: String) = ShadowLog.getLogsForTag("ContentReporter").filter { it.msg.startsWith(prefix) }

    @Test
    fun firstPageAndFiltersLoadFromTheServer() {
        val page = page()
        assertEquals(PageState.CONTENT, page.getPageState())
        assertEquals(serverTitles(), page.titles())
        assertEquals(listOf("All", "Action", "Comedy", "Drama", "Thriller"), page.genreAdapter.currentList.map { it.name })
        assertEquals(listOf("All", "All", "All", "Latest"), page.selected())
        waitUntil { page.card(0) != null }
        assertEquals(page.titles()[0], page.card(0)!!.findViewById<TextView>(R.id.contentCardTitle)!!.text)
        // The page view starts under the PageView tag as library with library_id=MOVIE, and the
        // first card's exposure is reported as item_show with its subjectId.
        assertTrue(ShadowLog.getLogsForTag("PageView").any { it.msg.startsWith("view_start page=library") && "library_id=MOVIE" in it.msg })
        waitUntil { reports("item_show id=${page.contentAdapter.data[0].subjectId} ").isNotEmpty() }
    }

    @Test
    fun pickingAFilterReloadsAndReportsTheBrowseAfterThreeSeconds() {
        val page = page()
        page.pick(0, "Drama")
        // The chip is named Drama, while the expected list is fetched with genre drama.
        waitUntil { page.titles() == serverTitles(genre = "drama") }
        assertEquals(listOf("Drama", "All", "All", "Latest"), page.selected())
        // The browse report fires 3 s after the pick: there is nothing at 2.9 s and one report at
        // 3.1 s, which carries all four selections by name.
        idleFor(2900)
        assertTrue(reports("filter_browse").isEmpty())
        idleFor(200)
        assertEquals(listOf("filter_browse filter=genre=Drama&country=All&year=All&sort=Latest"), reports("filter_browse").map { it.msg })
        // No match: EMPTY, and the filter rows stay there to pick again.
        page.pick(2, "2024")
        waitUntil { page.titles() == serverTitles(genre = "drama", year = "2024") }
        page.pick(1, "Nigeria")
        // Drama, 2024 and Nigeria together match nothing, so the page turns EMPTY with no cards,
        // while findVisibleRecycler still finds a filter row.
        waitUntil { page.getPageState() == PageState.EMPTY }
        assertTrue(page.contentAdapter.data.isEmpty())
        assertTrue(page.findVisibleRecycler() != null)
    }

    @Test
    fun loadMoreMergesTheNextPageAndThenCompletes() {
        val page = page()
        val grid = page.grid()
        synchronized(server.data()) { // the stand-in answers only once this is released
            grid.scrollToPosition(page.contentAdapter.itemCount - 1)
            // Scrolling to the end asks for page 2. Until it arrives, 6 placeholders follow the 20
            // cards, making 26 items, and the footer spinner shows.
            waitUntil { page.contentAdapter.data.size == 26 }
            assertTrue(page.contentAdapter.data.drop(20).all { it.isPlaceholder })
            assertEquals(View.VISIBLE, page.contentAdapter.footerLayout!!.findViewById<View>(R.id.contentLoadMoreProgress)!!.visibility)
        }
        // The answer replaces the placeholders with 20 real cards, so 20 + 20 = 40 items, matching
        // a single request for 40; hasMore then turns false.
        waitUntil { page.contentAdapter.data.size == 40 && page.contentAdapter.data.none { it.isPlaceholder } }
        assertEquals(serverTitles(perPage = 40), page.titles())
        assertFalse(page.viewModel.uiState.value.hasMore)
        // The appended page is highlighted for a moment.
        waitUntil { page.card(20) != null }
        // The first appended card, index 20, is highlighted while the last old one, index 19, is
        // not; 600 ms later the highlight is gone.
        assertTrue(page.card(20)!!.isActivated)
        assertFalse(page.card(19)!!.isActivated)
        idleFor(600)
        assertFalse(page.card(20)!!.isActivated)
        // No more pages: reaching the end again asks for nothing.
        grid.scrollToPosition(0)
        idleFor(50)
        // Coming back to the end after scrolling to the top must not start another load, since
        // hasMore is false, so the list stays at 40.
        grid.scrollToPosition(page.contentAdapter.itemCount - 1)
        idleFor(50)
        assertFalse(page.viewModel.isLoadMoreRunning())
        assertEquals(40, page.contentAdapter.data.size)
    }

    @Test
    fun offlineFailureShowsNetworkErrorAndRetryRecovers() {
        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION") val online = connectivity.activeNetworkInfo
        // With no active network and a stopped server, the first load ends in NETWORK_ERROR with a
        // non-blank message.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        server.stop()
        val page = page { it.getPageState() == PageState.NETWORK_ERROR }
        assertTrue(page.viewModel.uiState.value.errorMessage.isNotBlank())
        val state = page.getStateContainer() as ViewGroup
        assertEquals(View.VISIBLE, state.visibility)
        val retry = state.findViewById<Button>(R.id.baseStateRetry)!!
        // Default focus goes to the retry button of the visible state view.
        assertTrue(page.requestDefaultFocus())
        assertTrue(retry.isFocused)

        // A new server gets a new port, so the base url must be set again before the retry.
        server = AppServerStandIn.start(0)
        TvServiceLocator.baseUrl = server.baseUrl()
        shadowOf(connectivity).setActiveNetworkInfo(online)
        // The retry loads the first 20 cards, hides the state view and keeps the default filter
        // picks.
        retry.performClick()
        waitUntil { page.contentAdapter.data.size == 20 }
        assertEquals(PageState.CONTENT, page.getPageState())
        assertEquals(View.GONE, state.visibility)
        assertEquals(listOf("All", "All", "All", "Latest"), page.selected())
    }

    @Test
    fun recreatedViewHasOneFilterHeaderAndOneBottomBar() {
        val page = page()
        // Detaching and then attaching destroys and rebuilds the fragment's view; the header and
        // footer must each still hold one child, not one per build.
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        waitUntil { page.card(0) != null }
        assertEquals(1, page.contentAdapter.headerLayout!!.childCount)
        assertEquals(1, page.contentAdapter.footerLayout!!.childCount)
        page.pick(0, "Drama")
        waitUntil { page.titles() == serverTitles(genre = "drama") }
    }

    private fun key(code: Int) {
        val a = controller.get()
        // The activity's shadow answers currentFocus from a field, so that field is set to the
        // window's real focus before each key is dispatched.
        a.window.decorView.findFocus()?.let { shadowOf(a).setCurrentFocus(it) }
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    private fun focused() = controller.get().window.decorView.findFocus()

    /**
     * The text of the focused chip, or null when focus is not on a TextView.
     */
    private fun focusedChip() = (focused() as? TextView)?.text?.toString()

    @Test
    fun dpadMovesBetweenTopBarFilterRowsGridAndBottomBar() {
        val page = page()
        page.pick(0, "Drama")
        // Drama has 10 cards, so index 9 is the last one.
        waitUntil { page.contentAdapter.data.size == 10 && page.card(0) != null }
        // The top-bar view whose id the page reports as its focus-up target. Down from it lands on
        // the selected genre chip, and the genre row's nextFocusUpId points back to it.
        val tab = controller.get().findViewById<View>(page.getStateFocusUpId())!!
        tab.requestFocus()
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        waitUntil { focusedChip() == "Drama" }
        assertEquals(tab.id, page.getBinding()!!.root.findViewById<View>(R.id.genreFilterRecycler)!!.nextFocusUpId)
        // Sort row down -> first card; first row up -> the sort row.
        page.focusRecyclerTop(page.getBinding()!!.root.findViewById<RecyclerView>(R.id.sortFilterRecycler)!!)
        waitUntil { focusedChip() == "Latest" }
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        waitUntil { page.card(0)?.isFocused == true }
        key(KeyEvent.KEYCODE_DPAD_UP)
        waitUntil { focusedChip() == "Latest" }
        // Last row down -> Back to top; up again -> the last card; Back to top -> the genre row.
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        waitUntil { page.card(0)?.isFocused == true }
        // Scrolls so that card 9 is bound before focus is requested on it.
        page.grid().scrollToPosition(page.contentAdapter.headerLayoutCount + 9)
        waitUntil { page.card(9)?.requestFocus() == true }
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        waitUntil { focused()?.id == R.id.bottomActionBackTop }
        key(KeyEvent.KEYCODE_DPAD_UP)
        waitUntil { page.card(9)?.isFocused == true }
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        waitUntil { focused()?.id == R.id.bottomActionBackTop }
        focused()!!.performClick()
        waitUntil { focusedChip() == "Drama" }
    }

    @Test
    fun cardClickOpensTheDetailRouteAndFocusReturnsToTheCard() {
        // With the detail route mapped and initedRouteMap set before the page starts, a card click
        // starts an activity whose extras can be read.
        addRouteItem(RouteItem("/tv/detail_player", MainActivity::class.java.name, "", ""))
        initedRouteMap = true
        val page = page()
        waitUntil { page.card(3) != null }
        val item = page.contentAdapter.data[3]
        page.card(3)!!.performClick()
        val extras = shadowOf(controller.get()).nextStartedActivity.extras!!
        assertEquals(item.subjectId, extras.getString("subjectId"))
        assertEquals(item.title, extras.getString("subjectTitle"))
        assertEquals(item.subjectType, extras.getInt("subjectType"))
        assertEquals(item.coverUrl, extras.getString("subjectCoverUrl"))
        assertEquals("content_list", extras.getString("pageFrom"))
        // entryPosition is the card's index in the data, 3, not its adapter position after the
        // header.
        assertEquals(3, extras.getInt("entryPosition"))
        assertTrue(reports("item_click id=${item.subjectId}").isNotEmpty())

        // A full pause, stop, restart, start and resume cycle, as when returning from another
        // screen; focus must land back on card 3.
        controller.pause().stop().restart().start().resume()
        waitUntil { page.card(3)?.isFocused == true }
    }
}
