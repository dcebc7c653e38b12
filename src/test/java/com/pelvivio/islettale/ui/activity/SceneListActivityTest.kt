/*
 * Robolectric tests for the scene list. They cover switching its four tabs, opening a two- or
 * three-person chat from a row, swapping a two-person scene's AI through an ad in the people
 * picker, and the timer dialog that appears a minute after the last tap. Each test signs in and
 * launches SceneListActivity, and waits for the adapter's data before taking row indices. The
 * intents already recorded are drained first, so the next one read is the one the tap caused. The
 * timer test moves time forward on Robolectric's main looper by hand.
 */
package com.pelvivio.islettale.ui.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.model.remote.scene.SceneData
import com.pelvivio.islettale.ui.activity.chat.ThereChatActivity
import com.pelvivio.islettale.ui.activity.chat.TwoChatActivity
import com.pelvivio.islettale.ui.activity.square.rowOf
import com.pelvivio.islettale.ui.adapter.SceneListAdapter
import com.pelvivio.islettale.ui.adapter.scene.AddAIPeopleAdapter
import com.pelvivio.islettale.ui.dialog.chat.TimerDialog
import com.pelvivio.islettale.ui.dialog.scene.AddAIPeopleDialog
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SceneListActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun tabsListScenesAndATapOpensTheTwoOrThreePersonChat() {
        TestHost.signIn()
        val a = TestHost.launch(SceneListActivity::class.java)
        val b = a.binding
        // Reads the adapter from the RecyclerView on every call rather than holding one reference.
        val adapter = { b.recyclerView.adapter as SceneListAdapter }
        assertTrue(TestHost.waitFor { (adapter().dataBean?.size ?: 0) > 0 })
        for (tab in listOf(b.sceneIntimacyTab, b.sceneAmbiguousTab, b.sceneLoveTab, b.sceneHeartthrobTab)) {
            // Emptying the data first means the following wait can pass only once this tab's click
            // has reloaded the list, not because old rows remained.
            adapter().setData(mutableListOf())
            tab.performClick()
            assertTrue(TestHost.waitFor { (adapter().dataBean?.size ?: 0) > 0 })
        }
        // The heartthrob tab is the last one clicked in the loop, so its underline is the one
        // expected to show.
        assertEquals(View.VISIBLE, b.sceneHeartthrobLine.visibility)
        // Drains every intent recorded so far, including any from launching the page, so
        // nextStarted() below returns the one the row tap starts.
        while (TestHost.nextStarted() != null) Unit
        val scenes = adapter().dataBean!!
        // The scene type's last character tells the kind: ending in 2 is a two-person scene,
        // ending in 3 a three-person one. indexOfFirst gives -1 when no scene matches.
        val two = scenes.indexOfFirst { it.sceneType!!.endsWith("2") }
        val three = scenes.indexOfFirst { it.sceneType!!.endsWith("3") }
        rowOf(b.recyclerView, two).performClick()
        val twoChat = TestHost.nextStarted()!!
        assertEquals(TwoChatActivity::class.java.name, twoChat.component!!.className)
        // The chat receives the tapped scene as a serialized SceneData extra. Matching ids shows
        // that the tapped row's scene was the one sent.
        assertEquals(scenes[two].id, (twoChat.getSerializableExtra("SceneData") as SceneData).id)
        rowOf(b.recyclerView, three).performClick()
        assertEquals(ThereChatActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)

        // change the AI of the two-person scene: its picker opens
        rowOf(b.recyclerView, two).findViewById<View>(R.id.addPeople1).performClick()
        // The addPeople1 button on a two-person row opens the AddAIPeopleDialog picker rather than
        // starting a chat.
        assertTrue(ShadowDialog.getLatestDialog() is AddAIPeopleDialog)
    }

    /**
     * Waits until the list's adapter holds scenes and returns them. A caller can then take indices
     * that stay valid for rows of the same list.
     */
    private fun scenesOf(a: SceneListActivity): List<SceneData> {
        val adapter = a.binding.recyclerView.adapter as SceneListAdapter
        assertTrue(TestHost.waitFor { (adapter.dataBean?.size ?: 0) > 0 })
        return adapter.dataBean!!
    }

    @Test
    fun changingTheAiOfATwoPersonSceneByItsAdOpensTheChatWithHerAndKeepsHer() {
        TestHost.signIn()
        val a = TestHost.launch(SceneListActivity::class.java)
        val scenes = scenesOf(a)
        val two = scenes.indexOfFirst { it.sceneType!!.endsWith("2") }
        val scene = scenes[two]
        // AI id 104 is picked because the next assertion shows the scene's chats don't contain it
        // yet, so finding it afterwards proves the change.
        val chosen = 104
        assertTrue(scene.chats.none { it.aiId == chosen })
        // Gives the people list, which loads together with the scenes, 500 ms to arrive, so the
        // picker has rows to search.
        TestHost.settle(500) // the people list arrives with the scenes
        while (TestHost.nextStarted() != null) Unit

        rowOf(a.binding.recyclerView, two).findViewById<View>(R.id.addPeople1).performClick()
        val picker = ShadowDialog.getLatestDialog() as AddAIPeopleDialog
        val people = picker.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Finds the picker row for the chosen id. The adapter's items may be null, hence it?.id.
        val at = (people.adapter as AddAIPeopleAdapter).dataBean!!.indexOfFirst { it?.id == chosen }
        TestHost.beforeAd()
        // The lookAds button plays an ad, and only after it does the app start the chat.
        rowOf(people, at).findViewById<View>(R.id.lookAds).performClick()
        var chat: android.content.Intent? = null
        assertTrue(TestHost.waitFor { chat = TestHost.nextStarted(); chat != null })
        assertEquals(TwoChatActivity::class.java.name, chat!!.component!!.className)
        val sent = chat!!.getSerializableExtra("SceneData") as SceneData
        assertEquals(scene.id, sent.id)
        // The scene sent to the chat now holds exactly one chat, the chosen AI, in place of its
        // earlier ones.
        assertEquals(listOf(chosen), sent.chats.map { it.aiId })
        assertFalse(picker.isShowing)
        // The choice is saved under the key scene_chats_ plus the scene id, as JSON containing the
        // chosen aiId. The reload below checks that it survives a fresh load.
        assertTrue(SpUtil.getString(a, "scene_chats_${scene.id}")!!.contains("\"aiId\":$chosen"))

        // the list loaded again keeps her in that scene
        val again = TestHost.launch(SceneListActivity::class.java)
        val reloaded = scenesOf(again).first { it.id == scene.id }
        assertEquals(listOf(chosen), reloaded.chats.map { it.aiId })
    }

    private fun timerDialog(): TimerDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<TimerDialog>().lastOrNull { it.isShowing }

    @Test
    fun theTimedDialogComesAMinuteAfterTheLastTapAndItsVideoClosesItAndStartsTheNextMinute() {
        TestHost.signIn()
        val a = TestHost.launch(SceneListActivity::class.java)
        scenesOf(a)
        // The main looper is paused under Robolectric. idleFor runs every task due within the
        // given span, so a minute passes at once.
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(50))
        // At 50 s after loading, under a minute, no timer dialog is showing.
        assertEquals(null, timerDialog())
        // a tab tap starts the minute again
        a.binding.sceneLoveTab.performClick()
        looper.idleFor(Duration.ofSeconds(20))
        assertEquals(null, timerDialog())
        looper.idleFor(Duration.ofSeconds(41))
        val first = timerDialog()!!

        TestHost.beforeAd()
        // The sure button plays the video. Afterwards the dialog closes and a new minute starts,
        // so 61 s later a different TimerDialog instance shows.
        first.sure!!.performClick()
        assertTrue(TestHost.waitFor { !first.isShowing })
        looper.idleFor(Duration.ofSeconds(61))
        val next = timerDialog()!!
        assertNotSame(first, next)
        // closed by its arrow, it also comes back a minute later
        next.back!!.performClick()
        // Closing with the back arrow dismisses at once, with no ad.
        assertEquals(null, timerDialog())
        looper.idleFor(Duration.ofSeconds(61))
        assertNotSame(next, timerDialog()!!)
    }
}
