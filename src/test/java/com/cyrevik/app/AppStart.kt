/*
 * Launches the app under Robolectric the way a launcher would, feeds it at most one link taken
 * from the "link" system property, and drains the main looper. It then prints the WebView URL, the
 * texts of any showing dialog, the last toast and every started intent. Finally, it draws the
 * screen with the dialog on top into target/screen.png. MainActivityTest also uses launch() to
 * create its activity.
 */
package com.cyrevik.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** เปิด activity ของ launcher intent ใน manifest แบบที่โทรศัพท์ทำ */
fun launch(): ActivityController<Activity> {
    val app = RuntimeEnvironment.getApplication()
    // The activity class comes from the manifest's launcher intent, so the manifest entry itself
    // is exercised; setup() runs the activity through create, start and resume.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activity = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(activity, intent).setup()
}

/** เปิดแอปบน Robolectric แทนโทรศัพท์ (ดู README) ไม่อยู่ในชุดเทสต์ปกติ */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val controller = launch()
        val activity = controller.get()
        val web = activity.findViewById<WebView>(R.id.webView)
        // Runs the client's page-load callbacks as if the home page had loaded.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        val link = System.getProperty("link").orEmpty()
        // App-scheme links arrive as a new intent, as they would from a browser; other links go
        // through the client's routing first and are loaded only when it declines them.
        if (link.startsWith("${AppConfig.APP_SCHEME}:")) {
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } else if (link.isNotEmpty() && !web.webViewClient.shouldOverrideUrlLoading(web, link)) {
            web.loadUrl(link)
        }
        // Runs posted tasks so that dialogs, toasts and loads take effect before the output is
        // read.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks()

        println("webview: ${web.url}")
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        dialog?.let { println("dialog: " + texts(it).filter { t -> t.isNotEmpty() }.joinToString(" | ")) }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        // Each read removes one intent and yields null when none are left, which ends the
        // sequence.
        generateSequence { shadowOf(activity).nextStartedActivity }.forEach {
            println("intent: ${it.action} ${it.categories.orEmpty()} ${it.dataString}")
        }

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog?.let {
            // The dialog's window is outside the activity's decor view, so it is drawn separately
            // and centred.
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
        }
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Depth-first, so texts come out in layout order.
     */
    private fun texts(view: View): List<CharSequence> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text)
}
