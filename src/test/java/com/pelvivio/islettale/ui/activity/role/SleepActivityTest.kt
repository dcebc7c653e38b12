/*
 * Drives the bedtime page against the server that TestHost starts. A signed-in user first adds the
 * role with aiId 103 to the harem, and this join comes before the launch. The page then lists that
 * single role. Tapping the role's sleep button opens a tip dialog whose button shows a 0/1 count.
 * Finishing the ad replaces the tip with a story dialog, and that dialog closes from its own
 * button.
 */
package com.pelvivio.islettale.ui.activity.role

import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.dialog.TipDialog2
import com.pelvivio.islettale.ui.dialog.harem.SleepDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The bedtime page: the roles in the harem, and one of them telling a bedtime story after an ad. */
@RunWith(RobolectricTestRunner::class)
class SleepActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun aHaremRoleTellsItsStoryAfterTheAd() {
        TestHost.signIn()
        TestHost.ask("ai/harem/join", body = "{\"aiId\":103}")
        val page = TestHost.launch(SleepActivity::class.java)
        val list = page.binding.recyclerView
        // The list fills asynchronously, so the first holder is awaited before the item count and
        // the role name are read.
        assertTrue(TestHost.waitFor { list.findViewHolderForAdapterPosition(0) != null })
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("苏念", row.findViewById<TextView>(R.id.name).text.toString())

        row.findViewById<View>(R.id.sleep).performClick()
        val tip = ShadowDialog.getLatestDialog() as TipDialog2
        assertTrue(tip.isShowing)
        assertEquals("点击完成（0/1）", tip.findViewById<TextView>(R.id.sure).text.toString())
        TestHost.beforeAd()
        tip.findViewById<View>(R.id.sure).performClick()
        // Up to 15 seconds is allowed for the ad to end and the story dialog to show, and the tip
        // must be gone by then.
        assertTrue(TestHost.waitFor(15_000) { (ShadowDialog.getLatestDialog() as? SleepDialog)?.isShowing == true })
        assertFalse(tip.isShowing)
        val story = ShadowDialog.getLatestDialog() as SleepDialog
        assertEquals("苏念", story.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("（苏念轻声说）今晚的月色真美。", story.findViewById<TextView>(R.id.content).text.toString())

        story.findViewById<View>(R.id.close).performClick()
        assertFalse(story.isShowing)
    }
}
