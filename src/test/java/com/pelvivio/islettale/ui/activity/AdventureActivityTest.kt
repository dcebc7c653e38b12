/*
 * Runs the adventure screen through its whole cycle against server state that persists between
 * tests. startServer also unlocks chat with role 104, so the partner dialog has a role to offer.
 * open signs in and waits for the two reward stages, and waiting tells whether the screen is in
 * its pick-a-partner state. start picks the partner and starts through the unlock ad, and
 * claimDialog taps the reached stage. The tests cover the rules dialog, the start toast with its
 * four-hour countdown, a 10-coin claim, a 20-coin doubled claim after an ad, and refusal when no
 * partner is picked.
 */
package com.pelvivio.islettale.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.dialog.ActivityRuleDialog
import com.pelvivio.islettale.ui.dialog.AdventrueAddRoleDialog
import com.pelvivio.islettale.ui.dialog.GlobalTipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The adventure the stand-in runs is shared, so the tests go in name order: start, claim, double. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AdventureActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestHost.startServer()
            // a partner is picked from the roles whose chat the user has unlocked: 顾言's
            TestHost.ask("v5/unlock/complete", body = """{"businessCode":"AI_V5_CHAT_WITH_CHARACTER","aiId":104,"methodCode":"AD"}""")
        }
    }

    private fun open(): AdventureActivity {
        TestHost.signIn()
        val adventure = TestHost.launch(AdventureActivity::class.java)
        // Two items in rvRewards mark the screen's data as loaded; every test begins here.
        assertTrue(TestHost.waitFor { adventure.findViewById<RecyclerView>(R.id.rvRewards).adapter!!.itemCount == 2 })
        return adventure
    }

    /**
     * The tests treat a visible role picker as "no adventure in progress" and a hidden one as
     * running.
     */
    private fun waiting(adventure: AdventureActivity) = adventure.findViewById<View>(R.id.rvRoles).visibility == View.VISIBLE

    /**
     * Reads totalCoin from the data object of the content/coin/balance answer, so the claim checks
     * compare balances before and after.
     */
    private fun coins() = MineAreaViews.ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong

    /** Picks 顾言 in the partner dialog and starts; the unlock dialog's video is watched if it asks. */
    private fun start(adventure: AdventureActivity) {
        val roles = adventure.findViewById<RecyclerView>(R.id.rvRoles)
        // Before a pick the list holds a single cell, the add cell, and clicking it opens the
        // partner dialog.
        assertTrue(TestHost.waitFor { roles.childCount == 1 })
        roles.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AdventrueAddRoleDialog
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(TestHost.waitFor { MineAreaViews.withText(list, "顾言") != null })
        var row: View = MineAreaViews.withText(list, "顾言")!!
        // The matching text may sit deep in the row, so the loop climbs parents until it reaches
        // the list's direct child, the row to click.
        while (row.parent !== list) row = row.parent as View
        row.performClick()
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(2, roles.adapter!!.itemCount) // 顾言 and the add cell
        TestHost.beforeAd()
        adventure.findViewById<View>(R.id.btnStartAdventure).performClick()
        assertTrue(TestHost.unlockUntil { !waiting(adventure) })
    }

    /** Taps the reached stage; the claim dialog's left button takes it, the right one doubles it. */
    private fun claimDialog(adventure: AdventureActivity): GlobalTipDialog {
        val rewards = adventure.findViewById<RecyclerView>(R.id.rvRewards)
        assertTrue(TestHost.waitFor { rewards.childCount > 0 })
        rewards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return ShadowDialog.getLatestDialog() as GlobalTipDialog
    }

    @Test
    fun a_rulesShowTheServersDescription() {
        val adventure = open()
        adventure.findViewById<View>(R.id.rule).performClick()
        var rules: ActivityRuleDialog? = null
        assertTrue(TestHost.waitFor { rules = ShadowDialog.getLatestDialog() as? ActivityRuleDialog; rules?.isShowing == true })
        assertEquals("大冒险规则", rules!!.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("和TA一起去冒险，领取心动币。", rules!!.findViewById<TextView>(R.id.content).text.toString())
    }

    @Test
    fun b_pickingAPartnerAndStartingRunsTheAdventureWithItsCountdown() {
        val adventure = open()
        // An adventure may still be running from an earlier run, so its stage is claimed first to
        // return to the waiting state.
        if (!waiting(adventure)) {
            claimDialog(adventure).findViewById<View>(R.id.leftBtn).performClick()
            assertTrue(TestHost.waitFor { waiting(adventure) })
        }
        assertEquals(View.GONE, adventure.findViewById<View>(R.id.tvCountdown).visibility)
        start(adventure)
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "冒险已开始" })
        assertEquals(View.VISIBLE, adventure.findViewById<View>(R.id.roleHeadImg).visibility)
        // the second stage opens in four hours
        val countdown = adventure.findViewById<TextView>(R.id.tvCountdown)
        assertTrue(TestHost.waitFor { countdown.visibility == View.VISIBLE })
        // The countdown starts at 04:00:00 and a few seconds pass, so it must read 03:5x:xx; on
        // failure the message shows the actual text.
        assertTrue(countdown.text.toString(), Regex("下一轮奖励\n 03:5\\d:\\d\\d").matches(countdown.text))
        assertTrue(TestHost.ask("content/adventure/status", "GET").contains("顾言"))
    }

    @Test
    fun c_claimingTheReachedStageAddsItsCoins() {
        val adventure = open()
        // If no adventure is running, one is started so that a stage exists to claim.
        if (waiting(adventure)) start(adventure)
        val before = coins()
        claimDialog(adventure).findViewById<View>(R.id.leftBtn).performClick()
        assertTrue(TestHost.waitFor { waiting(adventure) })
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "领取成功，获得10心动币" })
        assertEquals(before + 10, coins())
    }

    @Test
    fun d_doubleClaimWatchesTheRewardAdAndDoublesTheCoins() {
        val adventure = open()
        if (waiting(adventure)) start(adventure)
        val before = coins()
        TestHost.beforeAd()
        claimDialog(adventure).findViewById<View>(R.id.rightBtn).performClick()
        // The longer wait covers the reward ad that the doubled claim plays first.
        assertTrue(TestHost.waitFor(15_000) { waiting(adventure) })
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "翻倍领取成功，获得20心动币" })
        assertEquals(before + 20, coins())
    }

    @Test
    fun e_startingWithoutAPartnerIsRefused() {
        val adventure = open()
        // After d's claim the screen is back in its waiting state with no partner chosen, so the
        // start must be refused.
        assertTrue(waiting(adventure))
        adventure.findViewById<View>(R.id.btnStartAdventure).performClick()
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "请先选择冒险伙伴" })
        assertTrue(waiting(adventure))
    }
}
