/*
 * Chooses the first screen from the launching intent and opens a passed file in the XML viewer
 * once storage access is granted. onCreate reads the intent's data path into path; with no path it
 * shows the splash screen, and with one it either opens the viewer or asks for access. Both
 * permission callbacks, the settings-screen launcher on API 30+ and onRequestPermissionsResult,
 * repeat the same open step with the saved path. Opening a file sets the shared isFromStorage flag
 * to 100, which makes onBackPressed swap in the home screen instead of leaving the activity.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.HomeFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.SplashFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.XmlViewerFragment

class MainActivity : AppCompatActivity() {
    /**
     * Set from the intent in onCreate and read again by both permission callbacks, which run after
     * onCreate returns; empty means no file was passed.
     */
    var path: String = ""
    /**
     * Registered as a field because result launchers must be registered before the activity
     * starts. It handles the return from the all-files-access settings screen on API 30+, which
     * answers with no data: the access itself is checked.
     */
    var activityPermissionLaunch: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult?>(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result: ActivityResult? ->
                if (permission()) {
                    if (!TextUtils.isEmpty(path)) {
                        // Only paths under this prefix are opened; any other path leaves the
                        // current screen unchanged.
                        if (path.startsWith("/filemanager")) {
                            // Only the prefix is dropped: "/filemanager/sdcard/a.xml" becomes
                            // "/sdcard/a.xml".
                            path = path.removePrefix("/filemanager")
                            val bundle = Bundle()
                            bundle.putString("file_path", path)
                            val fragment: Fragment = XmlViewerFragment()
                            fragment.setArguments(bundle)
                            // Marks that the viewer was reached from an opened file, so the next
                            // back press goes to the home screen.
                            isFromStorage = 100
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.main_fragment_container, fragment).commit()
                        }
                    }
                }
            }
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        var bannerAd = findViewById<LinearLayout>(R.id.banner_ad)
        val data = intent.data
        if (data != null) {
            // A URI with no path counts as no file, which leads to the splash screen below.
            this.path = data.path ?: ""
        }
        // A recreated activity keeps the screen its fragment manager restored.
        if (savedInstanceState != null) return
        if (!TextUtils.isEmpty(this.path)) {
            // Without access the open is deferred: the request's callback finishes it using the
            // path stored above.
            if (!permission()) {
                requestPermissionDialog()
            } else if (this.path.startsWith("/filemanager")) {
                this.path = this.path.removePrefix("/filemanager")
                val bundle = Bundle()
                bundle.putString("file_path", this.path)
                val fragment: Fragment = XmlViewerFragment()
                fragment.setArguments(bundle)
                isFromStorage = 100
                supportFragmentManager.beginTransaction()
                    .replace(R.id.main_fragment_container, fragment).commit()
            }
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_fragment_container, SplashFragment()).commit()
        }
    }

    override fun onBackPressed() {
        // The flag is reset before swapping in the home screen, so a second back press falls
        // through to the default behaviour.
        if (isFromStorage == 100) {
            isFromStorage = 0
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_fragment_container, HomeFragment()).commit()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Called before opening and again in the settings-screen callback, because that result carries
     * no answer of its own.
     */
    fun permission(): Boolean {
        // API 30+ checks all-files access. Older versions need both runtime permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        }
        // Both permissions must be granted; either one alone returns false.
        return ContextCompat.checkSelfPermission(
            this,
            "android.permission.WRITE_EXTERNAL_STORAGE"
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            this,
            "android.permission.READ_EXTERNAL_STORAGE"
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The first intent targets this app's own entry on the settings screen; if launching
            // it throws, the catch opens the same action with no package given.
            try {
                val intent = Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION")
                intent.addCategory("android.intent.category.DEFAULT")
                intent.setData(Uri.parse(String.format("package:%s", packageName)))
                activityPermissionLaunch.launch(intent)
            } catch (e: Exception) {
                val intent = Intent()
                intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                activityPermissionLaunch.launch(intent)
            }
        } else {
            // Request code 100 is the value onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                ),
                100
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE as listed in the
        // request; a denial or an empty result array leaves the screen as it was.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && this.path.startsWith("/filemanager")) {
            this.path = this.path.removePrefix("/filemanager")
            val bundle = Bundle()
            bundle.putString("file_path", this.path)
            val fragment: Fragment = XmlViewerFragment()
            fragment.setArguments(bundle)
            isFromStorage = 100
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_fragment_container, fragment).commit()
        }
    }

    companion object {
        /**
         * Shared by every instance: 100 after a file was opened from the intent, 0 otherwise; read
         * and reset by onBackPressed.
         */
        var isFromStorage: Int = 0
    }
}
