/*
 * Exercises MainActivity's home fragment: switching its sub-tabs, the search and task icons, and
 * the day-two gift float. Its companion also serves the other home tests: home finds the
 * HomeFragment under the navigation item's tag, and unlockThrough goes through unlock dialogs
 * until an activity is started. Each test launches MainActivity, waits for the fragment's view,
 * clicks the controls and reads the child fragments' hidden state, the started intents and the
 * gift dialog's fields.
 */
package com.pelvivio.islettale.ui.fragment.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.SearchActivity
import com.pelvivio.islettale.ui.activity.TaskActivity
import com.pelvivio.islettale.ui.dialog.NextDayGiftDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    companion object {
        /**
         * Starts TestHost's server once before all tests of the class.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()

        /**
         * The home fragment is added under the string form of the navigation_home id; null until
         * it has been added.
         */
        fun home(main: MainActivity): HomeFragment? =
            main.supportFragmentManager.findFragmentByTag(R.id.navigation_home.toString()) as? HomeFragment

        /**
         * Goes through the unlock as a person would (watches the ad in each unlock dialog that
         * shows) until the app starts its next activity, and returns that.
         */
        fun unlockThrough(timeoutMs: Long = 15_000): Intent? {
            // Left null when no activity starts before the timeout, so callers force it and fail
            // there.
            var next: Intent? = null
            // The condition takes the next started intent on each poll, so it stops at the first
            // activity launched after the unlock.
            TestHost.unlockUntil(timeoutMs) { next = TestHost.nextStarted(); next != null }
            return next
        }
    }

    /**
     * Null until the child tab fragment exists and has a view.
     */
    private fun tabList(home: HomeFragment, tag: String): RecyclerView? =
        (home.childFragmentManager.findFragmentByTag(tag)?.view)?.findViewById(R.id.recyclerView)

    @Test
    fun subTabsShowTheirListsAndIconsOpenSearchAndTasks() {
        val main = TestHost.launch(MainActivity::class.java)
        assertTrue(TestHost.waitFor { home(main)?.view != null })
        val home = home(main)!!
        val view = home.requireView()
        // Each sub-tab click is followed by a wait for that tab's list to have rows.
        view.findViewById<View>(R.id.all_btn).performClick()
        // popularity: one card per role of the stand-in (five system roles)
        assertTrue(TestHost.waitFor { (tabList(home, "PopularityFragment")?.adapter?.itemCount ?: 0) > 0 })
        view.findViewById<View>(R.id.multi_scene_btn).performClick()
        assertTrue(TestHost.waitFor { (tabList(home, "MultiSceneFragment")?.adapter?.itemCount ?: 0) > 0 })
        // Showing one tab hides the one shown before it.
        assertTrue(home.childFragmentManager.findFragmentByTag("PopularityFragment")!!.isHidden)
        view.findViewById<View>(R.id.plot_story_btn).performClick()
        assertTrue(TestHost.waitFor { (tabList(home, "PlotStoryFragment")?.adapter?.itemCount ?: 0) > 0 })
        // The select tab has no list to wait for, so a fixed settle takes its place.
        view.findViewById<View>(R.id.select_btn).performClick()
        TestHost.settle(200)
        assertTrue(home.childFragmentManager.findFragmentByTag("PlotStoryFragment")!!.isHidden)
        assertTrue(!home.childFragmentManager.findFragmentByTag("SelectFragment")!!.isHidden)

        // Empties the queue of started intents, so the next nextStarted returns the one caused by
        // the icon click.
        while (TestHost.nextStarted() != null) Unit
        view.findViewById<View>(R.id.iv_home_search).performClick()
        val search = TestHost.nextStarted()!!
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        // The search screen is told it was opened from "home".
        assertEquals("home", search.getStringExtra("source"))
        view.findViewById<View>(R.id.iv_home_task).performClick()
        assertEquals(TaskActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }

    @Test
    fun dayTwoGiftFloatOpensTheDialogWithTheCountdownAndStaysClosedBeforeDayTwo() {
        val main = TestHost.launch(MainActivity::class.java)
        // The gift float only shows after the home data has loaded, so the click waits for it.
        assertTrue(TestHost.waitFor { home(main)?.view?.findViewById<View>(R.id.giftFloatView)?.visibility == View.VISIBLE })
        home(main)!!.requireView().findViewById<View>(R.id.giftFloatView).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is NextDayGiftDialog && dialog.isShowing)
        // Reads a countdown field as an integer, for example "00" becomes 0.
        fun shown(id: Int) = dialog.findViewById<TextView>(id).text.toString().toInt()
        // the stand-in's entry: PREVIEW with 3600 s left today
        assertTrue(TestHost.waitFor { shown(R.id.tv_hour) * 3600 + shown(R.id.tv_minute) * 60 + shown(R.id.tv_second) in 3590..3600 })
        val button = dialog.findViewById<View>(R.id.button)
        // Before day two the claim button is disabled.
        assertTrue(!button.isEnabled)
        // A click on the disabled button must give no toast and must leave the dialog open.
        button.performClick()
        TestHost.settle(800)
        assertEquals(null, TestHost.toast())
        assertTrue(dialog.isShowing)
    }
}
