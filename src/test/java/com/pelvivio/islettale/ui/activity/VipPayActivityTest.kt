package com.pelvivio.islettale.ui.activity

import android.content.Intent
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VipPayActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun payingBySdkStaysUnpaidAndBackLeaves() {
        // as VipNewActivity.startPay opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), VipPayActivity::class.java)
            .putExtra("priceId", "1").putExtra("price", "25").putExtra("title", "月度会员")
            .putExtra("purchaseSource", "aiMember").putExtra("jointTargetUserId", "")
        val activity = TestHost.launch(VipPayActivity::class.java, intent)
        assertEquals("月度会员", activity.binding.titleTv.text.toString())
        assertTrue(TestHost.waitFor { "支付宝" in TestHost.texts(activity.binding.payListRv) })
        val ordersBefore = ask("v5/my/member-orders/page").getAsJsonObject("data").getAsJsonArray("records").size()
        activity.binding.payBtn.performClick()
        // the Alipay stand-in answers cancelled: the order stays unpaid and the user no member
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "支付已取消" })
        val orders = ask("v5/my/member-orders/page").getAsJsonObject("data").getAsJsonArray("records")
        assertEquals(ordersBefore + 1, orders.size())
        assertEquals(0, orders[0].asJsonObject.get("status").asInt)
        assertFalse(ask("v5/my/profile", "GET").getAsJsonObject("data").get("member").asBoolean)
        assertFalse(activity.isFinishing)
        // back asks for a retention offer; the stand-in has none, so the page closes
        activity.binding.back.performClick()
        assertTrue(TestHost.waitFor { activity.isFinishing })
    }
}
