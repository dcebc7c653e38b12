/*
 * Robolectric tests of the task page's coin rewards. Each test opens the page through open, which
 * waits until both the daily and the referral task lists have laid-out rows. Coin totals are
 * checked against the server through balance, and the page's coinCount label must agree with them.
 * row finds a task by its title among the rows currently laid out as children, so a row scrolled
 * off screen is not found. shown returns the last dialog of a given type that is still showing.
 */
package com.pelvivio.islettale.ui.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.MineAreaViews.withText
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import com.pelvivio.islettale.ui.dialog.GlobalTipDialog
import com.pelvivio.islettale.ui.dialog.NewTaskAttentionDialog
import com.pelvivio.islettale.ui.dialog.RedRainDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The task page's rewards: the sign-in double, the task lists and claims, the red-packet rain, referral tasks. */
@RunWith(RobolectricTestRunner::class)
class TaskActivityRewardsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * The server's totalCoin, read as a long.
     */
    private fun balance() = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong

    /** The row of [rv] that shows [title]. */
    private fun row(rv: RecyclerView, title: String): View? =
        (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { withText(it, title) != null }

    private fun open(): TaskActivity {
        TestHost.signIn()
        val a = TestHost.launch(TaskActivity::class.java)
        assertTrue(TestHost.waitFor { a.binding.dailyTaskRv.childCount > 0 && a.binding.oldTaskRv.childCount > 0 })
        return a
    }

    /**
     * reified keeps T at runtime, so filterIsInstance can pick the dialog type. isShowing skips
     * dialogs that have already been dismissed.
     */
    private inline fun <reified T : android.app.Dialog> shown(): T? = ShadowDialog.getShownDialogs().filterIsInstance<T>().lastOrNull { it.isShowing }

    @Test
    fun signThenDoubleByAdCreditsTheDayTwice() {
        val a = open()
        val claim = a.binding.claimBtn
        assertTrue(TestHost.waitFor { claim.text == "立即领取" })
        val before = balance()
        claim.performClick()
        var tip: GlobalTipDialog? = null
        assertTrue(TestHost.waitFor { tip = shown(); tip != null })
        assertEquals("签到完成", tip!!.findViewById<TextView>(R.id.title).text.toString())
        TestHost.beforeAd()
        // rightBtn plays an ad to double the day's reward, so beforeAd is called first.
        tip!!.findViewById<View>(R.id.rightBtn).performClick()
        // today is day 2 of the period: 20 coins, and 20 more for the double
        assertTrue(TestHost.waitFor(15_000) { !tip!!.isShowing && balance() == before + 40 })
        // The server records that today's reward was doubled.
        assertTrue(ask("activity/checkin/info").getAsJsonObject("data").get("todayDoubled").asBoolean)
        // The button now reads 已签到, and the label shows the server's balance.
        assertTrue(TestHost.waitFor { claim.text == "已签到" && a.binding.coinCount.text == "${balance()}" })
    }

    @Test
    fun dailyAdTaskIsWatchedThenClaimed() {
        val a = open()
        val daily = a.binding.dailyTaskRv
        val rowText = { TestHost.texts(row(daily, "看视频领心动币")) }
        // texts joins the row's texts with newlines in view order: the title, progress 0/3, a
        // reward of 20 coins, then the description.
        assertTrue(rowText().startsWith("看视频领心动币\n（0/3）\n20心动币\n观看一次激励视频\n"))
        val before = balance()
        TestHost.beforeAd()
        // The first tap on an unfinished row plays the ad. Progress then reads 1/3 and the row
        // shows 待领取, ready to claim.
        row(daily, "看视频领心动币")!!.performClick()
        assertTrue(TestHost.waitFor(15_000) { rowText().contains("（1/3）") && rowText().contains("待领取") })
        // A second tap on the same row claims, paying the row's 20 coins.
        row(daily, "看视频领心动币")!!.performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "领取成功，获得20心动币" })
        assertEquals(before + 20, balance())
        assertTrue(TestHost.waitFor { a.binding.coinCount.text == "${before + 20}" })
    }

    @Test
    fun tasksNotDoneOpenTheScreensThatDoThem() {
        val a = open()
        val daily = a.binding.dailyTaskRv
        val novice = a.binding.inviteTaskRv
        // The novice list shows two tasks: inviting friends and creating a role.
        assertTrue(TestHost.waitFor { novice.childCount == 2 })
        assertTrue(TestHost.texts(novice).contains("创建角色"))
        // Drains earlier intents, so each nextStarted() below belongs to the tap just made.
        while (TestHost.nextStarted() != null) Unit
        row(novice, "邀请好友")!!.performClick()
        assertEquals(InviteActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        row(novice, "创建角色")!!.performClick()
        assertEquals(CreateRoleActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        row(daily, "意见反馈")!!.performClick()
        assertEquals(FeedbackActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        row(daily, "边看边学")!!.performClick()
        val video = TestHost.nextStarted()!!
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        // The learning task opens VideoActivity with a minimum watch time of 10 s.
        assertEquals(10, video.getIntExtra("min_watch_seconds", 0))
    }

    @Test
    fun redRainPaysTheRewardOfItsCombo() {
        val a = open()
        val before = balance()
        // The rain's remaining count before playing. One rain must use up exactly one.
        val left = ask("content/redRain/status", "GET").getAsJsonObject("data").get("remainingTimes").asInt
        a.binding.redPacketRain.performClick()
        var rain: RedRainDialog? = null
        assertTrue(TestHost.waitFor { rain = shown(); rain != null })
        rain!!.findViewById<View>(R.id.openRedRian).performClick()
        assertTrue(TestHost.waitFor { rain!!.findViewById<View>(R.id.red_rain_ll).visibility == View.VISIBLE })
        // The rain's countdown starts at 10.
        assertEquals("10", rain!!.findViewById<TextView>(R.id.redRainTimeNum).text.toString())
        // the rain runs its ten seconds; no packet caught is combo 0, which the first rule pays 5 for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        val finish = shown<GlobalTipDialog>()!!
        // The finish dialog offers +5 for combo 0. leftBtn takes it without an ad.
        assertEquals("+5", finish.findViewById<TextView>(R.id.content).text.toString())
        finish.findViewById<View>(R.id.leftBtn).performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "获得5心动币" })
        assertFalse(rain!!.isShowing)
        assertEquals(before + 5, balance())
        assertEquals("${before + 5}", a.binding.coinCount.text.toString())
        // The server's remaining count dropped by exactly one.
        assertEquals(left - 1, ask("content/redRain/status", "GET").getAsJsonObject("data").get("remainingTimes").asInt)
    }

    @Test
    fun redRainOfManyTapsPaysTheHigherTierTwiceAfterTheAd() {
        val a = open()
        val before = balance()
        a.binding.redPacketRain.performClick()
        var rain: RedRainDialog? = null
        assertTrue(TestHost.waitFor { rain = shown(); rain != null })
        rain!!.findViewById<View>(R.id.openRedRian).performClick()
        assertTrue(TestHost.waitFor { rain!!.findViewById<View>(R.id.red_rain_ll).visibility == View.VISIBLE })
        // the packets fall in real time: 16 of them are tapped as they fall, then the rain runs out
        val game = rain!!.findViewById<View>(R.id.redRainGameView)
        // Reads the game view's private packets field by reflection, so the test can tap each
        // packet where it is.
        val packets = game.javaClass.getDeclaredField("packets").apply { isAccessible = true }
        val combo = rain!!.findViewById<TextView>(R.id.redRainNum)
        // The packets fall in real time, so up to 40 s is allowed for the taps and for the rain to
        // end.
        assertTrue(TestHost.waitFor(40_000) {
            // Iterates over a copy of the packet list taken at that moment.
            for (p in (packets.get(game) as List<*>).toList()) {
                // Stops tapping once the combo reads x16, which keeps the count at exactly 16.
                if (combo.text == "x16") break
                val r = p!!.javaClass.getDeclaredField("rect").apply { isAccessible = true }.get(p) as android.graphics.RectF
                // A single ACTION_DOWN at the centre of the packet's rect, with down and event
                // time 0 and no meta state.
                game.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0))
            }
            // The poll ends when the finish dialog shows, which happens after the rain runs out.
            shown<GlobalTipDialog>() != null
        })
        // 16 taps: the second rule's 15 (11 to 30), and the ad doubles it
        assertEquals(16, rain!!.comboCount)
        assertEquals("+15", shown<GlobalTipDialog>()!!.findViewById<TextView>(R.id.content).text.toString())
        TestHost.beforeAd()
        shown<GlobalTipDialog>()!!.findViewById<View>(R.id.rightBtn).performClick()
        assertTrue(TestHost.waitFor(15_000) { TestHost.toast() == "获得30心动币" })
        // 15 doubled by the ad gives 30 coins.
        assertEquals(before + 30, balance())
    }

    @Test
    fun referralAdTaskCountsEachAdThenPaysOnClaim() {
        val a = open()
        val old = a.binding.oldTaskRv
        val rowText = { TestHost.texts(row(old, "观看短视频")) }
        // The referral video task needs three ads and pays 100 coins.
        assertTrue(rowText().contains("（0/3）") && rowText().contains("100心动币"))
        for (n in 1..3) {
            TestHost.beforeAd()
            row(old, "观看短视频")!!.performClick()
            // Each ad raises the progress by one. With n at 3 the row reads 3/3.
            assertTrue(TestHost.waitFor(10_000) { rowText().contains("（$n/3）") })
        }
        assertTrue(rowText().contains("待领取"))
        val before = balance()
        // Tapping the full row claims the 100 coins, and the row then reads 已完成.
        row(old, "观看短视频")!!.performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "奖励领取成功" })
        assertEquals(before + 100, balance())
        assertTrue(TestHost.waitFor { rowText().contains("已完成") })
    }

    @Test
    fun followTaskDialogNeedsAScreenshotAndLinksTheOfficialAccounts() {
        val a = open()
        row(a.binding.oldTaskRv, "关注抖音&小红书 官方号")!!.performClick()
        val dialog = shown<NewTaskAttentionDialog>()!!
        // nothing picked: nothing is sent
        dialog.findViewById<View>(R.id.button).performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "请上传截图" })
        assertTrue(dialog.isShowing)
        // The expected links come from the server's referral config, under taskLinks.task2.
        val links = ask("content/referral/config", "GET").getAsJsonObject("data").getAsJsonObject("taskLinks").getAsJsonObject("task2")
        while (TestHost.nextStarted() != null) Unit
        // Each task button starts an intent whose data is its configured URL, in config order.
        dialog.findViewById<View>(R.id.taskButton1).performClick()
        assertEquals(links.get("douyinUrl").asString, TestHost.nextStarted()!!.dataString)
        dialog.findViewById<View>(R.id.taskButton2).performClick()
        assertEquals(links.get("xiaohongshuUrl").asString, TestHost.nextStarted()!!.dataString)
    }
}
