/*
 * Starts the app under Robolectric for a person to look at (README): the stand-in servers on this
 * machine, then an activity (the launcher unless -Dstart.activity names one), following the
 * activities it starts; saves the screen as a PNG (-Dstart.png) and prints the texts it shows.
 */
package com.transsion.subroom

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.transsion.tvdata.TvServiceLocator
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.AppServerStandIn
import standin.PortalStandIn
import testsupport.idleFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class StartApp {
    @Test
    fun start() {
        val server = AppServerStandIn.start(0)
        val portal = PortalStandIn.start(0)
        TvServiceLocator.baseUrl = server.baseUrl()
        System.setProperty("portal.urls", portal.url())
        try {
            val name = System.getProperty("start.activity") ?: "com.renvavo.loginuix.activity.login.login"
            var activity: Activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java)).setup().get()
            settle()
            // Follow what the screen starts (e.g. the splash opening the main screen).
            while (true) {
                val next: Intent = shadowOf(activity).nextStartedActivity ?: break
                val cls = next.component?.className?.let { Class.forName(it) } ?: break
                activity = Robolectric.buildActivity(cls.asSubclass(Activity::class.java), next).setup().get()
                settle()
            }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File(System.getProperty("start.png") ?: "target/screen.png").absoluteFile
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: ${activity.javaClass.name} -> $png")
            texts(root).forEach { println("text: $it") }
        } finally {
            portal.stop()
            server.stop()
        }
    }

    private fun settle() {
        repeat(30) {
            idleFor(100)
            Thread.sleep(50)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.ifBlank { view.hint?.toString() })
        else -> emptyList()
    }
}
