package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VipNewActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun showsPackagesForANonMemberAndBuyingOpensThePayScreen() {
        val activity = TestHost.launch(VipNewActivity::class.java)
        val root = activity.binding.root
        assertTrue(TestHost.texts(root).toString(), TestHost.waitFor { "月度会员" in TestHost.texts(root) && activity.binding.packageListRv.adapter!!.itemCount == 3 })
        assertTrue(activity.binding.userId.text.toString().endsWith("10001"))
        assertEquals("开通", activity.binding.payBtn.text.toString())
        // not a member: no expiry shown
        assertNotEquals(android.view.View.VISIBLE, activity.binding.vipExpireTime.visibility)
        activity.binding.payBtn.performClick()
        val pay = TestHost.nextStarted()!!
        assertEquals(VipPayActivity::class.java.name, pay.component!!.className)
        assertEquals("1", pay.getStringExtra("priceId"))
        assertEquals("月度会员", pay.getStringExtra("title"))
        assertEquals("aiMember", pay.getStringExtra("purchaseSource"))
    }
}
