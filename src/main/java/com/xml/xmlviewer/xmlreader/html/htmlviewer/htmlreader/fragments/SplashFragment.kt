/*
 * Shows a splash layout and starts the Mobile Ads SDK. After a four-second delay it replaces
 * itself in main_fragment_container with either the terms screen or the home screen. The delay is
 * posted in onResume and removed in onStop, so leaving early cancels the switch and coming back
 * restarts the full wait.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.MobileAds
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.R

class SplashFragment : Fragment() {

    companion object {
    }
    lateinit var handler: Handler
    lateinit var runnable : Runnable

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        MobileAds.initialize(requireActivity()) {

        }

        // The handler is bound to the looper of the thread calling onCreateView, which is the main
        // thread here, so the runnable runs on the UI thread.
        handler = Handler()

        runnable = Runnable {
            val pref = requireActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            val isFirstTimeString = pref.getString("isFirstTime","")
            // This is true both when the key was never stored (the default is "") and when an
            // empty string was saved, and either case leads to TermsFragment.
            if (TextUtils.isEmpty(isFirstTimeString)){
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.main_fragment_container, TermsFragment())
                    .commit()
            }else{
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.main_fragment_container, HomeFragment())
                    .commit()
            }
        }

        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(runnable,4000)
    }
}
