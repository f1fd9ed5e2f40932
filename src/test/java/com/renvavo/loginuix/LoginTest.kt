/* Sign-in screen against the portal stand-in, and the splash hand-off. */
package com.renvavo.loginuix

import android.content.Context
import android.text.InputType
import android.view.View
import com.renvavo.loginuix.activity.login.login
import com.transsion.subroom.R
import com.transsion.subroom.activity.MainActivity
import com.transsion.subroom.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.PortalStandIn
import testsupport.idleFor
import testsupport.waitUntil
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Null until a test calls usePortal, so tearDown stops a server only in the tests that started
     * one.
     */
    private var portal: PortalStandIn? = null
    /**
     * A getter, so every read opens the RTXRebrand preferences afresh; values the test writes and
     * keys the screen deletes land in the same file.
     */
    private val prefs get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE)

    @After
    fun tearDown() {
        portal?.stop()
        // Cleared so that a later test does not inherit the address of a server that has just been
        // stopped.
        System.clearProperty("portal.urls")
    }

    /**
     * Port 0 lets the server take any free port, and its url becomes the whole portal.urls list
     * that the test hands to the sign-in code.
     */
    private fun usePortal(): PortalStandIn = PortalStandIn.start(0).also {
        portal = it
        System.setProperty("portal.urls", it.url())
    }

    private fun open(): login = Robolectric.buildActivity(login::class.java).setup().get()

    private fun waitToast(prefix: String) = waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith(prefix) == true }

    /**
     * Binding port 0 yields a free port, and use closes the socket at once, so nothing listens
     * there afterwards and connections to it are refused.
     */
    private fun freePort() = ServerSocket(0).use { it.localPort }

    @Test
    fun screenShowsItsTextsAndCrossFadesTheBackground() {
        val a = open()
        assertEquals(mURL.main_title_1, a.mMainTitleOne.text.toString())
        assertEquals(mURL.main_title_2, a.mMainTitleTwo.text.toString())
        assertEquals(mURL.subtitleText, a.mSubtext.text.toString())
        assertEquals(mURL.versionText + " | V2 API", a.mVersion.text.toString())
        assertEquals(mURL.usernameText, a.editText1.hint.toString())
        assertEquals(mURL.passwordText, a.editText2.hint.toString())
        assertEquals(mURL.signtext, a.loginbtn.text.toString())
        assertEquals(View.GONE, a.mAuthLoading.visibility)
        assertEquals(R.drawable.rtx_portal_login_2, shadowOf(a.mRootImage.drawable).createdFromResId)
        // After 8 s of idle time the background has cross-faded: the second image shows
        // rtx_portal_login_3 fully opaque, and the first image is transparent.
        idleFor(8000)
        assertEquals(R.drawable.rtx_portal_login_3, shadowOf(a.mRootImagesec.drawable).createdFromResId)
        assertEquals(1f, a.mRootImagesec.alpha)
        assertEquals(0f, a.mRootImage.alpha)
    }

    @Test
    fun eyeButtonShowsAndHidesThePassword() {
        val a = open()
        a.mPassshow.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT, a.editText2.inputType)
        assertEquals(R.drawable.rtx_portal_eye_on, shadowOf(a.mPassshow.drawable).createdFromResId)
        a.mPassshow.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, a.editText2.inputType)
        assertEquals(R.drawable.rtx_portal_eye_off, shadowOf(a.mPassshow.drawable).createdFromResId)
    }

    @Test
    fun emptyFieldsAskForUsernameAndPassword() {
        val a = open()
        // Only the username is filled in, so the check that needs both fields fails before any
        // request is made: the toast appears and the loading view stays hidden.
        a.editText1.setText("alice")
        a.loginbtn.performClick()
        assertEquals("Plese Enter Username and Password", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.mLoading.visibility)
    }

    @Test
    fun portalRefusesTheAccountAndSavedCredentialsAreDeleted() {
        usePortal()
        val a = open()
        // Written after open(), so the sign-in that saved credentials trigger at start does not
        // run; the refused manual sign-in must still delete both keys.
        prefs.edit().putString("username", "old").putString("password", "old").commit()
        a.editText1.setText("alice")
        a.editText2.setText("secret")
        a.loginbtn.performClick()
        // The loading view shows at once, while the request is still running.
        assertEquals(View.VISIBLE, a.mLoading.visibility)
        waitToast("Account inactive or invalid credentials.")
        assertEquals(View.GONE, a.mLoading.visibility)
        assertFalse(prefs.contains("username") || prefs.contains("password"))
        assertFalse(a.isFinishing)
    }

    @Test
    fun noPortalListeningRetriesThenTriesTheNextThenGivesUp() {
        // Two free ports with nothing listening on them. For each server the screen retries twice,
        // 2 s apart, then shows "Trying next server..." and waits 1 s before moving on; once the
        // second server has failed too, the final error toast appears.
        val first = freePort()
        val second = freePort()
        System.setProperty("portal.urls", "http://127.0.0.1:$first,http://127.0.0.1:$second")
        val a = open()
        a.editText1.setText("alice")
        a.editText2.setText("secret")
        a.loginbtn.performClick()
        for (port in listOf(first, second)) {
            for (n in 1..2) {
                waitToast("Network problem, retrying ($n)")
                // Only the last three digits of the port are shown, after nine asterisks; for port
                // 51234 the toast ends with *********234.
                assertTrue(ShadowToast.getTextOfLatestToast().endsWith("*********" + port.toString().takeLast(3)))
                idleFor(2000)
            }
            if (port == first) {
                waitToast("Trying next server...")
                idleFor(1000)
            }
        }
        waitToast("Network problem, ERROR CODE -> ")
        assertEquals(View.GONE, a.mLoading.visibility)
    }

    @Test
    fun savedCredentialsSignInByThemselvesAtStart() {
        usePortal()
        // Saved before the screen opens, so the screen signs in by itself and shows mAuthLoading.
        // When the server refuses the account, the indicator hides and the saved username is
        // removed.
        prefs.edit().putString("username", "alice").putString("password", "secret").commit()
        val a = open()
        assertEquals(View.VISIBLE, a.mAuthLoading.visibility)
        idleFor(500)
        waitToast("Account inactive or invalid credentials.")
        assertEquals(View.GONE, a.mAuthLoading.visibility)
        assertFalse(prefs.contains("username"))
    }

    @Test
    fun splashOpensTheMainScreenAndFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // By the end of setup() the splash has started MainActivity and is finishing itself.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }
}
