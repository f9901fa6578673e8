package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader

import android.app.AppOpsManager
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.HomeFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.AppDatabase
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlLoader
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/** The system's media index as the host plays it: answers the files query with [paths]. */
class MediaFiles : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(arrayOf("_data")).apply { paths.forEach { addRow(arrayOf(it)) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        val paths = ArrayList<String>()
    }
}

val app: Context get() = RuntimeEnvironment.getApplication()

/** Clears what the process keeps between runs; mounts the phone's storage and media index. */
fun freshApp() {
    ShadowEnvironment.addExternalDir("emulated")
    setAllFilesAccess(false)
    XmlLoader.setAllDocs(null)
    XmlLoader.setFavList(null)
    XmlLoader.setRecentList(null)
    HomeFragment.clickCount = 1
    MainActivity.isFromStorage = 0
    MediaFiles.paths.clear()
    Robolectric.setupContentProvider(MediaFiles::class.java, "media")
}

/** Another app opening the file at [path]: the data path is "/filemanager" + [path]. */
fun viewIntent(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("file:///filemanager$path"))

fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper, frames included, until background work has handed [done] its result. */
fun waitFor(done: () -> Boolean) {
    repeat(500) {
        idleFor(10)
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

val MainActivity.shown: Fragment? get() = supportFragmentManager.findFragmentById(R.id.main_fragment_container)

/**
 * All-files access as the system keeps it: Environment.isExternalStorageManager() asks AppOps,
 * where a phone starts at MODE_DEFAULT (denied) and the settings screen sets MODE_ALLOWED.
 */
fun setAllFilesAccess(granted: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
    AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
    if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_DEFAULT)

/** A launch past the splash by a user who accepted the terms, with storage access unless [access] is false. */
fun launchHome(access: Boolean = true): MainActivity {
    setAllFilesAccess(access)
    app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putString("isFirstTime", "done").commit()
    return launch().also { idleFor(4000) }
}

fun writeFile(name: String, text: String): File =
    File(Environment.getExternalStorageDirectory(), name).apply { parentFile?.mkdirs(); writeText(text) }

fun dao() = Room.databaseBuilder(app, AppDatabase::class.java, "database-name").allowMainThreadQueries().build().xmlDao()

/** Clicks a view of the screen, then lets the transaction and a frame run. */
fun MainActivity.click(id: Int) {
    findViewById<View>(id)!!.performClick()
    idleFor(100)
}

fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.title)!!.text.toString() }

fun RecyclerView.row(title: String): View = (0 until childCount).map { getChildAt(it) }
    .first { it.findViewById<TextView>(R.id.title)!!.text == title }

/** Opens a row's more menu and picks the item of that title. */
fun View.chooseFromMore(title: String) {
    findViewById<View>(R.id.recycler_item_more_id)!!.performClick()
    idleFor(100)
    val list = shadowOf(app as Application).latestPopupWindow.contentView as ListView
    val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
    list.performItemClick(null, position, 0)
    idleFor(100)
}
