/*
 * Walks the first guidance screen: it taps boy, then the second label, then next. It checks that a
 * tag_select behaviour record is sent to /api/behavior/add. The request is found in the logs that
 * ShadowLog captures under the tag RequestCurl, including its page, event, target, tag_id and
 * category fields.
 */
package com.pelvivio.islettale.manage

import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.GuidanceActivity1
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PageEventTrackTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun aPageEventReachesTheStandInAsABehaviourRecord() {
        val guide = TestHost.launch(GuidanceActivity1::class.java)
        // Labels arrive asynchronously, so nothing is clicked until the label view has children.
        assertTrue(TestHost.waitFor { guide.binding.labelView.childCount > 0 })
        guide.binding.boy.performClick()
        TestHost.settle(1_000)
        // getChildAt(1) is the second label, so at least two labels must have loaded.
        guide.binding.labelView.getChildAt(1).performClick()
        guide.binding.nextBtn.performClick()

        // behaviour records go out from a background scope; the app logs each request it sends
        assertTrue(TestHost.waitFor {
            ShadowLog.getLogsForTag("RequestCurl").any {
                it.msg.contains("/api/behavior/add") && it.msg.contains("\"tag_select\"") &&
                    it.msg.contains("更多页") && it.msg.contains("标签选择完成|event") &&
                    it.msg.contains("target") && it.msg.contains("tag_id") && it.msg.contains("|category")
            }
        })
    }
}
