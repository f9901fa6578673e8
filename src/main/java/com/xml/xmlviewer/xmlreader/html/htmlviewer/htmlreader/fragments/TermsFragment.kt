/*
 * Shows a terms screen where declining closes the app's task and accepting continues only once
 * storage access is granted. The accept handler checks access with permission(); if it is missing,
 * requestPermissionDialog asks for it. The check and the request differ by Android version: API 30
 * (R) and above use all-files access through a settings screen opened with
 * activityPermissionLaunch; older versions use runtime read and write external-storage
 * permissions. Once access is granted, a later tap on accept saves a first-run marker in
 * "my_prefs" and swaps in HomeFragment.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.R
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding.FragmentTermsBinding

class TermsFragment : Fragment() {

    lateinit var binding: FragmentTermsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTermsBinding.inflate(inflater, container, false)

        // finishAffinity finishes this activity and the activities below it in the task that share
        // its affinity, so declining leaves the app instead of returning to an earlier screen.
        binding.decline.setOnClickListener {
            requireActivity().finishAffinity()
        }


        binding.accept.setOnClickListener {
            if (!permission()) {
                requestPermissionDialog()
            } else {
                // The marker is written only on the granted path, so accepting without granting
                // access leaves "isFirstTime" unset.
                requireActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                    .putString("isFirstTime", "done").apply()
                // replace is committed without addToBackStack, so pressing back from HomeFragment
                // does not bring back this screen.
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.main_fragment_container, HomeFragment())
                    .commit()
            }
        }
        return binding.root
    }


    fun requestPermissionDialog() {
        // The all-files-access settings action and Environment.isExternalStorageManager exist only
        // from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // The "package:<name>" URI points the settings screen at this app, for example
                // "package:com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader".
                intent.data = Uri.parse(String.format("package:%s", requireActivity().packageName))
                activityPermissionLaunch.launch(intent)
            } catch (e: Exception) {
                // If launching the app-specific screen throws, the same action is launched again
                // without a package URI.
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                activityPermissionLaunch.launch(intent)
            }
        } else {
            // Request code 100 identifies this request in the activity's permission result.
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 100
            )
        }
    }

    /**
     * Registered in a property initializer, so it runs while the fragment is created, which the
     * Activity Result API requires before the fragment is started.
     */
    var activityPermissionLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // The returned data is read but not acted upon
            result.data
        }

    fun permission(): Boolean {
        val value: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            value = Environment.isExternalStorageManager()
        } else {
            val writeCheck = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val readCheck = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // Both permissions must be granted; if either is denied, the result is false.
            value =
                readCheck == PackageManager.PERMISSION_GRANTED && writeCheck == PackageManager.PERMISSION_GRANTED
        }
        return value
    }

}
