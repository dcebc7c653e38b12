/*
 * Drives the task screen under Robolectric against one server started for the whole class, and
 * checks each case both on the views and on the server's own answers fetched with ask. One case
 * checks in for today and expects the day to be marked RECEIVED and the shown coins to equal the
 * server balance. Another sets up two claimable daily tasks and proves that the row tapped decides
 * which task is paid. A third taps each entry and reads the activity it started.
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
class TaskActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    // the period began the day before, which was missed: today is day 2
    private fun today() = ask("activity/checkin/info").getAsJsonObject("data").getAsJsonArray("days")[1].asJsonObject

    @Test
    fun checkInMarksTheDayAndCreditsCoins() {
        val activity = TestHost.launch(TaskActivity::class.java)
        val claim = activity.binding.claimBtn
        // The label settles to one of two texts, depending on whether today was already checked in
        // against this server, and the test accepts either.
        assertTrue(TestHost.waitFor { claim.text == "立即领取" || claim.text == "已签到" })
        // Only when today is still open is it checked to be the TODAY entry and then claimed;
        // otherwise the assertions below confirm the state that is already claimed.
        if (claim.text == "立即领取") {
            assertEquals("TODAY", today().get("status").asString)
            claim.performClick()
            assertTrue(TestHost.waitFor { claim.text == "已签到" })
        }
        assertFalse(claim.isEnabled)
        assertEquals("RECEIVED", today().get("status").asString)
        val total = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong
        // The shown coin count must equal the server's totalCoin written as a plain number, such
        // as "120", with no grouping or suffix.
        assertTrue(TestHost.waitFor { activity.binding.coinCount.text == "$total" })
    }

    @Test
    fun theTaskTappedIsTheOneClaimed() {
        TestHost.signIn()
        // a feedback sent and reported as the feedback screen does: its task is done, the ad task not
        ask("system/submitUserFeedback")
        // A zero watch delta with eventType 2 marks the feedback task done; the ad task gets no
        // report, so it should still read 0 of 3.
        ask("activity/task/report", body = """{"taskType":"FEEDBACK","watchSecondsDelta":0,"eventType":2}""")
        val a = TestHost.launch(TaskActivity::class.java)
        val daily = a.binding.dailyTaskRv
        // row picks the first attached child of the daily list whose texts contain the title, and
        // throws if none matches, so it is only called once the list has children.
        fun row(title: String) = (0 until daily.childCount).map { daily.getChildAt(it) }.first { title in TestHost.texts(it) }
        assertTrue(TestHost.waitFor { daily.childCount > 0 })
        assertTrue(TestHost.texts(row("意见反馈")).contains("待领取"))
        assertTrue(TestHost.texts(row("看视频领心动币")).contains("（0/3）"))
        TestHost.beforeAd()
        row("看视频领心动币").performClick()
        // Watching the ad should leave its row claimable within 15 seconds, so two tasks are
        // claimable before either is tapped.
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(row("看视频领心动币")).contains("待领取") })
        // two tasks wait; the one tapped is the one paid
        val before = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong
        row("意见反馈").performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "领取成功，获得30心动币" })
        // The balance must rise by exactly 30, the amount in the toast, which ties the payment to
        // the feedback row that was tapped.
        assertEquals(before + 30, ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong)
        val status = ask("activity/task/daily/list").getAsJsonObject("data").getAsJsonArray("tasks")
            .associate { it.asJsonObject.get("taskCode").asString to it.asJsonObject.get("status").asString }
        assertEquals("CLAIMED", status["FEEDBACK"])
        // WATCH_AD still being CLAIMABLE shows that a tap claims only its own task; associate
        // keeps the last status if a taskCode repeats.
        assertEquals("CLAIMABLE", status["WATCH_AD"])
    }

    @Test
    fun entriesOpenTheirScreens() {
        val activity = TestHost.launch(TaskActivity::class.java)
        activity.binding.luckyWheel.performClick()
        // Each started activity is read right after its click, so every entry is matched to its
        // own screen.
        assertEquals(LuckyWheelActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        activity.binding.adventure.performClick()
        assertEquals(AdventureActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        activity.binding.share.performClick()
        assertEquals(FeedbackActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        activity.binding.openVipBtn.performClick()
        assertEquals(VipNewActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }
}
