/*
 * Checks where AnnouncementJumpManage sends the user. On the main screen, the plot story tab's
 * marquee announcement switches the home fragment's children in place: PopularityFragment is shown
 * and PlotStoryFragment hidden, with no activity started. From another screen, SEARCH and HAREM
 * start their activities. A type not yet open, or null, only shows a toast.
 */
package com.pelvivio.islettale.manage

import android.view.View
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.databinding.FragmentHomeSquareTabBinding
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.SearchActivity
import com.pelvivio.islettale.ui.activity.SettingActivity
import com.pelvivio.islettale.ui.fragment.harem.HaremFragment
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.home
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnnouncementJumpManageTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun theStoryAnnouncementJumpsToThePopularityTabInPlace() {
        TestHost.signIn()
        val main = TestHost.launch(MainActivity::class.java)
        assertTrue(TestHost.waitFor { home(main)?.view != null })
        home(main)!!.requireView().findViewById<View>(R.id.plot_story_btn).performClick()
        var story: FragmentHomeSquareTabBinding? = null
        assertTrue(TestHost.waitFor {
            // The binding is made again on each poll until the fragment exists and its marquee
            // shows the announcement text.
            story = home(main)?.childFragmentManager?.findFragmentByTag("PlotStoryFragment")?.view
                ?.let { FragmentHomeSquareTabBinding.bind(it) }
            story?.tvMarquee?.text?.toString() == "新故事上线啦，快来体验！"
        })
        // Drains the activities started so far, so the final assertNull sees only starts caused by
        // the marquee click.
        while (TestHost.nextStarted() != null) Unit

        story!!.tvMarquee.performClick()
        assertTrue(TestHost.waitFor {
            val popularity = home(main)!!.childFragmentManager.findFragmentByTag("PopularityFragment")
            popularity != null && popularity.isAdded && !popularity.isHidden
        })
        assertTrue(home(main)!!.childFragmentManager.findFragmentByTag("PlotStoryFragment")!!.isHidden)
        // No started activity shows the jump stayed inside MainActivity.
        assertNull(TestHost.nextStarted())
    }

    @Test
    fun fromOtherScreensAJumpOpensItsScreenAndUnknownTypesStayClosed() {
        TestHost.signIn()
        val other = TestHost.launch(SettingActivity::class.java)
        AnnouncementJumpManage.jump(other, "SEARCH")
        val search = TestHost.nextStarted()!!
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        // The jump tags the search intent with source = announcement.
        assertEquals("announcement", search.getStringExtra("source"))

        // The harem jump opens the main screen on its harem tab.
        AnnouncementJumpManage.jump(other, "HAREM")
        val harem = TestHost.nextStarted()!!
        assertEquals(MainActivity::class.java.name, harem.component!!.className)
        // Launching MainActivity with the jump's own intent shows that the intent alone selects
        // the harem tab.
        val main = TestHost.launch(MainActivity::class.java, harem)
        assertTrue(TestHost.waitFor { main.currentFragment is HaremFragment })
        assertTrue(main.binding.tabHarem.isSelected)

        // A type not open yet, or none, only says so.
        for (type in listOf("PERSONA_SELECT", null)) {
            // Waits, for up to 4 seconds, for any earlier toast to clear, so the toast read next
            // comes from this jump.
            assertTrue(TestHost.waitFor(4_000) { TestHost.toast() == null })
            AnnouncementJumpManage.jump(main, type)
            assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "该功能暂未开放" })
            assertNull(TestHost.nextStarted())
        }
    }
}
