/*
 * Tests ThereChatActivity opened from the scene list with a three-person scene. It uses
 * TwoChatActivityTest's helpers to get the intent, find the room and take turns directly at the
 * server. One send must add two turns to the 0/30 progress, one per role. When replies are used
 * up, the unlock dialog's video must let the round continue. The tall screen qualifier keeps the
 * whole round laid out, so its rows can be found and measured.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.view.View
import com.pelvivio.islettale.ChatTestViews.insideVisibleArea
import com.pelvivio.islettale.ChatTestViews.rowShowing
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.data.model.remote.scene.SceneData
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a screen tall enough to show the whole round
class ThereChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * The two role names come from the SceneData the list put in the intent, in chat order, and
     * must match the two names shown at the top.
     */
    @Test
    fun aThreePersonSceneOfTheListAnswersWithBothRolesInOneRound() {
        val intent = TwoChatActivityTest.openFromSceneList("3")
        // The destructuring takes the first two chats; a scene with fewer than two would fail
        // here.
        val (a, b) = (intent.getSerializableExtra("SceneData") as SceneData).chats.map { it.aiName!! }
        val chat = TestHost.launch(ThereChatActivity::class.java, intent)
        val v = chat.binding
        assertEquals(listOf(a, b), listOf(v.nameTv1.text.toString(), v.nameTv2.text.toString()))
        assertTrue(TestHost.waitFor { v.progressTv.text.toString() == "0/30" })
        v.sendEt.setText("一起去看海吧")
        v.send.performClick()
        // the first role answers the user, the other one answers after it ("继续P…", a row the list hides):
        // both take up the user's line
        assertTrue(TestHost.waitFor(20_000) { v.progressTv.text.toString() == "2/30" })
        val shown = TestHost.texts(v.recyclerView)
        assertTrue(shown.contains("一起去看海吧\n"))
        // Collects the name in each answer's bracketed prefix. The set must hold exactly both
        // roles, so each role answered at least once.
        val answers = Regex("（(.+?)认真地看着你）你说「一起去看海吧」").findAll(shown).map { it.groupValues[1] }.toSet()
        assertEquals(setOf(a, b), answers)
        // The send button is enabled again once the round is over.
        assertTrue(v.send.isEnabled)
        // the sent line and the first answer lie in the list's part of the screen
        TestHost.settle(500)
        assertTrue(insideVisibleArea(v.recyclerView, rowShowing(v.recyclerView, R.id.tv_content, "一起去看海吧")!!.findViewById(R.id.tv_content)))
        assertTrue(insideVisibleArea(v.recyclerView, rowShowing(v.recyclerView, R.id.markdownText, "你说「一起去看海吧」")!!.findViewById(R.id.markdownText)))
    }

    /**
     * Ten direct turns at the server use up the replies, so the next send shows the shortage text
     * and an UnlockDialog. After the video, a send must bring the progress to 12/30: ten direct
     * turns plus the two answers of this round.
     */
    @Test
    fun usedUpRepliesAskForTheContinueUnlockWhoseVideoReopensTheRound() {
        val chat = TestHost.launch(ThereChatActivity::class.java, TwoChatActivityTest.openFromSceneList("3"))
        val v = chat.binding
        assertTrue(TestHost.waitFor { v.progressTv.text.toString() == "0/30" })
        val room = TwoChatActivityTest.room()
        repeat(10) { TwoChatActivityTest.turn(room, refill = false) }
        v.sendEt.setText("还在吗")
        v.send.performClick()
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(v.recyclerView).contains("回复次数不足") && v.send.isEnabled })
        val dialog = ShadowDialog.getLatestDialog() as UnlockDialog
        TestHost.beforeAd()
        dialog.findViewById<View>(R.id.look).performClick()
        assertTrue(TestHost.waitFor(15_000) { !dialog.isShowing })
        v.sendEt.setText("我回来了")
        v.send.performClick()
        assertTrue(TestHost.waitFor(20_000) { v.progressTv.text.toString() == "12/30" && TestHost.texts(v.recyclerView).contains("你说「我回来了」") })
    }
}
