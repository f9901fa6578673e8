/*
 * Tests the file viewer and the ways a file reaches it. It checks the HTML page the CodeView loads
 * (escaped text, a language class chosen by extension, highlight assets and a style picked from
 * stored options) and the progress view shown until the page finishes. It also checks the
 * view-as-text dialog for HTML files, opening a file from the system picker, VIEW intents from
 * other apps with and without storage access, and XmlLoader.getHTMLDataBuffer. Screens are
 * identified by the shown fragment and the "file_path" argument it received.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.HomeFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.XmlViewerFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.CodeView
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    @Before
    fun setUp() = freshApp()

    /**
     * The cast fails if any screen other than the viewer is shown.
     */
    private val MainActivity.viewerPath get() = (shown as XmlViewerFragment).requireArguments().getString("file_path")

    /** The page the viewer's CodeView loaded, once the file has been read. */
    private fun MainActivity.page(): String {
        val codeView = findViewById<CodeView>(R.id.codeView)!!
        // The file is read before the page is loaded, so this waits until the CodeView has
        // received data.
        waitFor { shadowOf(codeView).lastLoadDataWithBaseURL != null }
        return shadowOf(codeView).lastLoadDataWithBaseURL.data
    }

    @Test
    fun viewerShowsTheFileEscapedAndHighlightedWithTheStoredOptions() {
        val file = writeFile("a.xml", "<a>&</a>")
        // With invertColors false, the page must link styles/github.min.css.
        app.getSharedPreferences("code_view_prefs", Context.MODE_PRIVATE).edit().putBoolean("invertColors", false).commit()
        setAllFilesAccess(true)
        val activity = launch(viewIntent(file.path))
        val codeView = activity.findViewById<CodeView>(R.id.codeView)!!
        val progress = activity.findViewById<View>(R.id.codeLoadProgress)!!
        val page = activity.page()
        // The markup is escaped into a pre/code block tagged language-xml, so <a>&</a> shows as
        // text.
        assertTrue(page.contains("<pre><code class=\"language-xml\">&lt;a&gt;&amp;&lt;/a&gt;</code></pre>"))
        assertTrue(page.contains("href=\"styles/github.min.css\""))
        // The base URL points at the highlight assets so that the relative style link resolves,
        // and opening highlight.min.js fails if the script asset is absent.
        assertEquals("file:///android_asset/highlight/", shadowOf(codeView).lastLoadDataWithBaseURL.baseUrl)
        app.assets.open("highlight/highlight.min.js").close()
        // Until the page reports finished, the progress view is visible and the code view is
        // invisible; onPageFinished swaps the two.
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(View.INVISIBLE, codeView.visibility)

        shadowOf(codeView).webViewClient.onPageFinished(codeView, "file:///android_asset/highlight/")
        idleFor(0)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.VISIBLE, codeView.visibility)
    }

    @Test
    fun theViewerNamesTheLanguageByExtensionAndShowsAReadErrorAsTheCode() {
        setAllFilesAccess(true)
        // A .yml file gets the language-yaml class.
        assertTrue(launch(viewIntent(writeFile("c.yml", "a: 1").path)).page().contains("class=\"language-yaml\""))
        val missing = launch(viewIntent("/nowhere/gone.json")).page()
        // A read failure is shown as the code itself, while the class still follows the .json
        // extension.
        assertTrue(missing.contains("class=\"language-json\">/nowhere/gone.json (No such file or directory)</code>"))
    }

    @Test
    fun htmlAsTextShowsTheTextWithoutTheTagsAndNoneForAFileGone() {
        XmlLoader.addFile(writeFile("p.html", "<h1>Title</h1><p>Body &amp; more</p>"))
        // The file is deleted after it is added, so its entry points at nothing.
        XmlLoader.addFile(writeFile("gone.html", "<p/>").apply { delete() })
        val activity = launchHome()
        activity.click(R.id.all_files_click)
        // Opens a row's dialog, picks view_code and returns the text screen's content.
        val asText = { name: String ->
            activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.files_recyclerview)!!.row(name).performClick()
            idleFor(100)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.view_code)!!.performClick()
            idleFor(100)
            activity.findViewById<TextView>(R.id.text_view)!!.text.toString()
        }
        val text = asText("p.html")
        assertTrue(text.contains("Title") && text.contains("Body & more"))
        // No "<" remains, so the tags are stripped and the entities are decoded.
        assertFalse(text.contains("<"))
        activity.onBackPressed()
        idleFor(100)
        // A file that is gone gives empty text.
        assertEquals("", asText("gone.html"))
    }

    @Test
    fun aPickedFileOpensInTheViewer() {
        val file = writeFile("picked.xml", "<p/>")
        val activity = launchHome()
        activity.click(R.id.file_manager_click)
        // The picker asks for content with XML and HTML MIME types, and the returned file URI
        // opens in the viewer under the file's own path.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertTrue(pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList().containsAll(listOf("text/xml", "application/xml", "text/html")))
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idleFor(100)
        assertEquals(file.path, activity.viewerPath)
    }

    @Test
    fun aFileFromAnotherAppOpensInTheViewerAndBackGoesHome() {
        val file = writeFile("filemanager/in.xml", "<in/>")
        setAllFilesAccess(true)
        // With access granted, the file opens straight away, and back leads to home.
        val activity = launch(viewIntent(file.path))
        assertEquals(file.path, activity.viewerPath)
        activity.onBackPressed()
        idleFor(100)
        assertTrue(activity.shown is HomeFragment)
    }

    @Test
    fun aFileFromAnotherAppWaitsForStorageAccess() {
        val file = writeFile("later.xml", "<l/>")
        // Without access, the settings screen is asked for and nothing is shown until its result
        // arrives. A cancelled result still opens the file once access exists.
        val activity = launch(viewIntent(file.path))
        val ask = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, ask.action)
        assertNull(activity.shown)
        setAllFilesAccess(true)
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null)
        idleFor(100)
        assertEquals(file.path, activity.viewerPath)
    }

    @Test
    fun htmlDataBufferReadsPastItsBufferAndGivesNullForAMissingFile() {
        // 400 copies of a nine-character line that includes a non-ASCII letter give 3600
        // characters, which must come back whole and correctly decoded.
        val text = "<p>é</p>\n".repeat(400)
        assertEquals(text, XmlLoader.getHTMLDataBuffer(writeFile("big.html", text).path, app))
        // A missing file gives null.
        assertNull(XmlLoader.getHTMLDataBuffer(File(app.filesDir, "none.html").path, app))
    }
}
