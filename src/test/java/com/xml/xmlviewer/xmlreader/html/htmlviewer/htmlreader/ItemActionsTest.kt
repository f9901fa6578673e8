package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader

import android.content.Intent
import android.net.Uri
import android.widget.EditText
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
    @Before
    fun setUp() = freshApp()

    /** Home with the files the scan found, then All files. */
    private fun allFiles(vararg files: File): Pair<MainActivity, RecyclerView> {
        files.forEach { XmlLoader.addFile(it) }
        val activity = launchHome()
        activity.click(R.id.all_files_click)
        return activity to activity.findViewById(R.id.files_recyclerview)!!
    }

    private fun MainActivity.back(): RecyclerView {
        onBackPressed()
        idleFor(100)
        return findViewById(R.id.files_recyclerview)!!
    }

    private fun dialogButton(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(id)!!.performClick()
        idleFor(100)
    }

    @Test
    fun openingARowKeepsOneRowPerPathAndAnHtmlRowOffersPageOrCode() {
        val xml = writeFile("a.xml", "<a/>")
        val (activity, list) = allFiles(xml, writeFile("b.html", "<p>b</p>"))
        XmlLoader.getRecentList() += XmlDoc().apply { path = xml.path; name = "a.xml" }
        list.row("a.xml").performClick()
        idleFor(100)
        assertEquals(xml.path, (activity.shown as XmlViewerFragment).requireArguments().getString("file_path"))
        assertSame(XmlLoader.getAllDocs()[0], XmlLoader.getRecentList().single())
        activity.back().row("a.xml").performClick()
        idleFor(100)
        assertEquals(1, dao().getAll().size)
        assertEquals(1, XmlLoader.getRecentList().size)

        activity.back().row("b.html").performClick()
        idleFor(100)
        dialogButton(R.id.view_code)
        assertTrue(activity.shown is HtmlCodeFragment)
        activity.back().row("b.html").performClick()
        idleFor(100)
        dialogButton(R.id.view_webpage)
        assertTrue(activity.shown is XmlViewerFragment)
        assertEquals(2, dao().getAll().size)
    }

    @Test
    fun renameKeepsTheExtensionAndRefusesAnEmptyName() {
        val old = writeFile("old.html", "<p/>")
        val (_, list) = allFiles(old)
        list.row("old.html").chooseFromMore("Rename")
        val name = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.new_string)!!
        assertEquals("old", name.text.toString())
        name.setText("")
        dialogButton(R.id.ok)
        assertEquals("Name Cannot be Empty", ShadowToast.getTextOfLatestToast())
        assertTrue(old.exists())

        list.row("old.html").chooseFromMore("Rename")
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.new_string)!!.setText("new")
        dialogButton(R.id.ok)
        assertFalse(old.exists())
        assertTrue(File(old.parent, "new.html").exists())
        assertEquals(listOf("new.html"), list.titles())
    }

    @Test
    fun deleteRemovesTheFileAndItsRowAndReportsAFileAlreadyGone() {
        val kept = writeFile("kept.xml", "<k/>")
        val gone = writeFile("gone.xml", "<g/>")
        val (_, list) = allFiles(kept, gone)
        list.row("gone.xml").chooseFromMore("Delete")
        assertEquals("File Deleted!", ShadowToast.getTextOfLatestToast())
        assertFalse(gone.exists())
        assertEquals(listOf("kept.xml"), list.titles())

        kept.delete()
        list.row("kept.xml").chooseFromMore("Delete")
        assertEquals("Already Deleted!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareOffersTheFileToOtherApps() {
        val file = writeFile("s.xml", "<s/>")
        val (activity, list) = allFiles(file)
        list.row("s.xml").chooseFromMore("Share")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(Uri.parse(file.path), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    @Test
    fun favouriteIsStoredOnTheFilesRowOnceAndListedInFavourites() {
        val (activity, list) = allFiles(writeFile("f.xml", "<f/>"))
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
        favourites.row("h.xml").findViewById<android.view.View>(R.id.recycler_item_fav_id)!!.performClick()
        idleFor(100)
        assertTrue(favourites.titles().isEmpty())
        assertTrue(dao().loadAllFav().isEmpty())
    }

    @Test
    fun renameInFavouritesKeepsTheExtension() {
        val page = writeFile("page.html", "<p/>")
        val (activity, list) = allFiles(page)
        list.row("page.html").chooseFromMore("Add to Favourites")
        activity.supportFragmentManager.popBackStackImmediate()
        activity.click(R.id.favourite_click)
        val favourites = activity.findViewById<RecyclerView>(R.id.main_recycler)!!
        favourites.row("page.html").chooseFromMore("Rename")
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.new_string)!!.setText("site")
        dialogButton(R.id.ok)
        assertEquals(listOf("site.html"), favourites.titles())
        assertTrue(File(page.parent, "site.html").exists())
    }
}
