/*
 * Drives the files, favourites and viewer screens in Robolectric through the actions a user takes
 * on a row: opening, renaming, deleting, sharing and marking favourites. Each test seeds XmlLoader
 * with files written to external storage, launches to home and opens All files; helpers press
 * rows, pick from a row's more menu and press buttons of the latest dialog, idling the main looper
 * after each so transactions and toasts land. Results are checked on screen, on disk, in
 * XmlLoader's lists and in the Room rows read through dao().
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.HtmlCodeFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.XmlViewerFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlDoc
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ItemActionsTest {
    /**
     * Resets XmlLoader's static lists, counters, storage access and the media provider before each
     * test, since those live in the process across tests.
     */
    @Before
    fun setUp() = freshApp()

    /** Home with the files the scan found, then All files. */
    private fun allFiles(vararg files: File): Pair<MainActivity, RecyclerView> {
        // Files go straight into XmlLoader before the launch, so the list shows them with no media
        // scan; launchHome() grants all-files access and idles past the splash.
        files.forEach { XmlLoader.addFile(it) }
        val activity = launchHome()
        activity.click(R.id.all_files_click)
        // fragment_recent uses this list ID too, so the lookup relies on All files being the
        // screen just shown.
        return activity to activity.findViewById(R.id.files_recyclerview)!!
    }

    private fun MainActivity.back(): RecyclerView {
        // Back pops the opened screen; the list is looked up anew and returned for the next step.
        onBackPressed()
        idleFor(100)
        return findViewById(R.id.files_recyclerview)!!
    }

    /** Renames the row's file to [name] through its more menu. */
    private fun renameTo(row: android.view.View, name: String) {
        row.chooseFromMore("Rename")
        // The name is typed without an extension; the rename test below shows the field starts as
        // the name minus .html and the extension is kept.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.new_string)!!.setText(name)
        dialogButton(R.id.ok)
    }

    /** Shares the row's file through its more menu; the receiving app reads it through the stream. */
    private fun assertShares(activity: MainActivity, row: android.view.View, file: File) {
        row.chooseFromMore("Share")
        // The chooser is recorded, not shown; the SEND intent inside must carry a content URI, and
        // reading it through the app's resolver shows the stream serves the file's text.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", stream.scheme)
        assertEquals(file.readText(), app.contentResolver.openInputStream(stream)!!.reader().readText())
    }

    private fun dialogButton(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(id)!!.performClick()
        idleFor(100)
    }

    @Test
    fun openingARowKeepsOneRowPerPathAndAnHtmlRowOffersPageOrCode() {
        val xml = writeFile("a.xml", "<a/>")
        val (activity, list) = allFiles(xml, writeFile("b.html", "<p>b</p>"))
        // A separate XmlDoc with a.xml's path sits in the recent list before the click; afterwards
        // the list holds only the all-docs entry itself, so opening replaces a matching path
        // instead of adding one.
        XmlLoader.getRecentList() += XmlDoc().apply { path = xml.path; name = "a.xml" }
        list.row("a.xml").performClick()
        idleFor(100)
        assertEquals(xml.path, (activity.shown as XmlViewerFragment).requireArguments().getString("file_path"))
        assertSame(XmlLoader.getAllDocs()[0], XmlLoader.getRecentList().single())
        // Opening the same file a second time still leaves one stored row and one recent entry.
        activity.back().row("a.xml").performClick()
        idleFor(100)
        assertEquals(1, dao().getAll().size)
        assertEquals(1, XmlLoader.getRecentList().size)

        activity.back().row("b.html").performClick()
        idleFor(100)
        // An HTML row first shows a dialog: view_code opens the source screen and view_webpage the
        // same viewer XML uses; the second path brings the stored rows to 2.
        dialogButton(R.id.view_code)
        assertTrue(activity.shown is HtmlCodeFragment)
        activity.back().row("b.html").performClick()
        idleFor(100)
        dialogButton(R.id.view_webpage)
        assertTrue(activity.shown is XmlViewerFragment)
        assertEquals(2, dao().getAll().size)
    }

    @Test
    fun renameKeepsTheExtensionAndRefusesAnEmptyNameOrAnotherFilesName() {
        val old = writeFile("old.html", "<p/>")
        val taken = writeFile("taken.html", "<t/>")
        val (_, list) = allFiles(old)
        // taken.html already exists, so the rename is refused: its text is untouched and the row
        // keeps its old title.
        renameTo(list.row("old.html"), "taken")
        assertEquals("<t/>", taken.readText())
        assertEquals(listOf("old.html"), list.titles())

        list.row("old.html").chooseFromMore("Rename")
        val name = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.new_string)!!
        // The dialog starts with the name minus its extension; an empty name gives a toast and
        // leaves the file in place.
        assertEquals("old", name.text.toString())
        name.setText("")
        dialogButton(R.id.ok)
        assertEquals("Name Cannot be Empty", ShadowToast.getTextOfLatestToast())
        assertTrue(old.exists())

        renameTo(list.row("old.html"), "new")
        assertFalse(old.exists())
        assertTrue(File(old.parent, "new.html").exists())
        assertEquals(listOf("new.html"), list.titles())
    }

    @Test
    fun deleteRemovesTheFileAndItsRowAndReportsAFileAlreadyGone() {
        val kept = writeFile("kept.xml", "<k/>")
        val gone = writeFile("gone.xml", "<g/>")
        val (activity, list) = allFiles(kept, gone)
        val search = activity.findViewById<SearchView>(R.id.home_search_id)!!
        // Deleting under a search filter and then clearing it checks that the row is gone from the
        // full list and not just the filtered one.
        search.setQuery("xml", false)
        idleFor(100)
        list.row("gone.xml").chooseFromMore("Delete")
        assertEquals("File Deleted!", ShadowToast.getTextOfLatestToast())
        assertFalse(gone.exists())
        search.setQuery("", false)
        idleFor(100)
        assertEquals(listOf("kept.xml"), list.titles())

        // The file is removed outside the app while its row stays, so Delete finds nothing and
        // says so.
        kept.delete()
        list.row("kept.xml").chooseFromMore("Delete")
        assertEquals("Already Deleted!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareOffersTheFileToOtherAppsFromFilesAndFavourites() {
        val file = writeFile("s.xml", "<s/>")
        val (activity, list) = allFiles(file)
        assertShares(activity, list.row("s.xml"), file)
        list.row("s.xml").chooseFromMore("Add to Favourites")
        // Popping leaves All files for home, where the Favourites button is.
        activity.supportFragmentManager.popBackStackImmediate()
        activity.click(R.id.favourite_click)
        assertShares(activity, activity.findViewById<RecyclerView>(R.id.main_recycler)!!.row("s.xml"), file)
    }

    @Test
    fun favouriteIsStoredOnTheFilesRowOnceAndListedInFavourites() {
        val (activity, list) = allFiles(writeFile("f.xml", "<f/>"))
        // Opening first stores a row for the file; adding it twice must give one favourite and set
        // isFav on that same row, not insert another.
        list.row("f.xml").performClick()
        idleFor(100)
        activity.back().row("f.xml").chooseFromMore("Add to Favourites")
        assertEquals("Added To Favorite", ShadowToast.getTextOfLatestToast())
        activity.findViewById<RecyclerView>(R.id.files_recyclerview)!!.row("f.xml").chooseFromMore("Add to Favourites")
        assertEquals(1, XmlLoader.getFavList().size)
        assertTrue(dao().getAll().single().isFav)

        activity.supportFragmentManager.popBackStackImmediate()
        activity.click(R.id.favourite_click)
        assertEquals(listOf("f.xml"), activity.findViewById<RecyclerView>(R.id.main_recycler)!!.titles())
    }

    @Test
    fun theHeartRemovesAFavouriteAddedInThisRunFromListAndDatabase() {
        val (activity, list) = allFiles(writeFile("h.xml", "<h/>"))
        list.row("h.xml").chooseFromMore("Add to Favourites")
        activity.supportFragmentManager.popBackStackImmediate()
        activity.click(R.id.favourite_click)
        val favourites = activity.findViewById<RecyclerView>(R.id.main_recycler)!!
        val search = activity.findViewById<SearchView>(R.id.fav_search_id)!!
        // The heart is pressed under a filter and checked after clearing it, so both the full list
        // and the stored favourites must be empty.
        search.setQuery("h", false)
        idleFor(100)
        favourites.row("h.xml").findViewById<android.view.View>(R.id.recycler_item_fav_id)!!.performClick()
        idleFor(100)
        search.setQuery("", false)
        idleFor(100)
        assertTrue(favourites.titles().isEmpty())
        assertTrue(dao().loadAllFav().isEmpty())
    }

    @Test
    fun renameInFavouritesKeepsTheExtensionTheStoredRowAndAnyOtherFile() {
        val page = writeFile("page.html", "<p/>")
        val taken = writeFile("taken.html", "<t/>")
        val (activity, list) = allFiles(page)
        list.row("page.html").chooseFromMore("Add to Favourites")
        activity.supportFragmentManager.popBackStackImmediate()
        activity.click(R.id.favourite_click)
        val favourites = activity.findViewById<RecyclerView>(R.id.main_recycler)!!
        // A name taken by another file is refused as on the files list; a successful rename moves
        // the file and the stored favourite's path follows it.
        renameTo(favourites.row("page.html"), "taken")
        assertEquals("<t/>", taken.readText())
        assertEquals(listOf("page.html"), favourites.titles())

        renameTo(favourites.row("page.html"), "site")
        assertEquals(listOf("site.html"), favourites.titles())
        assertTrue(File(page.parent, "site.html").exists())
        assertEquals(File(page.parent, "site.html").path, dao().loadAllFav().single().path)
    }
}
