/*
 * Tests the hall of fame screen. The first test unlocks a locked card with two ads, checks that
 * the unlock is kept when the screen is opened again, and sends feedback. The second test checks
 * that tapping an unlocked card next to the centred one opens that card's chat. Intents left from
 * earlier steps are drained before each check, so nextStarted sees only the new ones.
 */
package com.pelvivio.islettale.ui.activity

import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.ChatTestViews
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.square.rowOf
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HallOfFameActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun aLockedRoleOpensItsChatAfterTwoAdsAndFeedbackIsSent() {
        TestHost.signIn()
        val a = TestHost.launch(HallOfFameActivity::class.java)
        val b = a.binding
        // Waits until the carousel has at least one card.
        assertTrue(TestHost.waitFor { (b.carouselRecyclerView.adapter?.itemCount ?: 0) > 0 })
        // Drains intents started so far, so the later null checks see only new ones.
        while (TestHost.nextStarted() != null) Unit
        // the main button lies on the screen, where a finger can hit it
        assertTrue(ChatTestViews.insideVisibleArea(b.root, b.button))
        // locked: the main button only hints
        b.button.performClick()
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "需要解锁才能互动哦" })
        // The hint toast must not come with any screen opening.
        assertNull(TestHost.nextStarted())

        var card = rowOf(b.carouselRecyclerView, 0)
        // A locked card starts with no ads watched out of two.
        assertEquals("0/2", card.findViewById<TextView>(R.id.lookAds_tv).text.toString())
        card.findViewById<View>(R.id.lookAds).performClick()
        // The row is fetched again on each check because the list may rebind it; one ad gives 1/2
        // and opens nothing yet.
        assertTrue(TestHost.waitFor(15_000) { rowOf(b.carouselRecyclerView, 0).findViewById<TextView>(R.id.lookAds_tv).text.toString() == "1/2" })
        assertNull(TestHost.nextStarted())
        card = rowOf(b.carouselRecyclerView, 0)
        card.findViewById<View>(R.id.lookAds).performClick()
        var chat: android.content.Intent? = null
        // The second ad opens the chat; the lambda keeps the intent it finds for the check below.
        assertTrue(TestHost.waitFor(15_000) { chat = TestHost.nextStarted(); chat != null })
        assertEquals(ChatActivity::class.java.name, chat!!.component!!.className)
        // the unlock is kept: opened again, the card has its two ads and the main button opens the chat
        val again = TestHost.launch(HallOfFameActivity::class.java).binding
        assertTrue(TestHost.waitFor { (again.carouselRecyclerView.adapter?.itemCount ?: 0) > 0 })
        assertEquals("2/2", rowOf(again.carouselRecyclerView, 0).findViewById<TextView>(R.id.lookAds_tv).text.toString())
        while (TestHost.nextStarted() != null) Unit
        again.button.performClick()
        assertEquals(ChatActivity::class.java.name, TestHost.nextStarted()?.component?.className)

        // Feedback is sent from the first activity, filling all three fields of the dialog.
        b.btnFeedback.performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        for (id in listOf(R.id.people, R.id.scene, R.id.halloffame)) dialog.findViewById<TextView>(id).text = "更多角色"
        dialog.findViewById<View>(R.id.sure).performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "反馈成功" })
    }

    @Test
    fun tappingAnUnlockedCardBesideTheCentredOneOpensThatCardsChat() {
        val hall = MineAreaViews.ask("content/aiAdConfig/celebrityHall").getAsJsonObject("data").getAsJsonArray("records")
        // The second hall record is the card next to the first one.
        val id = hall[1].asJsonObject.get("id").asString
        // Unlocks that card on the server before the screen loads, so the card opens its chat
        // instead of asking for ads.
        TestHost.ask("content/aiAdUnlockDetail/add", body = """{"aiAdConfigId":$id,"unlockType":"unlockCelebrity"}""")
        TestHost.signIn()
        val b = TestHost.launch(HallOfFameActivity::class.java).binding
        // settled on the first card
        assertTrue(TestHost.waitFor { b.tvCount.text.startsWith("1/") })
        while (TestHost.nextStarted() != null) Unit
        // The tap on row 1 must open that row's role, not the centred one.
        rowOf(b.carouselRecyclerView, 1).performClick()
        val chat = TestHost.nextStarted()!!
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(id, chat.getStringExtra("aiAdConfigId"))
    }
}
