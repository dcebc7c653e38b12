package com.pelvivio.islettale.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.dialog.InviteDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Reads the first item of the clipboard's primary clip; the !! fails the test if nothing has
     * been copied yet.
     */
    private fun clip(a: InviteActivity) =
        (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    private fun panel() = ask("content/invite/sharePanel", "GET").getAsJsonObject("data")

    private fun stats() = ask("content/invite/activity", "GET").getAsJsonObject("data")

    /**
     * The account's total coins, asked for with the default POST and an empty JSON body.
     */
    private fun balance() = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong

    @Test
    fun codeAndStatsShowAndTheShareCardCopiesTheLink() {
        // Sign-in and configuration state must exist before InviteActivity loads anything.
        TestHost.signIn()
        val a = TestHost.launch(InviteActivity::class.java)
        val code = panel().get("inviteCode").asString
        assertTrue(TestHost.waitFor { a.binding.inviteCode.text.toString() == "邀请码：$code" })
        assertTrue(TestHost.waitFor { a.binding.rvReward.childCount == 2 })
        assertEquals("1", a.binding.inviteCount.text.toString())
        assertEquals(stats().get("earnedCoin").asString, a.binding.coinCount.text.toString())
        assertEquals("邀请好友下载并登录即可获得奖励。", a.binding.ruleContent.text.toString())

        a.binding.copyInviteCode.performClick()
        assertEquals(code, clip(a))

        a.binding.shareBtn.performClick()
        // getShownDialogs also keeps dialogs shown earlier, so the last InviteDialog still showing
        // is taken.
        val share = ShadowDialog.getShownDialogs().filterIsInstance<InviteDialog>().last { it.isShowing }
        assertEquals("邀请码：$code", share.findViewById<TextView>(R.id.inviteCode).text.toString())
        // The QR code counts as drawn only once the image view holds a bitmap drawable.
        assertTrue(share.findViewById<ImageView>(R.id.qrCode).drawable is BitmapDrawable)
        share.findViewById<View>(R.id.btnCopy).performClick()
        // The card's copy button puts the landing URL on the clipboard, not the code copied at
        // 567.
        assertEquals(panel().get("landingUrl").asString, clip(a))
    }

    @Test
    fun lockedTiersAndWeChatShareStayClosed() {
        TestHost.signIn()
        val a = TestHost.launch(InviteActivity::class.java)
        assertTrue(TestHost.waitFor { a.binding.rvReward.childCount == 2 })
        // one friend has joined: the three-friend tier takes no tap
        assertFalse(a.binding.rvReward.getChildAt(1).findViewById<View>(R.id.claimBtn).hasOnClickListeners())
        // no WeChat on the device: the share says so and sends nothing
        assertTrue(TestHost.waitFor { a.binding.inviteCode.text.length > 4 })
        a.binding.shareBtn.performClick()
        val share = ShadowDialog.getShownDialogs().filterIsInstance<InviteDialog>().last { it.isShowing }
        share.findViewById<View>(R.id.btnWeiXin).performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "未安装微信或不支持该操作" })
        // The failed WeChat share leaves the dialog open.
        assertTrue(share.isShowing)
    }

    @Test
    fun theReachedTierIsClaimedForItsCoins() {
        TestHost.signIn()
        val a = TestHost.launch(InviteActivity::class.java)
        val rv = a.binding.rvReward
        assertTrue(TestHost.waitFor { rv.childCount == 2 })
        val before = balance()
        // the one-friend tier
        rv.getChildAt(0).findViewById<View>(R.id.claimBtn).performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "领取成功，获得100心动币" })
        assertTrue(TestHost.waitFor { a.binding.coinCount.text.toString() == "100" })
        // A claimed tier's button loses its click listener, so it takes no second tap.
        assertFalse(rv.getChildAt(0).findViewById<View>(R.id.claimBtn).hasOnClickListeners())
        assertEquals("CLAIMED", stats().getAsJsonArray("tiers")[0].asJsonObject.get("status").asString)
        assertEquals(before + 100, balance())
    }
}
