/*
 * Tests TwoChatActivity, the two-person scene chat, reached from the scene list or from the home
 * square, and holds helpers that ThereChatActivityTest also uses. openFromSceneList taps a scene
 * and returns the started intent, which tests launch by hand. room reads the scene's id from the
 * last detail request the app sent. turn plays turns at the server directly, moving the count
 * without the screen. Progress is read as "n/30" text, and ten direct turns without refill are
 * enough to exhaust replies.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.ChatTestViews.insideVisibleArea
import com.pelvivio.islettale.ChatTestViews.rowShowing
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.data.model.remote.scene.SceneData
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.SceneListActivity
import com.pelvivio.islettale.ui.activity.square.rowOf
import com.pelvivio.islettale.ui.adapter.SceneListAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareSceneAdapter
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TwoChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()

        /** Taps the first scene of the scene list whose type ends in [people]; the chat screen that it starts. */
        fun openFromSceneList(people: String): Intent {
            TestHost.signIn()
            val list = TestHost.launch(SceneListActivity::class.java)
            val adapter = { list.binding.recyclerView.adapter as SceneListAdapter }
            assertTrue(TestHost.waitFor { (adapter().dataBean?.size ?: 0) > 0 })
            // Drains earlier starts; without this, the nextStarted call below could return an
            // older intent.
            while (TestHost.nextStarted() != null) Unit
            rowOf(list.binding.recyclerView, adapter().dataBean!!.indexOfFirst { it.sceneType!!.endsWith(people) }).performClick()
            return TestHost.nextStarted()!!
        }

        /** The scene room that the app asked about last. */
        fun room(): String = Regex("\"id\":\"(\\d+)\"").find(ChatSettingActivityTest.sent("content/aiChat/detail").last())!!.groupValues[1]

        /** One turn of the scene chat taken at the stand-in directly; [refill] first unlocks the next block if used up. */
        fun turn(room: String, refill: Boolean) {
            if (refill) TestHost.ask("content/aiAdUnlockDetail/add")
            TestHost.ask("ai/vest/chat/completions", body = """{"chatId":"$room","messages":[{"role":"user","content":"嗯"}]}""")
        }
    }

    /**
     * Opens a two-person scene and checks that the name shown is the first chat's role name and
     * that the progress starts at 0/30.
     */
    private fun open(): TwoChatActivity {
        val intent = openFromSceneList("2")
        val chat = TestHost.launch(TwoChatActivity::class.java, intent)
        val role = (intent.getSerializableExtra("SceneData") as SceneData).chats[0].aiName
        assertEquals(role, chat.binding.nameTv.text.toString())
        assertTrue(TestHost.waitFor { chat.binding.progressTv.text.toString() == "0/30" })
        return chat
    }

    private fun send(chat: TwoChatActivity, text: String) {
        chat.binding.sendEt.setText(text)
        chat.binding.send.performClick()
    }

    /**
     * One send disables the button until the answer arrives. The answer must quote the sent text
     * with the role's name, the progress must read 1/30, and the button must be enabled again.
     */
    @Test
    fun aSceneOfTheListStreamsTheAnswerAndCountsTheTurn() {
        val chat = open()
        val b = chat.binding
        send(chat, "今晚去看海吗")
        assertFalse(b.send.isEnabled)
        assertTrue(TestHost.waitFor(15_000) {
            TestHost.texts(b.recyclerView).contains("（${b.nameTv.text}认真地看着你）你说「今晚去看海吗」") && b.progressTv.text.toString() == "1/30"
        })
        assertTrue(b.send.isEnabled)
        assertTrue(TestHost.texts(b.recyclerView).contains("今晚去看海吗\n"))
        // a row shows only its own side: the sent line without an answer bubble, the answer without the sent line;
        // both lie in the list's part of the screen
        TestHost.settle(500)
        val mine = rowShowing(b.recyclerView, R.id.tv_content, "今晚去看海吗")!!
        val answer = rowShowing(b.recyclerView, R.id.markdownText, "你说「今晚去看海吗」")!!
        assertFalse(mine.findViewById<View>(R.id.markdownText).isShown)
        assertFalse(answer.findViewById<View>(R.id.tv_content).isShown)
        assertTrue(insideVisibleArea(b.recyclerView, mine.findViewById(R.id.tv_content)))
        assertTrue(insideVisibleArea(b.recyclerView, answer.findViewById(R.id.markdownText)))
    }

    /**
     * Ten direct turns without refill use up the replies, so the next send shows the shortage text
     * and an UnlockDialog. After its video, a send must bring the progress to 11/30: the ten
     * direct turns plus this one.
     */
    @Test
    fun usedUpRepliesAskForAnAdThatUnlocksTheNextBlock() {
        val chat = open()
        val b = chat.binding
        val room = room()
        repeat(10) { turn(room, refill = false) }
        send(chat, "还在吗")
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(b.recyclerView).contains("回复次数不足") })
        val dialog = ShadowDialog.getLatestDialog() as UnlockDialog
        assertTrue(dialog.isShowing)
        TestHost.beforeAd()
        dialog.findViewById<View>(R.id.look).performClick()
        assertTrue(TestHost.waitFor(15_000) { !dialog.isShowing })
        send(chat, "我回来了")
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(b.recyclerView).contains("你说「我回来了」") && b.progressTv.text.toString() == "11/30" })
    }

    /**
     * Twenty-nine refilled turns and one more unlock leave the 30th turn to the screen, which ends
     * the scene. A later send must toast, keep its text in the input and add nothing to the
     * server's history.
     */
    @Test
    fun theThirtiethTurnEndsTheSceneAndLaterSendsAreRefused() {
        val chat = open()
        val b = chat.binding
        val room = room()
        repeat(29) { turn(room, refill = true) }
        TestHost.ask("content/aiAdUnlockDetail/add")
        send(chat, "最后一句")
        assertTrue(TestHost.waitFor(15_000) { b.endLayout.visibility == View.VISIBLE && b.progressTv.text.toString() == "30/30" })
        val history = { TestHost.ask("aiChatConsumptionRecord/getAiHistoryInfo", body = """{"aiId":"$room"}""") }
        // Counts the userQuestion entries in the room's history before the refused send, so the
        // count can be shown unchanged afterwards.
        val turns = Regex("userQuestion").findAll(history()).count()
        send(chat, "再聊一句")
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "场景已结束，请退出重新开始！" })
        // The refused text stays in the input, read through an EditText cast.
        assertEquals("再聊一句", (b.sendEt as EditText).text.toString())
        assertEquals(turns, Regex("userQuestion").findAll(history()).count())
    }

    /**
     * Confirming the empty feedback dialog must toast for the missing role. With all three fields
     * filled, the dialog closes, a success toast shows, and the daily FEEDBACK task shows
     * doneTimes 1.
     */
    @Test
    fun feedbackFromTheSceneReachesTheServer() {
        val chat = open()
        chat.binding.btnFeedback.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val sure = dialog.findViewById<View>(R.id.sure)
        sure.performClick()
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "请输入您想要的角色" })
        dialog.findViewById<EditText>(R.id.people).setText("温柔学长")
        dialog.findViewById<EditText>(R.id.scene).setText("图书馆")
        dialog.findViewById<EditText>(R.id.halloffame).setText("李白")
        sure.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(TestHost.waitFor { TestHost.toast() == "反馈成功" })
        // The regex allows no closing brace between the two fields, which ties doneTimes 1 to the
        // FEEDBACK task's own object.
        assertTrue(Regex("\"taskCode\":\"FEEDBACK\"[^}]*\"doneTimes\":1").containsMatchIn(TestHost.ask("activity/task/daily/list")))
    }

    /**
     * Opens MainActivity on the multi-scene page and taps the first two-person scene. It confirms
     * the role choice dialog and goes through the unlock, which must start TwoChatActivity for
     * that scene's first role at 0/30.
     */
    @Test
    fun aSceneOfTheSquareOpensThroughTheRoleChoiceAndTheUnlock() {
        TestHost.signIn()
        val main = TestHost.launch(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_GO_TO_HOME_MULTI_SCENE, true))
        var list: RecyclerView? = null
        assertTrue(TestHost.waitFor {
            // The list belongs to the fragment tagged MultiSceneFragment inside the home fragment;
            // any null link in the chain keeps the poll going.
            list = HomeFragmentTest.home(main)?.childFragmentManager?.findFragmentByTag("MultiSceneFragment")?.view?.findViewById(R.id.recyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        })
        while (TestHost.nextStarted() != null) Unit
        val scenes = (list!!.adapter as SquareSceneAdapter).dataBean
        val two = scenes.indexOfFirst { it.sceneType!!.endsWith("2") }
        rowOf(list!!, two).performClick()
        // The role choice dialog's sure button confirms the pick before the unlock.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        TestHost.beforeAd()
        val intent = HomeFragmentTest.unlockThrough()!!
        assertEquals(TwoChatActivity::class.java.name, intent.component!!.className)
        val chat = TestHost.launch(TwoChatActivity::class.java, intent)
        assertEquals(scenes[two].chats!![0].aiName, chat.binding.nameTv.text.toString())
        assertTrue(TestHost.waitFor { chat.binding.progressTv.text.toString() == "0/30" })
    }
}
