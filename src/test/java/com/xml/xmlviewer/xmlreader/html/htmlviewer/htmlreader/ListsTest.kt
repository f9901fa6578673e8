/*
 * Tests how the app finds documents and lists them. It covers the media scan and the
 * storage-access prompts on both sides of API 30, the home buttons and the screens they open with
 * their "name" argument, and the files, favourites and recent lists with their search filters. It
 * also covers the DAO round trip and XmlDocAdapter.round. Documents reach the screens either
 * through XmlLoader's shared in-memory list or through rows inserted with the DAO before launch,
 * which is why each test begins from a fresh app.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.adopters.XmlDocAdapter
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.FavFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.FilesFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.HomeFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.RecentFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlDoc
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    @Before
    fun setUp() = freshApp()

    /**
     * Builds a document whose path is /sdcard/ plus its name, with a fixed lastModified so that
     * the date column can be predicted. Size and recent default to 0 and fav to false, and a
     * recent of 0 keeps a row out of the recent list.
     */
    private fun doc(name: String, size: Long = 0, fav: Boolean = false, recent: Long = 0) = XmlDoc().apply {
        this.name = name
        path = "/sdcard/$name"
        this.size = size
        lastModified = 1_600_000_000_000
        isFav = fav
        this.recent = recent
    }

    @Test
    fun homeScanCollectsTheXmlAndHtmlFilesOfTheMediaIndex() {
        // Of the three indexed files only a.xml and b.html qualify, and b.html, though in a
        // subfolder, is listed by its bare file name.
        MediaFiles.paths += listOf(writeFile("a.xml", "<a/>"), writeFile("docs/b.html", "<p/>"), writeFile("c.txt", "c")).map { it.path }
        launchHome()
        waitFor { XmlLoader.getAllDocs().size == 2 }
        // The extra pause after reaching two documents lets a late or duplicate entry show up, so
        // the exact list below would catch it.
        Thread.sleep(100)
        assertEquals(listOf("a.xml", "b.html"), XmlLoader.getAllDocs().map { it.name })
    }

    @Test
    fun homeWithoutAccessAsksForItAndScansOnceGranted() {
        val activity = launchHome(access = false)
        assertTrue(activity.shown is HomeFragment)
        val ask = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, ask.action)
        // The settings screen answers with no data; the scan follows the access it granted.
        MediaFiles.paths += writeFile("a.xml", "<a/>").path
        setAllFilesAccess(true)
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null)
        waitFor { XmlLoader.getAllDocs().size == 1 }
    }

    @Test
    fun belowApi30HomeScansStorageOnItsOwnPermissionAnswer() {
        writeFile("deep/d.xml", "<d/>")
        writeFile("e.html", "<p/>")
        writeFile("f.txt", "f")
        // SDK 29 takes the pre-API-30 route, a runtime permission request instead of the settings
        // screen.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            val activity = launchHome(access = false)
            val request = shadowOf(activity).lastRequestedPermission
            shadowOf(app as Application).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
            // Both grant results are 0, which is PackageManager.PERMISSION_GRANTED.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, 0))
            // This route fills docList by walking storage: deep/d.xml is found inside its folder
            // and f.txt is skipped. The set comparison leaves the order unchecked.
            waitFor { XmlLoader.docList?.size == 2 }
            assertEquals(setOf("d.xml", "e.html"), XmlLoader.docList.map { it.name }.toSet())
        } finally {
            // The static field is restored even when an assert fails, so later tests do not run as
            // SDK 29.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun homeButtonsOpenTheirScreensAndTheThirdClickGoesStraightOn() {
        val activity = launchHome()
        // Each button must open its screen with the matching "name" argument, and popping the back
        // stack returns to home before the next click.
        listOf(
            Triple(R.id.all_files_click, FilesFragment::class.java, "all_files"),
            Triple(R.id.xml_click, FilesFragment::class.java, "xml"),
            Triple(R.id.html_click, FilesFragment::class.java, "html"),
            Triple(R.id.favourite_click, FavFragment::class.java, "fav"),
            Triple(R.id.recent_click, RecentFragment::class.java, "recent"),
        ).forEach { (button, screen, name) ->
            activity.click(button)
            assertEquals(screen, activity.shown!!.javaClass)
            assertEquals(name, activity.shown!!.requireArguments().getString("name"))
            activity.supportFragmentManager.popBackStackImmediate()
        }
    }

    @Test
    fun filesListsTheDocumentsOfTheSuffixWithSizeAndDateAndSearches() {
        // 2048 bytes should read 2.0 KB and 1572864 should read 1.5 MB, which is 1572864 /
        // 1048576.
        XmlLoader.getAllDocs() += listOf(doc("Beta.xml", 2048), doc("alpha.xml", 1572864), doc("page.html"))
        val activity = launchHome()
        activity.click(R.id.xml_click)
        val list = activity.findViewById<RecyclerView>(R.id.files_recyclerview)!!
        // Beta.xml stays before alpha.xml, so the list keeps its stored order and does not sort by
        // name.
        assertEquals(listOf("Beta.xml", "alpha.xml"), list.titles())
        val date = SimpleDateFormat("MM/dd/yyyy").format(1_600_000_000_000)
        // Size and date are separated by eleven spaces, with the date in MM/dd/yyyy in the default
        // time zone.
        assertEquals("2.0 KB           $date", list.row("Beta.xml").findViewById<TextView>(R.id.type)!!.text)
        assertEquals("1.5 MB           $date", list.row("alpha.xml").findViewById<TextView>(R.id.type)!!.text)

        val search = activity.findViewById<SearchView>(R.id.home_search_id)!!
        // The upper-case query still finds alpha.xml, so the filter ignores case, and an empty
        // query brings back the full list.
        search.setQuery("ALPHA", false)
        idleFor(100)
        assertEquals(listOf("alpha.xml"), list.titles())
        search.setQuery("", false)
        idleFor(100)
        assertEquals(listOf("Beta.xml", "alpha.xml"), list.titles())
    }

    @Test
    fun aSuffixWithNoDocumentsShowsTheEmptyText() {
        // With only an XML document, the HTML list shows its empty text and hides the recycler.
        XmlLoader.getAllDocs() += doc("only.xml")
        val activity = launchHome()
        activity.click(R.id.html_click)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_text_id)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.files_recyclerview)!!.visibility)
    }

    /** Stores [docs], opens the list by [button], and checks what it shows before and after a search. */
    private fun storedListShowsAndSearches(button: Int, recycler: Int, search: Int, docs: List<XmlDoc>,
                                           shown: List<String>, query: String, found: List<String>) {
        // The rows are stored through the DAO before launch, and the list fills later, hence the
        // wait on childCount.
        dao().insertAll(*docs.toTypedArray())
        val activity = launchHome()
        activity.click(button)
        val list = activity.findViewById<RecyclerView>(recycler)!!
        waitFor { list.childCount == shown.size }
        assertEquals(shown, list.titles())
        activity.findViewById<SearchView>(search)!!.setQuery(query, false)
        idleFor(100)
        assertEquals(found, list.titles())
    }

    /**
     * Only the rows with isFav set appear, and plain.xml is left out even though it has a recent
     * value.
     */
    @Test
    fun favouritesLoadTheStoredFavouritesAndSearch() = storedListShowsAndSearches(
        R.id.favourite_click, R.id.main_recycler, R.id.fav_search_id,
        listOf(doc("fav.xml", fav = true), doc("plain.xml", recent = 5), doc("other.html", fav = true)),
        listOf("fav.xml", "other.html"), "OTHER", listOf("other.html"))

    /**
     * Only rows with a nonzero recent appear, so fav.xml with recent 0 is left out.
     */
    @Test
    fun recentLoadsTheStoredRecentDocumentsAndSearches() = storedListShowsAndSearches(
        R.id.recent_click, R.id.files_recyclerview, R.id.recent_search_id,
        listOf(doc("fav.xml", fav = true), doc("seen.xml", recent = 5), doc("opened.html", recent = 9)),
        listOf("seen.xml", "opened.html"), "seen", listOf("seen.xml"))

    @Test
    fun findByPathReadsBackEveryColumnAndTheIdOfARowIsReplacedNotAdded() {
        val dao = dao()
        dao.insertAll(doc("a.xml", size = 7, fav = true, recent = 3))
        val stored = dao.findByPath("/sdcard/a.xml")
        // Every stored column, lastModified included, must read back unchanged.
        assertEquals(listOf("a.xml", "/sdcard/a.xml", 7L, true, 3L, 1_600_000_000_000),
            listOf(stored.name, stored.path, stored.size, stored.isFav, stored.recent, stored.lastModified))
        // An unknown path gives null rather than throwing.
        assertNull(dao.findByPath("/sdcard/b.xml"))
        stored.isFav = false
        // Inserting the read-back row again replaces it: the count stays 1 and, with isFav
        // cleared, no favourites remain.
        dao.insertAll(stored)
        assertEquals(1, dao.getAll().size)
        assertTrue(dao.loadAllFav().isEmpty())
    }

    @Test
    fun roundGoesHalfUpAndRefusesNegativePlaces() {
        val adapter = XmlDocAdapter(app, ArrayList())
        // A delta of 0.0 demands exact results: 1.235 rounds half up to 1.24 and 1.999 rounds to
        // 2.0.
        assertEquals(1.24, adapter.round(1.235, 2), 0.0)
        assertEquals(2.0, adapter.round(1.999, 2), 0.0)
        // A negative number of places must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { adapter.round(1.0, -1) }
    }
}
