/*
 * Home screen that sends taps on its tiles to list screens, opens a file picker, and fills the
 * shared XmlLoader document list with .xml and .html files. onCreateView inflates the binding,
 * starts an interstitial load if none is held, and wires the click handlers. It then checks
 * storage access: without it, it asks for access; with it and an empty list, it scans storage on a
 * background coroutine. Four tiles share one counter, and on some clicks a loaded ad is shown
 * first, with navigation moved into the ad callbacks. The ad and the counter live in the companion
 * object, so every instance of this fragment shares them.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.Intent.CATEGORY_DEFAULT
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.R
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding.FragmentHomeBinding
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.CloseListener
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlDoc
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlLoader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : Fragment(), CloseListener {
    /**
     * Assigned in onCreateView; reading it before that throws because it is lateinit.
     */
    lateinit var binding: FragmentHomeBinding
    /**
     * Registered when the fragment is constructed, because result launchers must be registered
     * before the fragment is created. A cancelled pick returns no Intent and does nothing.
     * Otherwise the path component of the returned URI goes to XmlViewerFragment under
     * "file_path", and that screen replaces this one on the back stack.
     */
    var activityResultLaunch : ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.data != null) {
            val uri = result.data!!.data
            val bundle = Bundle()
            bundle.putString("file_path", uri!!.path)
            val xmlViewerFragment = XmlViewerFragment()
            xmlViewerFragment.arguments = bundle

            (context as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.main_fragment_container, xmlViewerFragment)
                .addToBackStack(null).commit()
        }
    }
    /**
     * The rescan runs once the settings screen, which returns no data, has granted access. It runs
     * off the main thread because fetchAllDocs queries MediaStore.
     */
    var activityPermissionLaunch: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        if (permission()) {
            CoroutineScope(Dispatchers.Default).launch {
                fetchAllDocs()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeBinding.inflate(inflater, container, false)

        // interstitialAd is held in the companion, so a new instance starts a load only when no
        // earlier instance left an ad behind.
        if (interstitialAd == null) {
            loadInterstitialAd()
        }

        binding.allFilesClick.setOnClickListener {
            // The counter starts at 1 and goes up before the test. The first tile click makes it 2
            // and goes straight through. The second makes it 3 and shows an ad if one is loaded.
            // After that, clicks that reach 6, 9 and so on show one.
            clickCount++
            if (interstitialAd != null && clickCount % 3 == 0) {
                interstitialAd?.show(requireActivity())

                // On this path navigation happens only inside these callbacks, so the target
                // screen opens once the ad closes or fails. Dismissal also starts loading the next
                // ad.
                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("admob_ads", "Ad was dismissed.")
                        val filesFragment = FilesFragment()
                        moveNext(filesFragment, "all_files")
                        loadInterstitialAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d("admob_ads", "Ad failed to show.")
                        // Dropping the ad makes later clicks take the direct path until
                        // loadInterstitialAd succeeds again. The click still opens its screen.
                        interstitialAd = null
                        moveNext(FilesFragment(), "all_files")
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("admob_ads", "Ad showed fullscreen content.")

                    }
                })

            }else{
                val filesFragment = FilesFragment()
                moveNext(filesFragment, "all_files")
            }
        }
        // Same ad gate as the all-files tile, using the same shared counter, but it opens
        // FavFragment with the hint "fav".
        binding.favouriteClick.setOnClickListener {
            clickCount++
            if (interstitialAd != null && clickCount % 3 == 0) {
                interstitialAd?.show(requireActivity())

                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("admob_ads", "Ad was dismissed.")
                        val favFragment = FavFragment()
                        moveNext(favFragment, "fav")
                        loadInterstitialAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        interstitialAd = null
                        Log.d("admob_ads", "Ad failed to show.")
                        moveNext(FavFragment(), "fav")
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("admob_ads", "Ad showed fullscreen content.")

                    }
                })
            }else{
                val favFragment = FavFragment()
                moveNext(favFragment, "fav")
            }
        }
        // This tile does not touch clickCount and never shows an ad.
        binding.fileManagerClick.setOnClickListener {
            var intent: Intent
            if (Build.MANUFACTURER.equals("samsung", ignoreCase = true)) {
                intent = Intent("com.sec.android.app.myfiles.PICK_DATA")
                intent.putExtra("CONTENT_TYPE", "*/*")
                intent.addCategory(Intent.CATEGORY_DEFAULT)
            } else {
                val mimeTypes =
                    arrayOf("text/xml", "application/xml", "text/html", "application/xhtml+xml", "application/html")
                intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            }
            // The picked document comes back to activityResultLaunch.
            activityResultLaunch.launch(intent)
        }
        // The XML and HTML tiles both open FilesFragment and differ only in the hint they pass
        // ("xml" or "html").
        binding.xmlClick.setOnClickListener {
            clickCount++
            if (interstitialAd != null && clickCount % 3 == 0) {
                interstitialAd?.show(requireActivity())

                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("admob_ads", "Ad was dismissed.")
                        val filesFragment = FilesFragment()
                        moveNext(filesFragment, "xml")
                        loadInterstitialAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d("admob_ads", "Ad failed to show.")
                        interstitialAd = null
                        moveNext(FilesFragment(), "xml")
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("admob_ads", "Ad showed fullscreen content.")

                    }
                })
            }else{
                val filesFragment = FilesFragment()
                moveNext(filesFragment, "xml")

            }
        }
        binding.htmlClick.setOnClickListener {
            clickCount++
            if (interstitialAd != null && clickCount % 3 == 0) {
                interstitialAd?.show(requireActivity())

                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("admob_ads", "Ad was dismissed.")
                        val filesFragment = FilesFragment()
                        moveNext(filesFragment, "html")
                        loadInterstitialAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d("admob_ads", "Ad failed to show.")
                        interstitialAd = null
                        moveNext(FilesFragment(), "html")
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("admob_ads", "Ad showed fullscreen content.")

                    }
                })
            }else{
                val filesFragment = FilesFragment()
                moveNext(filesFragment, "html")


            }

        }
        // Same ad gate as the other list tiles, opening RecentFragment with the hint "recent".
        binding.recentClick.setOnClickListener {
            clickCount++
            if (interstitialAd != null && clickCount % 3 == 0) {
                interstitialAd?.show(requireActivity())

                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("admob_ads", "Ad was dismissed.")
                        val recentFragment = RecentFragment()
                        moveNext(recentFragment, "recent")
                        loadInterstitialAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d("admob_ads", "Ad failed to show.")
                        interstitialAd = null
                        moveNext(RecentFragment(), "recent")
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("admob_ads", "Ad showed fullscreen content.")

                    }
                })

            }else{
                val recentFragment = RecentFragment()
                moveNext(recentFragment, "recent")
            }

        }
        // Without access, the scan is left to the grant path. On API 30 and up that is
        // activityPermissionLaunch; below it, onRequestPermissionsResult. With access, the scan
        // runs only while the shared list is empty, so recreating this view does not add the same
        // files again.
        if (!permission()) {
            requestPermissionDialog()
        } else if (XmlLoader.getAllDocs().isEmpty()) {
            CoroutineScope(Dispatchers.Default).launch {
                // Matches the split in permission(). API 30 and up queries MediaStore, while older
                // versions walk the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    fetchAllDocs()
                } else {
                    getFiles(Environment.getExternalStorageDirectory())
                }
            }
        }
        return binding.root
    }

    // Walks the directory tree and collects .xml and .html files
    private suspend fun getFiles(directory: File) {
        // listFiles gives null for a directory it cannot read, and that branch of the walk is then
        // skipped.
        val fileList: Array<File> = directory.listFiles() ?: return
        for (file in fileList) {
            if (file.isDirectory) {
                // Depth-first recursion, so the call stack grows with folder nesting.
                getFiles(file)
            } else if (file.name.endsWith(".xml") || file.name.endsWith(".html")) {
                // Each match switches to the main thread before it is added, so the shared list is
                // changed there and not on the Default worker.
                withContext(Dispatchers.Main) {
                    val doc = XmlDoc()
                    doc.name = file.name
                    doc.path = file.path
                    doc.size = file.length()
                    doc.lastModified = file.lastModified()

                    XmlLoader.getAllDocs().add(doc)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 100 is the request code used in requestPermissionDialog. Only the first result is
        // checked, and that is WRITE_EXTERNAL_STORAGE because it comes first in the requested
        // array.
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This callback is reached only from the pre-API-30 request, so it uses the
                // directory walk.
                CoroutineScope(Dispatchers.Default).launch { getFiles(Environment.getExternalStorageDirectory()) }
            }
        }
    }

    /**
     * Queries the external Files collection with no selection, newest DATE_ADDED first. It reads
     * only the DATA column of each row and keeps rows whose path ends in .xml or .html.
     */
    private suspend fun fetchAllDocs() {
        val projection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE
        )
        val uri = MediaStore.Files.getContentUri("external")

        var selection: String? = null
        val selectionArgs: Array<String>? = null
        val sortOrder = MediaStore.MediaColumns.DATE_ADDED + " DESC"
        requireActivity().contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
            .use {
                // An empty result makes moveToFirst return false, so the loop is skipped and
                // nothing is added.
                if (it!!.moveToFirst()) {
                    val pathColumn = it.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    do {
                        // The trim removes leading and trailing characters at or below a space, so
                        // "/sdcard/a.xml\n" still passes the suffix test.
                        val path = it.getString(pathColumn).toString().trim { c -> c <= ' ' }
                        if (path.endsWith(".xml") || path.endsWith(".html")) {
                            // Added on the main thread, where the lists read docList.
                            withContext(Dispatchers.Main) { XmlLoader.addFile(File(it.getString(pathColumn))) }
                        }
                    } while (it.moveToNext())
                }
                if (!it.isClosed) {
                    it.close()
                }
            }
    }

    /**
     * Implements CloseListener. It replaces any arguments the fragment already had with a bundle
     * that holds only the "name" hint. The transaction goes on the back stack, so Back returns to
     * this screen.
     */
    override fun moveNext(fragment: Fragment, hint: String) {
        val bundle = Bundle()
        bundle.putString("name", hint)

        fragment.arguments = bundle

        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment_container, fragment)
            .addToBackStack(null).commit()
    }

    /**
     * On API 30 and up only all-files access counts. Below that, both the read and the write
     * permission must be granted, so having just one returns false.
     */
    fun permission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val readCheck =
                ContextCompat.checkSelfPermission(requireActivity(), READ_EXTERNAL_STORAGE)
            val writeCheck =
                ContextCompat.checkSelfPermission(requireActivity(), WRITE_EXTERNAL_STORAGE)
             readCheck == PackageManager.PERMISSION_GRANTED && writeCheck == PackageManager.PERMISSION_GRANTED

        }
    }

    /**
     * On API 30 and up this opens the all-files access page for this app through a
     * "package:<name>" URI. If launching throws, it falls back to the same settings action with no
     * URI. Either way the return lands in activityPermissionLaunch. Older versions show the
     * runtime dialog with request code 100.
     */
    fun requestPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                intent.addCategory(CATEGORY_DEFAULT)
                val uri = Uri.parse(String.format("package:%s", requireActivity().packageName))
                intent.data = uri
                activityPermissionLaunch.launch(intent)
            } catch (e: Exception) {
                val intent = Intent()
                intent.action = ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                activityPermissionLaunch.launch(intent)
            }
        } else {
            requestPermissions(
                arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), 100
            )
        }
    }

    /**
     * Loads asynchronously. A loaded ad is stored in the shared field, and a failure clears it, so
     * the click handlers take the direct path until a later load succeeds.
     */
    fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            requireActivity(),
            requireActivity().resources.getString(R.string.interstitial_id),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    Log.i("admob_ads", "onAdLoaded")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.i("admob_ads", loadAdError.message)
                    interstitialAd = null
                }

            })

    }

    /**
     * These fields live for the whole process and are shared by every instance of this fragment,
     * so the ad gate keeps counting across visits to this screen.
     */
    companion object {
        private var interstitialAd: InterstitialAd? = null
        var isLoaded: Boolean = false
        var clickCount: Int = 1

    }


}
