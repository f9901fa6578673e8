package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.CodeView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, with Robolectric as the phone: launches MainActivity from the launcher, or with
 * -Dstart.file=<path> as another app opening that file (storage access granted), lets the splash
 * time pass, saves the screen to target/screen.png and prints the texts on it.
 * Run: mvn -q test -Dtest=StartApp [-Dstart.file=/path/to/a.xml]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        freshApp()
        val file = System.getProperty("start.file")
        val activity = if (file.isNullOrEmpty()) launch() else {
            setAllFilesAccess(true)
            launch(viewIntent(File(file).absolutePath))
        }
        idleFor(4000)
        val codeView = activity.findViewById<CodeView>(R.id.codeView)
        if (codeView != null) {
            // The WebView's part: the page loads, then reports that it has finished.
            waitFor { shadowOf(codeView).lastLoadDataWithBaseURL != null }
            shadowOf(codeView).webViewClient.onPageFinished(codeView, null)
            idleFor(100)
        }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to target/screen.png; its texts:")
        printTexts(screen)
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        when (view) {
            is TextView -> if (view.text.isNotEmpty()) println(view.text)
            is CodeView -> shadowOf(view).lastLoadDataWithBaseURL.data.substringAfter("<code")
                .substringAfter(">").substringBefore("</code>").lines().forEach { println(Html.fromHtml(it, 0)) }
            is ViewGroup -> (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
        }
    }
}
