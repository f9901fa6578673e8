/*
 * Drives MainActivity's start under Robolectric, from a fresh app state set up before each test.
 * The tests cover four cases: the splash leading to the terms screen on a first run and to home
 * once terms are accepted, decline finishing the activity, accept first asking for all-files
 * access and only then storing the choice, and recreation keeping the terms screen. Timing is
 * checked by idling the main looper in steps and asserting which fragment is shown.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader

import android.content.Context
import android.provider.Settings
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.HomeFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.SplashFragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.TermsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Before
    fun setUp() = freshApp()

    @Test
    fun splashLeadsToTermsOnFirstRunAndToHomeOnceAccepted() {
        val first = launch()
        assertTrue(first.shown is SplashFragment)
        // After 3900 the splash is still up and after 100 more the terms screen is, so the switch
        // happens between those two points, at 4000 in total.
        idleFor(3900)
        assertTrue(first.shown is SplashFragment)
        idleFor(100)
        assertTrue(first.shown is TermsFragment)

        // A second launch after the first run must go to home.
        assertTrue(launchHome().shown is HomeFragment)
    }

    @Test
    fun declineLeavesTheApp() {
        val activity = launch().also { idleFor(4000) }
        activity.findViewById<android.view.View>(R.id.decline)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun acceptAsksForAccessFirstThenStoresTheChoiceAndOpensHome() {
        val activity = launch().also { idleFor(4000) }
        val accept = activity.findViewById<android.view.View>(R.id.accept)!!
        accept.performClick()
        // Without access, the first click starts the system settings screen for this package's
        // all-files access, and the terms screen stays shown.
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, asked.action)
        assertEquals("package:" + activity.packageName, asked.dataString)
        assertTrue(activity.shown is TermsFragment)

        // With access granted, the same button stores "done" under isFirstTime in my_prefs and
        // moves to home.
        setAllFilesAccess(true)
        accept.performClick()
        idleFor(0)
        val prefs = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        assertEquals("done", prefs.getString("isFirstTime", ""))
        assertTrue(activity.shown is HomeFragment)
    }

    @Test
    fun aRecreatedActivityKeepsItsScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleFor(4000)
        // Recreating after the splash must bring back the terms screen rather than replay the
        // splash.
        assertTrue(controller.recreate().get().shown is TermsFragment)
    }
}
