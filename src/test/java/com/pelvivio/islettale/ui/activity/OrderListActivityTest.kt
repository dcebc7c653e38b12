package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderListActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun listsTheMembersOrdersUnpaid() {
        // an order placed and never paid
        val order = """{"requestId":"r1","memberPackageId":1,"entranceCode":"ALIPAY_APP","channel":0,"subject":"月度会员",""" +
            """"purchaseSource":"aiMember"}"""
        val orderNo = ask("v5/orders/create", body = order).getAsJsonObject("data").get("orderNo").asString
        val activity = TestHost.launch(OrderListActivity::class.java)
        val root = activity.binding.root
        assertTrue(TestHost.waitFor { "订单号：$orderNo" in TestHost.texts(root) })
        assertTrue("待支付" in TestHost.texts(root))
        assertTrue("-25.00元" in TestHost.texts(root))
    }
}
