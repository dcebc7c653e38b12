package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The seed plan's claim: a note that passed review is claimed from the upload button. */
@RunWith(RobolectricTestRunner::class)
class PostActivityClaimTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    private fun coins(): Long = Regex("\"totalCoin\":(\\d+)").find(TestHost.ask("content/coin/balance"))!!.groupValues[1].toLong()

    @Test
    fun aReviewedNoteIsClaimedOnceAndTheDayIsThenDone() {
        TestHost.signIn()
        // The publish page has sent today's note; the stand-in's review passes it at once.
        TestHost.ask("activity/seed/submission")
        val coins = coins()
        val page = TestHost.launch(PostActivity::class.java)
        assertTrue(TestHost.waitFor { page.binding.btnUpload.text.toString() == "待领取" })
        assertTrue(page.binding.btnUpload.isEnabled)
        assertEquals("0", page.binding.tvNoteCount.text.toString())

        page.binding.btnUpload.performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "奖励已到账！快来继续分享原创笔记，丰厚好礼持续解锁" })
        assertTrue(TestHost.waitFor { page.binding.btnUpload.text.toString() == "已领取" })
        assertEquals("1", page.binding.tvNoteCount.text.toString())
        assertEquals("100", page.binding.tvCoinCount.text.toString())
        assertEquals(coins + 100, coins())

        // Claimed: the button stays enabled only to say that today's limit is reached.
        page.binding.btnUpload.performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "今日已达提交上限" })
        assertEquals(null, TestHost.nextStarted())
    }
}
