/*
 * Exercises the chat screen for the role picked by the "aiAdConfigId" extra: sending a line and
 * seeing the answer, the intimacy panel and the exclusive nickname it locks, the VIP grade dialog,
 * the retain dialog shown on leaving, and the idle timer dialog. Each test signs in and opens the
 * screen, then checks both the views and the server. It reads intimacy from the role's config
 * answer and reads outgoing requests from the "RequestCurl" log tag. Intimacy is always compared
 * with a value read before the action, so the checks hold whatever earlier tests left on the
 * server.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ChatTestViews.insideVisibleArea
import com.pelvivio.islettale.ChatTestViews.rowShowing
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.square.rowOf
import com.pelvivio.islettale.ui.dialog.chat.ChangeAppellationDialog
import com.pelvivio.islettale.ui.dialog.chat.RetainDialog
import com.pelvivio.islettale.ui.dialog.chat.TimerDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen: the list keeps room below the header, the intimacy panel and the companion timer
    fun streamsTheAnswerToASentMessage() {
        TestHost.signIn()
        val chat = TestHost.launch(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("aiAdConfigId", "104"))
        val list = chat.findViewById<ViewGroup>(R.id.recycler_view)
        // The chat counts as loaded once either the role's name or its opening line is shown; 15
        // seconds allows for the first load.
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("顾言") || TestHost.texts(list).contains("过来，让我看看") })
        val before = intimacy()
        chat.findViewById<TextView>(R.id.send_et).text = "加班到很晚"
        chat.findViewById<View>(R.id.send).performClick()
        // Both the sent text and a fragment of the answer must be in the list at the same time.
        assertTrue(TestHost.unlockUntil { TestHost.texts(list).contains("加班到很晚") && TestHost.texts(list).contains("认真地看着你") })
        // the line raises intimacy once, by a chat round's 2
        assertTrue(TestHost.waitFor { chat.binding.intimacyLl.intimacyNum.text.startsWith("${before + 2}/") })
        // The server must agree with the panel: if intimacy was 40 before, both the panel and the
        // server show 42.
        assertEquals(before + 2, intimacy())
        // the sent line and its answer lie in the list's part of the screen
        TestHost.settle(500)
        // rowShowing gives null when no row shows the text, so the !! makes the test fail right
        // there.
        assertTrue(insideVisibleArea(list, rowShowing(list, R.id.tv_content, "加班到很晚")!!.findViewById(R.id.tv_content)))
        assertTrue(insideVisibleArea(list, rowShowing(list, R.id.markdownText, "你说「加班到很晚」")!!.findViewById(R.id.markdownText)))
    }

    /**
     * Signs in, opens the chat for role id, and returns once any of the shown strings is in the
     * list. The defaults fit role 104, and callers that open another role pass its name and
     * opening line.
     */
    private fun open(id: String = "104", shown: List<String> = listOf("顾言", "过来，让我看看")): ChatActivity {
        TestHost.signIn()
        val chat = TestHost.launch(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("aiAdConfigId", id))
        val list = chat.findViewById<View>(R.id.recycler_view)
        assertTrue(TestHost.waitFor(15_000) { shown.any { TestHost.texts(list).contains(it) } })
        return chat
    }

    /**
     * Takes intimacyValue from the raw JSON of the role's config with a regex that accepts quoted
     * or bare digits, so "intimacyValue":"42" and "intimacyValue":42 both give 42; the !! fails
     * the test if the field is absent.
     */
    private fun intimacy(id: String = "104") = Regex("\"intimacyValue\":\"?(\\d+)").find(TestHost.ask("content/aiAdConfig/$id", "GET"))!!.groupValues[1].toInt()

    /**
     * Gives the logged request lines that mention path, so tests can check what was sent even when
     * the server keeps no visible trace of it.
     */
    private fun sent(path: String) = ShadowLog.getLogsForTag("RequestCurl").map { it.msg }.filter { it.contains(path) }

    @Test
    fun theExclusiveNameOpensAtFamiliarAndIsSaved() {
        var chat = open()
        // The locked case needs intimacy below 100, the level that the loop further down raises it
        // to.
        assertTrue(intimacy() < 100)
        // folded, the panel shows its fold icon alone; unfolded, the title stands whole on one line
        val panel = chat.binding.intimacyLl
        // The view's x position in the window, used to compare edges across different parents.
        fun left(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[0]
        val end = { left(panel.intimacyRoot) + panel.intimacyRoot.width }
        // Folded: the root is exactly 16 px wider than the fold icon, and the title starts at or
        // beyond the root's right edge, so it is out of view.
        assertTrue(TestHost.waitFor(5_000) { panel.intimacyRoot.width == panel.fold.width + 16 && left(panel.intimacyTitle) >= end() })
        panel.fold.performClick()
        // Unfolded: the title must fit on one line and end inside the root.
        assertTrue(TestHost.waitFor(5_000) { panel.intimacyTitle.lineCount == 1 && left(panel.intimacyTitle) + panel.intimacyTitle.width <= end() })
        chat.binding.intimacyLl.intimacyTitle.performClick()
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "需要达到熟悉才能解锁专属昵称" })
        assertFalse(ShadowDialog.getLatestDialog() is ChangeAppellationDialog)
        // the stand-in's intimacy boost (+10 a video) up to 熟悉 (100)
        while (intimacy() < 100) TestHost.ask("content/intimacy/boostByAd", body = """{"aiId":104}""")
        // The chat is reopened so the screen reads the raised intimacy.
        chat = open()
        chat.binding.intimacyLl.intimacyTitle.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ChangeAppellationDialog
        dialog.findViewById<View>(R.id.sure).performClick()
        assertEquals("请输入称呼", ShadowToast.getTextOfLatestToast())
        // An empty nickname only brings a toast; the dialog stays open for another try.
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.nickname).text = "阿宝"
        dialog.findViewById<View>(R.id.sure).performClick()
        assertFalse(dialog.isShowing)
        // Only the logged request body is checked, which confirms the nickname was sent but not
        // what the server kept.
        assertTrue(TestHost.waitFor { sent("content/aiRanking/exclusiveCallName/save").any { it.contains("\"exclusiveCallName\":\"阿宝\"") } })
    }

    @Test
    fun theExclusiveNameStaysLockedWhileTheRolesDetailsAreMissing() {
        TestHost.signIn()
        // a role that the server no longer has: its details never arrive
        val chat = TestHost.launch(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("aiAdConfigId", "999"))
        // The server's error message reaches the view model, which shows that the role's details
        // failed to load.
        assertTrue(TestHost.waitFor { chat.viewModel.apiException.value?.msg == "角色不存在" })
        chat.binding.intimacyLl.intimacyTitle.performClick()
        // Without details the title still answers with the lock toast, the same as below 熟悉.
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "需要达到熟悉才能解锁专属昵称" })
        assertFalse(ShadowDialog.getLatestDialog() is ChangeAppellationDialog)
    }

    @Test
    fun vipGradesOpenOnlyAfterTheirVideosAndTheServerKeepsTheUserUnpaid() {
        val chat = open()
        chat.binding.intimacyLl.exclamation.performClick()
        // The exclamation icon's dialog leads to the VIP dialog, which the activity keeps as
        // openVipDialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.openVip).performClick()
        assertTrue(TestHost.waitFor { chat.openVipDialog?.isShowing == true })
        val vip = chat.openVipDialog!!
        val sure = vip.findViewById<TextView>(R.id.sure)
        sure.performClick()
        // Confirming before any grade is picked only brings a toast.
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "还未选择开通的会员类型" })
        val grades = vip.findViewById<RecyclerView>(R.id.recyclerView)
        // Picking the first grade turns the button into 立即观看 (watch now).
        rowOf(grades, 0).performClick()
        assertEquals("立即观看", sure.text.toString())
        // it runs 0, 1, 2, so the grade row must read 看1/3, 看2/3, then 看3/3; beforeAd comes before
        // each tap.
        repeat(3) {
            TestHost.beforeAd()
            sure.performClick()
            assertTrue(TestHost.waitFor(10_000) { TestHost.texts(grades).contains("看${it + 1}/3个视频获得1小时会员") })
        }
        assertEquals("完成下载，领取会员", sure.text.toString())
        sure.performClick()
        // The claim request goes out, yet a second later the user is still not VIP, no success
        // toast has shown and the button is back to watching, so the server has refused the grade.
        assertTrue(TestHost.waitFor { sent("content/aiVip/add").isNotEmpty() })
        TestHost.settle(1_000)
        assertFalse(App.isVIP())
        assertTrue(TestHost.toast() != "会员开通成功")
        assertEquals("立即观看", sure.text.toString())
    }

    @Test
    fun theRetainDialogGivesIntimacyForAVideoAndLetsTheUserLeave() {
        val chat = open()
        val before = intimacy()
        // The header's back button opens the retain dialog instead of leaving.
        chat.binding.back.performClick()
        val retain = ShadowDialog.getLatestDialog() as RetainDialog
        TestHost.beforeAd()
        retain.findViewById<View>(R.id.sure).performClick()
        // the day's first video for the role: the base video reward
        assertTrue(TestHost.waitFor(15_000) { !retain.isShowing && intimacy() == before + 10 })
        // A finished video closes the dialog but keeps the chat open.
        assertFalse(chat.isFinishing)
        chat.onBackPressedDispatcher.onBackPressed()
        // System back goes through the dispatcher and must build a new dialog, which the identity
        // check proves.
        val again = ShadowDialog.getLatestDialog() as RetainDialog
        assertTrue(again !== retain && again.isShowing)
        again.findViewById<View>(R.id.leave).performClick()
        // The leave button is the path that finishes the activity.
        assertTrue(chat.isFinishing)
    }

    @Test
    fun aMinuteWithoutSendingBringsTheTimerDialogWhoseVideoGivesIntimacy() {
        // Role 105 has its own name and opening line, so it is passed in.
        val chat = open("105", listOf("陆川", "喂，今天放学"))
        val before = intimacy("105")
        // Advancing the main looper by 61 seconds, just past a minute without sending, brings up
        // the timer dialog without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val timer = ShadowDialog.getLatestDialog() as TimerDialog
        assertTrue(timer.isShowing)
        TestHost.beforeAd()
        timer.findViewById<View>(R.id.sure).performClick()
        assertTrue(TestHost.waitFor(15_000) { intimacy("105") == before + 10 })
        // The intimacy request for this video is tagged reward_video.
        assertTrue(sent("content/aiIntimacy/add").any { it.contains("reward_video") })
        assertFalse(chat.isFinishing)
    }
}
