/*
 * The home tab through MainActivity against the app-server stand-in: sections, network phases,
 * the finishing-activity rule, the top bar's way down to the banner, back and the host's scrim.
 */
package com.transsion.tvui.fragment

import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.transsion.subroom.activity.MainActivity
import com.transsion.tvdata.TvServiceLocator
import com.transsion.tvui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import standin.AppServerStandIn
import testsupport.idleFor
import testsupport.waitUntil
import java.net.InetAddress
import java.net.ServerSocket

/**
 * setUp starts a new AppServerStandIn and points TvServiceLocator at it before any activity
 * exists, so the activity each test builds talks to that server; a is set only by openHome, so
 * every helper below that reads it needs a screen opened first.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private lateinit var server: AppServerStandIn
    private lateinit var a: MainActivity

    @Before
    fun setUp() {
        // Port 0 asks for any free port, so the base URL has to be read back from the server and
        // cannot be built here.
        server = AppServerStandIn.start(0)
        TvServiceLocator.baseUrl = server.baseUrl()
    }

    /**
     * The offline test swaps in a second server, so tearDown stops whichever instance the field
     * holds at the end.
     */
    @After
    fun tearDown() = server.stop()

    /** Starts the main screen (on Movies) and clicks the home tab. */
    private fun openHome(tabsFromServer: Boolean = true): HomeFragment {
        // Robolectric's setup() takes the activity through create, start and resume and makes it
        // visible, so the tab bar exists when it is looked up.
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = a.findViewById<LinearLayout>(R.id.tabContainer)
        // With the server up, this waits for the four server tabs before clicking index 0, the
        // home tab; the offline test skips the wait because no server tabs ever arrive.
        if (tabsFromServer) waitUntil { tabs.childCount == 4 }
        tabs.getChildAt(0).performClick()
        // The fragment's view is not there right after the click, so the looper is run until
        // home() finds a visible HomeFragment with a view.
        waitUntil { home()?.view != null }
        return home()!!
    }

    /**
     * singleOrNull gives null when no visible HomeFragment exists and also when two do, so either
     * case fails at the callers' home()!!.
     */
    private fun home() = a.supportFragmentManager.fragments.singleOrNull { it is HomeFragment && !it.isHidden } as HomeFragment?

    private fun loadedList(): RecyclerView {
        val list = openHome().requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // Five adapter items matches the five sections the first test checks (banner, history,
        // sport, ad, footer); childCount > 0 also waits for layout, so findViewById on the list
        // can reach the rows.
        waitUntil { list.adapter?.itemCount == 5 && list.childCount > 0 }
        return list
    }

    /**
     * The visible HomeFragment is looked up on every call, so these checks follow a fragment that
     * was replaced after a retry.
     */
    private fun shows(id: Int) = home()!!.requireView().findViewById<View>(id).visibility == View.VISIBLE

    private fun text(id: Int) = home()!!.requireView().findViewById<TextView>(id).text.toString()

    /**
     * Every child of a card row is cast to TextView; a child of any other type throws
     * ClassCastException.
     */
    private fun cards(row: RecyclerView) = row.children.map { (it as TextView).text.toString() }.toList()

    private fun focused(): View? = a.window.decorView.findFocus()

    private fun key(code: Int) {
        // Robolectric's Activity.getCurrentFocus answers only what a test sets: give it the real focus.
        shadowOf(a).setCurrentFocus(focused())
        // A full press is sent as down then up; unlike the channel test's key, an unhandled arrow
        // moves no focus here, so the banner test moves focus itself with focusSearch.
        a.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0))
        a.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0))
    }

    /**
     * The scrim counts as shown only while its background is a GradientDrawable; any other
     * background, or none, reads as hidden.
     */
    private fun scrimShown() = a.findViewById<View>(R.id.topNavScrim).background is GradientDrawable

    /**
     * The tall 1200dp screen lays out all five sections at once, so each row below can be found
     * without scrolling.
     */
    @Test
    @Config(qualifiers = "w960dp-h1200dp")
    fun sectionsRenderFromTheServerAndTheHostIsTold() {
        val list = loadedList()
        assertEquals("Ocean Crown", list.findViewById<TextView>(R.id.bannerTitle).text.toString())
        assertEquals(listOf("Iron Hearts", "Golden Street", "Bright Promise"), cards(list.requireViewById(R.id.historyRecycler)))
        assertEquals(listOf("Lagos Derby", "Cup Final"), cards(list.requireViewById(R.id.sportRecycler)))
        // The ad stand-in gives no ad: the ad row is there but collapsed.
        val ad = list.findViewById<View>(R.id.adContainer)
        assertEquals(View.GONE, ad.visibility)
        assertEquals(0, ad.height)
        assertEquals("More to explore", list.findViewById<TextView>(R.id.footerText).text.toString())
        assertEquals("Featured", text(R.id.sectionTitle))
        assertFalse(shows(R.id.loadingView) || shows(R.id.statusText) || shows(R.id.retryButton))
        // While attached the banner moves on to its next subject.
        idleFor(5_000)
        assertEquals("Wild Hearts", list.findViewById<TextView>(R.id.bannerTitle).text.toString())
        // Each dot must show up as "dot <name> " with a trailing space, so "dot trending_end "
        // matches but a longer name such as trending_end_x would not.
        val dots = ShadowLog.getLogsForTag("AppStartReport").map { it.msg }
        listOf("trending_create", "trending_render", "trending_end").forEach { dot ->
            assertTrue(dots.toString(), dots.any { "dot $dot " in it })
        }
    }

    @Test
    fun offlineShowsAndRetryByRemoteFetchesTabsAndHomeAgain() {
        // Leaving touch mode lets D-pad keys give focus to the tab and the retry button, as they
        // would on a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // Stopping the server before the activity is built makes both the tab fetch and the home
        // fetch fail.
        server.stop()
        openHome(tabsFromServer = false)
        waitUntil { shows(R.id.statusText) }
        assertTrue(shows(R.id.retryButton))
        assertFalse(shows(R.id.loadingView))

        // The new server gets a different free port, so the base URL has to be set again before
        // the retry.
        server = AppServerStandIn.start(0)
        TvServiceLocator.baseUrl = server.baseUrl()
        // The retry button is only reached by pressing down from a focused home tab, so the test
        // waits for that focus first.
        waitUntil { a.findViewById<LinearLayout>(R.id.tabContainer).getChildAt(0).isFocused }
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(R.id.retryButton, focused()?.id)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        val tabs = a.findViewById<LinearLayout>(R.id.tabContainer)
        // The retry has to bring back the server tabs (four) and the home sections (five), as the
        // test's name says.
        waitUntil { tabs.childCount == 4 && home()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 5 }
        assertFalse(shows(R.id.statusText) || shows(R.id.retryButton))
    }

    @Test
    fun aStateEmittedWhileTheActivityFinishesIsDropped() {
        val list = loadedList()
        // A server that accepts but never answers keeps the load in its LOADING phase.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { silent ->
            TvServiceLocator.baseUrl = "http://127.0.0.1:${silent.localPort}"
            home()!!.viewModel.loadHome()
            waitUntil { shows(R.id.loadingView) }
            a.finish()
        }
        // The failed load is OFFLINE (phases always show) but its empty state is dropped.
        waitUntil { shows(R.id.statusText) }
        // The offline phase still reached the screen after finish, but the spinner is gone and the
        // list kept its five items, so only the state carried with that phase was dropped.
        assertFalse(shows(R.id.loadingView))
        assertEquals(5, list.adapter!!.itemCount)
        assertFalse(shows(R.id.retryButton))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp")
    fun downFromTheTopBarFocusesTheBannerAndBackReturnsToTheHomeTab() {
        val list = loadedList()
        val homeTab = a.findViewById<LinearLayout>(R.id.tabContainer).getChildAt(0)
        waitUntil { homeTab.isFocused }
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        // After the banner is focused, the shortened 540dp screen leaves the later rows partly
        // off-screen for the next step.
        assertEquals(R.id.bannerMainCard, focused()?.id)
        // Down from the banner, as the view root moves focus for an unhandled key.
        focused()!!.focusSearch(View.FOCUS_DOWN)!!.requestFocus()
        waitUntil { text(R.id.sectionTitle) == "Continue watching" }
        // The focused view's parent is the history row, so focus sits on a card in "Continue
        // watching".
        assertEquals(R.id.historyRecycler, (focused()!!.parent as View).id)

        // The page's scroll drives the host's scrim.
        list.scrollBy(0, 200)
        waitUntil { scrimShown() }

        // Back inside the page is consumed: top of the list, focus on the home tab.
        key(KeyEvent.KEYCODE_BACK)
        waitUntil { homeTab.isFocused && !scrimShown() }
        // Back returned the list to offset 0 and did not finish the activity.
        assertEquals(0, list.computeVerticalScrollOffset())
        assertFalse(a.isFinishing)
        // A second back is not consumed because the page is already at the top with the tab
        // focused, so it would go on to the host.
        assertFalse(home()!!.consumeBackPress())
    }

    /**
     * The 300dp screen lets the banner scroll fully out of view.
     */
    @Test
    @Config(qualifiers = "w960dp-h300dp")
    fun aBannerScrolledAwayIsBroughtBackBeforeItTakesFocus() {
        val list = loadedList()
        // LinearLayoutManager stops at the end of the content, so 10,000px simply scrolls to the
        // bottom.
        list.scrollBy(0, 10_000)
        // The banner card is detached once it is off-screen, so findViewById on the list returns
        // null.
        waitUntil { list.findViewById<View>(R.id.bannerMainCard) == null }
        a.findViewById<LinearLayout>(R.id.tabContainer).getChildAt(0).requestFocus()
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        waitUntil { focused()?.id == R.id.bannerMainCard }
        // Offset 0 shows the list scrolled back to the top to bring the banner card back before
        // focusing it.
        assertEquals(0, list.computeVerticalScrollOffset())
    }
}
