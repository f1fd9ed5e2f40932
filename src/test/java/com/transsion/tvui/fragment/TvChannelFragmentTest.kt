/*
 * The channel tab, its full screen and the region panel, through MainActivity against the
 * app-server stand-in.
 */
package com.transsion.tvui.fragment

import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.ui.binding.ItemRegionSwitchBinding
import com.transsion.subroom.R
import com.transsion.subroom.activity.MainActivity
import com.transsion.subroom.fragment.RegionSwitchFragment
import com.transsion.tvdata.TvServiceLocator
import com.transsion.tvdata.repository.CountryRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.AppServerStandIn
import testsupport.waitUntil

/**
 * The controller is kept, not just the activity, so tests can drive pause and resume through it;
 * touch mode is turned off before setup, so the activity starts out as it would after a remote's
 * first key.
 */
@RunWith(RobolectricTestRunner::class)
class TvChannelFragmentTest {
    private lateinit var server: AppServerStandIn
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * This getter reads the controller's activity on every use.
     */
    private val a get() = controller.get()

    @Before
    fun setUp() {
        server = AppServerStandIn.start(0)
        TvServiceLocator.baseUrl = server.baseUrl()
        // A remote's first press leaves touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Expected channel names come from the server's own JSON, under "channels" keyed by country
     * code such as "NG"; with a code missing from the data, getAsJsonArray gives null and the map
     * throws.
     */
    private fun channelNames(country: String) =
        server.data().getAsJsonObject("channels").getAsJsonArray(country).map { it.asJsonObject["name"].asString }

    /**
     * single() throws if no TvChannelFragment is attached, or if more than one is.
     */
    private fun page() = a.supportFragmentManager.fragments.filterIsInstance<TvChannelFragment>().single()

    private fun rows(): List<TextView> =
        page().requireView().findViewById<RecyclerView>(R.id.channelList).children.map { it as TextView }.toList()

    private fun countryRow() = page().requireView().findViewById<TextView>(R.id.countryInfoRow)

    /**
     * This gives null until the panel is added under that tag, and null again once it is removed.
     */
    private fun panel() = a.supportFragmentManager.findFragmentByTag("RegionSwitchFragment") as RegionSwitchFragment?

    private fun panelRows() = (panel()!!.requireView() as RecyclerView).children.map { ItemRegionSwitchBinding.bind(it) }.toList()

    /**
     * first() throws NoSuchElementException until the server's tabs include "Channels", so it is
     * called only after openChannelTab's wait.
     */
    private fun channelsTab() = a.findViewById<LinearLayout>(R.id.tabContainer).children.first { (it as TextView).text == "Channels" }

    /** Clicks the Channels tab (id 23) once the server's tabs apply and waits for its channels. */
    private fun openChannelTab(): TvChannelFragment {
        val tabs = a.findViewById<LinearLayout>(R.id.tabContainer)
        // The tab bar starts without "Channels"; it appears only once the server's tab list
        // applies.
        waitUntil { tabs.children.any { (it as TextView).text == "Channels" } }
        channelsTab().performClick()
        // The page and its channel rows appear only after the channel fetch, so the test waits for
        // both.
        waitUntil { a.supportFragmentManager.fragments.any { it is TvChannelFragment } && rows().isNotEmpty() }
        return page()
    }

    /**
     * Clearing the private field "cached" by reflection makes the next panel open fetch countries
     * from the server; if the field is renamed, getDeclaredField throws NoSuchFieldException.
     */
    private fun dropCountryCache() = CountryRepository::class.java.getDeclaredField("cached").run {
        isAccessible = true
        set(TvServiceLocator.countryRepository(), null)
    }

    private fun focused(): View? = a.window.decorView.findFocus()

    /** A remote's key: an arrow the screen leaves unhandled moves focus as the view root does. */
    private fun key(code: Int) {
        shadowOf(a).setCurrentFocus(focused())
        // handled records whether the activity used the down event; only an unused arrow falls
        // through to the focus search below.
        val handled = a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        // Keys other than the four arrows, such as OK and back, return here with no focus move.
        val direction = when (code) {
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            else -> return
        }
        // The direction is passed to requestFocus, so a view that takes focus can tell which way
        // it was entered.
        if (!handled) focused()?.focusSearch(direction)?.requestFocus(direction)
    }

    @Test
    fun channelTabListsTheRegionAndPreviewsWithTheActivity() {
        val page = openChannelTab()
        assertEquals("Region: Nigeria", countryRow().text.toString())
        assertEquals(channelNames("NG"), rows().map { it.text.toString() })
        // "ng-1" is the first Nigerian channel, so the preview starts on the top row.
        assertEquals("ng-1", page.player.channelId)
        assertTrue(page.player.isPlaying)

        // pause() and resume() on the controller run the activity's onPause and onResume, which
        // the page's player follows.
        controller.pause()
        assertFalse(page.player.isPlaying)
        controller.resume()
        assertTrue(page.player.isPlaying)

        // Focusing a channel previews it; leaving the tab stops the preview.
        rows()[2].requestFocus()
        assertEquals("ng-3", page.player.channelId)
        // Index 0 is the home tab; clicking it leaves the channel tab.
        a.findViewById<LinearLayout>(R.id.tabContainer).getChildAt(0).performClick()
        assertFalse(page.player.isPlaying)

        // Selected again, the page previews its first channel under that channel's title.
        channelsTab().performClick()
        assertEquals("ng-1", page.player.channelId)
        assertEquals(channelNames("NG")[0], page.requireView().findViewById<TextView>(R.id.channelPreviewTitle).text)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-tvdpi")
    fun theRemoteMovesBetweenTabAndCountryRowAndStaysInTheRegionPanel() {
        openChannelTab()
        val tab = channelsTab()
        tab.requestFocus()
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(countryRow().isFocused)
        key(KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(tab.isFocused)
        // The page is still shown after focus moves back up to its tab.
        assertTrue(page().isVisible)

        key(KeyEvent.KEYCODE_DPAD_DOWN)
        // Down reaches the country row again, and OK there opens the region panel.
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil { panel()?.view?.hasFocus() == true }
        val row = focused()
        // Left from a panel row leaves focus on that same row, so focus cannot leave the panel
        // sideways.
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(row, focused())
        key(KeyEvent.KEYCODE_BACK)
        waitUntil { panel() == null && countryRow().isFocused }
    }

    @Test
    fun aChannelOpensFullScreenAndBackClosesIt() {
        val page = openChannelTab()
        // The second row is "ng-2", which the full-screen player has to take over.
        rows()[1].performClick()
        waitUntil { a.supportFragmentManager.fragments.any { it is TvChannelFullScreenFragment } }
        val full = a.supportFragmentManager.fragments.filterIsInstance<TvChannelFullScreenFragment>().single()
        assertEquals("ng-2", full.player.channelId)
        assertTrue(full.player.isPlaying)
        assertFalse(page.player.isPlaying)

        // The host's pause and resume reach the full-screen player, not the page's.
        controller.pause()
        assertFalse(full.player.isPlaying)
        controller.resume()
        assertTrue(full.player.isPlaying)
        assertFalse(page.player.isPlaying)

        // The full screen takes keys first: OK pauses, back closes.
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(full.player.isPlaying)
        key(KeyEvent.KEYCODE_BACK)
        // Closing the full screen gives focus back to the row that opened it, here rows()[1].
        waitUntil { a.supportFragmentManager.fragments.none { it is TvChannelFullScreenFragment } && rows()[1].isFocused }
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvChannelFullscreenContainer).visibility)
        assertTrue(page.player.isPlaying)
    }

    @Test
    fun aPickInTheFetchedRegionPanelReloadsTheChannels() {
        val page = openChannelTab()
        // The cache is cleared so the panel's rows must come from a fresh fetch.
        dropCountryCache()
        countryRow().performClick()
        waitUntil { panel()?.view != null && panelRows().isNotEmpty() }
        // Only the current region (Nigeria) is marked.
        assertEquals(listOf("Nigeria"), panelRows().filter { it.regionSelectedIcon.isVisible }.map { it.regionTitle.text })

        panelRows().first { it.regionTitle.text == "Kenya" }.root.performClick()
        // Picking Kenya closes the panel and reloads the list with the "KE" channels from the
        // server's data.
        waitUntil { panel() == null && rows().map { it.text.toString() } == channelNames("KE") }
        assertEquals("Region: Kenya", countryRow().text.toString())
        assertTrue(countryRow().isFocused)
        assertEquals("ke-1", page.player.channelId)
    }

    @Test
    fun thePanelOpensFromTheCacheAndAFailedFetchToasts() {
        openChannelTab()
        // With the server stopped, the panel still opens, so its rows cannot have come from a
        // fetch.
        server.stop()
        countryRow().performClick()
        waitUntil { panel()?.view != null }
        key(KeyEvent.KEYCODE_BACK)
        waitUntil { panel() == null }

        // With the cache cleared as well, the same click has to fetch, fails, and shows a toast
        // instead of a panel.
        dropCountryCache()
        countryRow().performClick()
        // getTextOfLatestToast stays null until the first toast is shown, so this waits for the
        // failure to surface.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(a.getString(R.string.base_network_fail), ShadowToast.getTextOfLatestToast())
        assertNull(panel())
    }
}
