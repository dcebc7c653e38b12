/*
 * Tests the feedback form: each empty field is rejected in turn with its own toast, then a full
 * form is sent, the screen closes and the daily FEEDBACK task counts the submission.
 */
package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Reads doneTimes for the FEEDBACK daily task; first throws if the task is missing.
     */
    private fun feedbackDone(): Int = ask("activity/task/daily/list").getAsJsonObject("data").getAsJsonArray("tasks")
        .map { it.asJsonObject }.first { it.get("taskCode").asString == "FEEDBACK" }.get("doneTimes").asInt

    @Test
    fun submitsTheThreeWishesAndCloses() {
        val before = feedbackDone()
        val activity = TestHost.launch(FeedbackActivity::class.java)
        // Only spaces still counts as an empty role.
        activity.binding.people.setText("  ")
        activity.binding.sure.performClick()
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "请输入您想要的角色" })
        activity.binding.people.setText("青梅竹马")
        activity.binding.scene.setText("海边小镇")
        activity.binding.sure.performClick()
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "请输入您想要的名人" })
        // A missing field keeps the form open.
        assertFalse(activity.isFinishing)
        activity.binding.halloffame.setText("李白")
        activity.binding.sure.performClick()
        assertTrue(TestHost.waitFor { activity.isFinishing })
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "反馈成功" })
        // minOf caps the count at one: before 0 gives 1, and before 1 stays 1 however many earlier
        // runs sent feedback.
        assertEquals(minOf(before + 1, 1), feedbackDone())
    }
}
