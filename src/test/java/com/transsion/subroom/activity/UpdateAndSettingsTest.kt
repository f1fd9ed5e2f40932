/*
 * Through the main screen: the force-update check and the popup chain after home
 * loads, the language refresh, and the settings screen with its binding.
 */
package com.transsion.subroom.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.binding.FragmentSettingsBinding
import com.google.gson.JsonParser
import com.transsion.subroom.R
import com.transsion.subroom.ad.MainPopupDialogFragment
import com.transsion.subroom.fragment.RegionNoticeFragment
import com.transsion.tvdata.TvServiceLocator
import com.transsion.tvui.fragment.HomeFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.AppServerStandIn
import testsupport.idleFor
import testsupport.waitUntil
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UpdateAndSettingsTest {
    private lateinit var server: AppServerStandIn
    /**
     * Read when the test instance is built, before the language switch changes it, so that
     * tearDown can put it back.
     */
    private val locale = Locale.getDefault()
    private val cache = RuntimeEnvironment.getApplication().cacheDir
    /**
     * Files in the cache directory that the popup chain is expected to delete.
     */
    private val apk = File(cache, "force_update.apk")
    private val download = File(cache, "update_download")

    @Before
    fun setUp() {
        server = AppServerStandIn.start(0)
        TvServiceLocator.baseUrl = server.baseUrl()
        // Main screens of earlier tests were never destroyed, so their popup offer is still held.
        MainPopupDialogFragment.clearState()
    }

    @After
    fun tearDown() {
        server.stop()
        Locale.setDefault(locale)
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Null while no fragment with the ForceUpdateFragment tag has been added.
     */
    private fun MainActivity.forceDialog() =
        supportFragmentManager.findFragmentByTag("ForceUpdateFragment") as DialogFragment?

    private fun MainActivity.labels(): List<String> {
        val row = findViewById<LinearLayout>(R.id.tabContainer)
        return (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun forcedUpdateShowsADialogThatOpensTheDownload() {
        // The server's version entry now announces versionCode 2 as a forced update; its
        // downloadUrl stays as the server has it.
        server.data().getAsJsonObject("version").apply {
            addProperty("versionCode", 2)
            addProperty("versionName", "2.0.0")
            addProperty("forceUpdate", true)
        }
        // The check runs when the home page has loaded.
        val a = start().get()
        // Tab 0 is home, and clicking it makes that page load.
        a.findViewById<LinearLayout>(R.id.tabContainer).getChildAt(0).performClick()
        waitUntil { a.forceDialog()?.dialog?.isShowing == true }
        val dialog = a.forceDialog()!!
        val view = dialog.requireView()
        assertEquals("New version 2.0.0", view.findViewById<TextView>(R.id.forceUpdateVersion).text.toString())
        assertEquals("First release.", view.findViewById<TextView>(R.id.forceUpdateDesc).text.toString())
        // Back on the dialog leaves it showing, so the forced update cannot be dismissed.
        dialog.dialog!!.onBackPressed()
        assertTrue(dialog.dialog!!.isShowing)
        view.findViewById<TextView>(R.id.forceUpdateButton).performClick()
        // The button starts an ACTION_VIEW intent whose data is the downloadUrl from the server's
        // version entry.
        val open = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(server.data().getAsJsonObject("version").get("downloadUrl").asString, open.dataString)
    }

    /**
     * Leaves an apk file and a partial download in the cache, then runs the step that the home
     * load would run. With no forced update offered, both files must go, the popup step must log
     * "no popup ad", and no ForceUpdateFragment may be added.
     */
    private fun assertPopupChainClearsUpdateFiles() {
        apk.writeText("apk")
        // mkdirs creates update_download before its part file is written.
        File(download, "part").apply { parentFile!!.mkdirs() }.writeText("x")
        val a = start().get()
        a.onHomeLoadComplete()
        waitUntil { !apk.exists() && !download.exists() }
        // Lets queued main-thread work run for 100 ms before the log is read.
        idleFor(100)
        assertTrue(ShadowLog.getLogsForTag("MainPopupDialogFragment").any { "no popup ad" in it.msg })
        assertNull(a.forceDialog())
    }

    @Test
    fun noUpdateGoesToThePopupAndClearsTheUpdateFiles() = assertPopupChainClearsUpdateFiles()

    @Test
    fun failedCheckGoesToThePopupAndClearsTheUpdateFiles() {
        // With the server stopped the version check fails, yet the chain must still reach the
        // popup step and clear the files.
        server.stop()
        assertPopupChainClearsUpdateFiles()
    }

    @Test
    fun regionNoticeShowsItsNotice() {
        val a = start().get()
        // Called as a static helper with the activity; 100 ms later the dialog tagged
        // RegionNoticeFragment must be a RegionNoticeFragment and showing.
        MainActivity.showRegionNoticeDialog(a)
        idleFor(100)
        val notice = a.supportFragmentManager.findFragmentByTag("RegionNoticeFragment") as DialogFragment
        assertTrue(notice is RegionNoticeFragment && notice.dialog!!.isShowing)
    }

    @Test
    fun settingButtonOpensSettingsShowingTheVersion() {
        val a = start().get()
        a.findViewById<ViewGroup>(R.id.settingContainer).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, next.component?.className)
        // Built from the started intent so that SettingActivity gets the same extras; its version
        // line reads 1.0.0, and back finishes it.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, next).setup().get()
        assertEquals("1.0.0", settings.findViewById<TextView>(R.id.versionNameTv).text.toString())
        settings.onBackPressed()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun languageSwitchRebuildsTheDefaultTabsOnResumeAndRefetches() {
        val main = start()
        val a = main.get()
        // Channels appears once the server's own tab list has been applied.
        waitUntil { "Channels" in a.labels() }
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // One click on the language item switches the app to French, which the value shows as
        // français.
        settings.findViewById<ViewGroup>(R.id.settingLanguageItem).performClick()
        assertEquals("français", settings.findViewById<TextView>(R.id.settingLanguageValue).text.toString())
        server.data().add("tabs", JsonParser.parseString("""[{"tabId":"MOVIE","name":"Films","sort":1}]"""))
        // Pausing and resuming makes the main screen pick up the new language: it rebuilds the
        // default tabs and fetches the list again, which now holds only Films.
        main.pause().resume()
        // Rebuilt on the defaults' first tab (home), which the refetched list keeps; Movies was selected.
        waitUntil { a.labels() == listOf("Continue watching", "Films") }
        // Only the rebuilt home page is left in the manager: no stale page of an earlier build.
        val pages = a.supportFragmentManager.fragments.filter { it.tag?.startsWith("tab_") == true }
        assertTrue(pages.single().tag == "tab_0" && pages.single() is HomeFragment)
    }

    @Test
    fun bindingALayoutWithoutAViewNamesItsId() {
        // Inflated without a parent; the value view is then taken out so that bind cannot find it.
        val root = FragmentSettingsBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication())).root
        val value = root.findViewById<TextView>(R.id.settingLanguageValue)
        (value.parent as ViewGroup).removeView(value)
        val e = runCatching { FragmentSettingsBinding.bind(root) }.exceptionOrNull()
        assertTrue(e is NullPointerException)
        // The exception names only the missing id, ending with id/settingLanguageValue, and
        // mentions no other view such as versionNameTv.
        assertTrue(e!!.message, e.message!!.endsWith("id/settingLanguageValue"))
        assertFalse(e.message!!.contains("versionNameTv"))
    }
}
