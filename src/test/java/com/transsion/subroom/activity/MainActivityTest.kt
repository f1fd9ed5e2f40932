/*
 * The TV main screen against the app-server stand-in: top tabs, their pages, top-bar keys, back,
 * recreation and the top-bar scrim.
 */
package com.transsion.subroom.activity

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import com.transsion.subroom.R
import com.transsion.tvdata.TvServiceLocator
import com.transsion.tvui.fragment.ChannelFragment
import com.transsion.tvui.fragment.HomeFragment
import com.transsion.tvui.fragment.TvChannelFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLog
import standin.AppServerStandIn
import testsupport.waitUntil

/**
 * The shadow below makes currentFocus follow the window's real focus, which focusName and the key
 * walks depend on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WindowFocusShadowActivity::class])
class MainActivityTest {
    private lateinit var server: AppServerStandIn
    /**
     * Labels of the tabs shown before any server list applies, and kept when none arrives; a fresh
     * start selects Movies, at index 2.
     */
    private val defaults = listOf("Continue watching", "TV Shows", "Movies")

    @Before
    fun setUp() {
        server = AppServerStandIn.start(0)
        TvServiceLocator.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * setup() runs create, start and resume; the controller is returned so that
     * selectedTabSurvivesRecreation can recreate the same activity.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** Nothing listens at the app's server address any more. */
    private fun serverDown() = server.stop()

    private fun logged(prefix: String) = ShadowLog.getLogsForTag("MainActivity").any { it.msg.startsWith(prefix) }

    /**
     * Every child of tabContainer is cast to TextView, so any other kind of child would make this
     * throw ClassCastException.
     */
    private fun MainActivity.tabs(): List<TextView> {
        val row = findViewById<LinearLayout>(R.id.tabContainer)
        return (0 until row.childCount).map { row.getChildAt(it) as TextView }
    }

    private fun MainActivity.labels() = tabs().map { it.text.toString() }

    /** The page on screen, with the tab_<index> tag it was added under. */
    private fun MainActivity.shown(): Fragment =
        supportFragmentManager.fragments.single { it.tag?.startsWith("tab_") == true && !it.isHidden }

    /**
     * A focused TextView gives its text, no focus gives "none", and any other view gives its id's
     * entry name, such as searchContainer; a focused view without an id would make
     * getResourceEntryName throw.
     */
    private fun MainActivity.focusName(): String = when (val v = currentFocus) {
        is TextView -> v.text.toString()
        null -> "none"
        else -> resources.getResourceEntryName(v.id)
    }

    /**
     * With repeat 0 a full press is sent, down then up; a repeat above 0 sends only a down, as a
     * held key does. Both events carry time as their event time, so tests can space repeats by
     * milliseconds.
     */
    private fun MainActivity.key(code: Int, repeat: Int = 0, time: Long = 0) {
        dispatchKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_DOWN, code, repeat))
        if (repeat == 0) dispatchKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_UP, code, 0))
    }

    @Test
    fun serverTabsReplaceTheDefaultsKeepingTheSelectedTab() {
        // No home tab, hidden live and short-TV tabs, a channel tab (id 23), unsorted.
        server.data().add(
            "tabs", JsonParser.parseString(
                """[{"tabId":"MOVIE","name":"Movies","sort":3},{"tabId":"LIVE","name":"Live TV","sort":0},
                {"tabId":"TV","name":"TV Shows","sort":2},{"tabId":"Anime","name":"Anime","sort":1},
                {"tabId":"SHORT_TV","name":"Short TV","sort":5},{"tabId":"23","name":"Channels","sort":4}]"""
            )
        )
        val a = start().get()
        // LIVE (sort 0) and SHORT_TV (sort 5) are dropped and the rest are ordered by sort: Anime
        // 1, TV Shows 2, Movies 3, Channels 4. The home tab comes first, so Movies moves from
        // index 2 to index 3.
        val expected = listOf("Continue watching", "Anime", "TV Shows", "Movies", "Channels")
        // A fresh start selects Movies (index 2 of the defaults); it stays selected at its new index.
        waitUntil { a.labels() == expected && a.shown().tag == "tab_3" }
        // Movies gets a ChannelFragment, while Channels at index 4 gets a TvChannelFragment
        // further down.
        assertTrue(a.shown() is ChannelFragment)
        assertEquals("Movies", a.focusName())
        // Start-up writes main_create and main_first_render under the AppStartReport tag; the
        // collected messages serve as the failure text.
        val logs = ShadowLog.getLogsForTag("AppStartReport").map { it.msg }
        assertTrue(logs.toString(), logs.any { "main_create" in it } && logs.any { "main_first_render" in it })

        // Each tab shows its page; a user's pick is reported.
        a.tabs()[4].performClick()
        waitUntil { a.shown().tag == "tab_4" }
        assertTrue(a.shown() is TvChannelFragment)
        a.tabs()[0].performClick()
        waitUntil { a.shown().tag == "tab_0" }
        assertTrue(a.shown() is HomeFragment)
        // The report counts positions from 1: clicking index 0 logs position=1 together with
        // id=home.
        assertTrue(ShadowLog.getLogsForTag("MainTabReport").any { "id=home" in it.msg && "position=1" in it.msg })
    }

    @Test
    fun searchAndFavouriteOpenTheirRoutes() {
        // Routes for the search and favourite paths, pointed at two different activities so that
        // nextStartedActivity tells the two clicks apart.
        addRouteItem(RouteItem("/tv/search", SettingActivity::class.java.name, "", ""))
        addRouteItem(RouteItem("/tv/collection", MainActivity::class.java.name, "", ""))
        // With the server stopped, only the default tabs exist, so the top-bar layout is known.
        serverDown()
        val a = start().get()
        val app = shadowOf(a.application)
        a.findViewById<View>(R.id.searchContainer).performClick()
        assertEquals(SettingActivity::class.java.name, app.nextStartedActivity.component?.className)
        a.findViewById<View>(R.id.favoriteContainer).performClick()
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component?.className)
    }

    @Test
    fun emptyServerListKeepsTheDefaults() {
        // An empty list still logs success, but the defaults stay and Movies remains tab_2.
        server.data().add("tabs", JsonParser.parseString("[]"))
        val a = start().get()
        waitUntil { logged("applyApiTabs success") }
        assertEquals(defaults, a.labels())
        waitUntil { a.shown().tag == "tab_2" }
    }

    /**
     * Focus starts on Movies. Three back presses reach TV Shows, Continue watching, then
     * searchContainer; six next presses cross the tabs to favoriteContainer and settingContainer,
     * where the last press stays put; a final back returns to favoriteContainer. In RTL the back
     * and next keys swap, so both directions give the same walk.
     */
    private fun walkTopBar(rtl: Boolean): List<String> {
        serverDown()
        val a = start().get()
        // Confirms that the qualifier really made the window right-to-left, and that the default
        // is left-to-right.
        assertEquals(rtl, a.window.decorView.layoutDirection == View.LAYOUT_DIRECTION_RTL)
        val back = if (rtl) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT
        val next = if (rtl) KeyEvent.KEYCODE_DPAD_LEFT else KeyEvent.KEYCODE_DPAD_RIGHT
        val seen = mutableListOf(a.focusName())
        listOf(back, back, back, next, next, next, next, next, next, back).forEach {
            a.key(it)
            seen += a.focusName()
        }
        return seen
    }

    // Premium is hidden, so favourite and setting are neighbours.
    private val walk = listOf(
        "Movies", "TV Shows", "Continue watching", "searchContainer", "Continue watching", "TV Shows",
        "Movies", "favoriteContainer", "settingContainer", "settingContainer", "favoriteContainer"
    )

    @Test
    fun dpadWalksTheTopBarLeftToRight() = assertEquals(walk, walkTopBar(rtl = false))

    @Test
    @Config(qualifiers = "ar-ldrtl")
    fun dpadWalksTheTopBarRightToLeft() = assertEquals(walk, walkTopBar(rtl = true))

    @Test
    fun heldDpadRepeatsFasterThanTheThrottleAreDropped() {
        serverDown()
        val a = start().get()
        // The repeat at 1000 ms moves focus from Movies to TV Shows, and the one at 1050 ms, 50 ms
        // later, is dropped. The repeat at 1150 ms, 150 ms after the accepted one, moves on to
        // Continue watching.
        a.key(KeyEvent.KEYCODE_DPAD_LEFT, repeat = 1, time = 1000)
        a.key(KeyEvent.KEYCODE_DPAD_LEFT, repeat = 2, time = 1050)
        assertEquals("TV Shows", a.focusName())
        a.key(KeyEvent.KEYCODE_DPAD_LEFT, repeat = 3, time = 1150)
        assertEquals("Continue watching", a.focusName())
    }

    @Test
    fun backOnAContentTabReturnsHome() {
        serverDown()
        val a = start().get()
        // From a content tab, back switches to home (tab_0) with focus on its label; further back
        // presses on home neither leave home nor finish the activity.
        a.key(KeyEvent.KEYCODE_BACK)
        waitUntil { a.shown().tag == "tab_0" }
        assertTrue(a.shown() is HomeFragment)
        assertEquals("Continue watching", a.focusName())
        a.key(KeyEvent.KEYCODE_BACK)
        a.key(KeyEvent.KEYCODE_BACK)
        assertEquals("tab_0", a.shown().tag)
        assertFalse(a.isFinishing)
    }

    @Test
    fun selectedTabSurvivesRecreation() {
        serverDown()
        val controller = start()
        // TV Shows (index 1) is picked before recreate, and the new activity must restore that
        // tab, its ChannelFragment and the focus on it.
        controller.get().tabs()[1].performClick()
        controller.recreate()
        val a = controller.get()
        waitUntil { a.shown().tag == "tab_1" }
        assertTrue(a.shown() is ChannelFragment)
        assertEquals("TV Shows", a.focusName())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-tvdpi")
    fun scrimFollowsThePageScroll() {
        val a = start().get()
        val scrim = a.findViewById<View>(R.id.topNavScrim)
        fun grid() = a.shown().view?.findViewById<RecyclerView>(R.id.contentGridRecycler)
        // Movies (tab_2 of the server's tabs too) has loaded a page of cards.
        waitUntil { logged("applyApiTabs success") && a.shown().tag == "tab_2" && (grid()?.adapter?.itemCount ?: 0) > 8 }
        val grid = grid()!!
        assertFalse(scrim.background is GradientDrawable)
        grid.scrollToPosition(grid.adapter!!.itemCount - 1)
        waitUntil { scrim.background is GradientDrawable }
        // Home's scroll is ignored while a content tab is selected.
        a.onHomeScrollChanged(0, 0)
        assertTrue(scrim.background is GradientDrawable)
        grid.scrollToPosition(0)
        waitUntil { scrim.background !is GradientDrawable }
    }

}

/** Robolectric answers currentFocus from a field tests set; this asks the window, as Android does. */
@Implements(Activity::class)
class WindowFocusShadowActivity : ShadowActivity() {
    /**
     * Returns decorView.findFocus(), so the result is null when nothing in the window holds focus,
     * which focusName reports as "none".
     */
    @Implementation
    override fun getCurrentFocus(): View? = realActivity.window.decorView.findFocus()
}
