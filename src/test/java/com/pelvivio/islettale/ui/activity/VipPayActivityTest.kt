/*
 * Tests the payment screen opened with the same extras VipNewActivity passes, covering each
 * payment method it lists and the way out of the screen. After most attempts the server is asked
 * for the newest member order, taken as the first record of the order page, and for the profile's
 * member flag, so the cases confirm that an order with status 0 was made and membership was not
 * granted. openPay waits for four methods, choose scrolls to a method by its display name and taps
 * it, and showing returns the last dialog of a given type that is still showing. Leaving goes
 * through a retention dialog and then a confirm dialog, unless an order was already placed in this
 * checkout or the package is invalid.
 */
package com.pelvivio.islettale.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.dialog.ConfirmLeaveDialog
import com.pelvivio.islettale.ui.dialog.PayQrCodeDialog
import com.pelvivio.islettale.ui.dialog.RetentionDialog
import com.pelvivio.islettale.ui.dialog.TipDialog
import com.pelvivio.islettale.wxapi.WechatPayResultHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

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
        // Counting orders beforehand proves that the tap created exactly one new order.
        val ordersBefore = ask("v5/my/member-orders/page").getAsJsonObject("data").getAsJsonArray("records").size()
        activity.binding.payBtn.performClick()
        // the Alipay stand-in answers cancelled: the order stays unpaid and the user no member
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "支付已取消" })
        val orders = ask("v5/my/member-orders/page").getAsJsonObject("data").getAsJsonArray("records")
        assertEquals(ordersBefore + 1, orders.size())
        // Status 0 is the unpaid state; the amount of 25.0 matches the price extra, compared with
        // zero tolerance.
        assertEquals(0, orders[0].asJsonObject.get("status").asInt)
        assertEquals("月度会员", orders[0].asJsonObject.get("packageName").asString)
        assertEquals(25.0, orders[0].asJsonObject.get("amount").asDouble, 0.0)
        assertFalse(ask("v5/my/profile", "GET").getAsJsonObject("data").get("member").asBoolean)
        assertFalse(activity.isFinishing)
        // back asks for a retention offer; the stand-in has none, so the page closes
        activity.binding.back.performClick()
        // The page finishes only after the retention query answers, hence the wait.
        assertTrue(TestHost.waitFor { activity.isFinishing })
    }

    /** The pay screen as VipNewActivity.startPay opens it, once its payment methods are listed. */
    private fun openPay(priceId: String = "1"): VipPayActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VipPayActivity::class.java)
            .putExtra("priceId", priceId).putExtra("price", "25").putExtra("title", "月度会员")
            .putExtra("purchaseSource", "aiMember").putExtra("jointTargetUserId", "")
        val activity = TestHost.launch(VipPayActivity::class.java, intent)
        // Four methods must be listed before choose can look one up by name.
        assertTrue(TestHost.waitFor { activity.binding.payListRv.adapter!!.itemCount == 4 })
        return activity
    }

    /** Scrolls the methods to [method] and taps its row. */
    private fun choose(activity: VipPayActivity, method: String) {
        val rv = activity.binding.payListRv
        // indexOfFirst gives -1 for an unknown name, and then no holder is found and the wait
        // below fails.
        val index = activity.payAdapter!!.dataBean!!.indexOfFirst { it.displayName() == method }
        rv.scrollToPosition(index)
        var row: View? = null
        assertTrue(TestHost.waitFor(3_000) { row = rv.findViewHolderForAdapterPosition(index)?.itemView; row != null })
        // The row found at that index must show the method's name before it is tapped.
        assertTrue(method in TestHost.texts(row))
        row!!.performClick()
    }

    private fun newestOrder() = ask("v5/my/member-orders/page").getAsJsonObject("data").getAsJsonArray("records")[0].asJsonObject

    private fun <T : Dialog> showing(type: Class<T>): T? =
        ShadowDialog.getShownDialogs().lastOrNull { type.isInstance(it) && it.isShowing }?.let { type.cast(it) }

    @Test
    fun weChatAppPayHandsTheSdkItsOrderForThePackagePicked() {
        // The intent still carries price 25 and the monthly title, but priceId 3 yields an order
        // named as the yearly package at 198.0, so the order's name and amount follow priceId.
        val activity = openPay(priceId = "3")
        choose(activity, "微信支付")
        activity.binding.payBtn.performClick()
        // the payload is the JSON that the WeChat SDK takes; with no WeChat app here the SDK sends nothing
        assertTrue(TestHost.waitFor { TestHost.toast() == "微信支付暂不可用，请更换其他支付方式" })
        // payAppId holds the app id taken from the order payload, even though no payment took
        // place.
        assertEquals("wx0000000000000000", WechatPayResultHolder.payAppId)
        val order = newestOrder()
        assertEquals("年度会员", order.get("packageName").asString)
        assertEquals(198.0, order.get("amount").asDouble, 0.0)
        assertEquals(0, order.get("status").asInt)
    }

    @Test
    fun scanToPayShowsTheCodeAndAskingFindsItUnpaid() {
        val activity = openPay()
        choose(activity, "支付宝扫码")
        activity.binding.payBtn.performClick()
        var qr: PayQrCodeDialog? = null
        assertTrue(TestHost.waitFor { qr = showing(PayQrCodeDialog::class.java); qr != null })
        assertEquals("请使用支付宝扫描二维码完成支付", qr!!.findViewById<TextView>(R.id.tvPayTip).text.toString())
        // The amount is shown from the price extra: 25 becomes "￥25".
        assertEquals("￥25", qr!!.findViewById<TextView>(R.id.tvAmount).text.toString())
        assertNotNull(qr!!.findViewById<ImageView>(R.id.ivQrCode).drawable)
        qr!!.findViewById<View>(R.id.btnPaid).performClick()
        // Tapping the paid button queries the order; while it is unpaid, a toast asks the user to
        // finish paying and the code stays on screen.
        assertTrue(TestHost.waitFor { TestHost.toast() == "未检测到支付，请确认已完成支付后再点击" })
        assertEquals(View.VISIBLE, qr!!.findViewById<View>(R.id.layoutQrCode).visibility)
        assertEquals(0, newestOrder().get("status").asInt)
        assertFalse(ask("v5/my/profile", "GET").getAsJsonObject("data").get("member").asBoolean)
        qr!!.findViewById<View>(R.id.btnClose).performClick()
        assertFalse(qr!!.isShowing)
        // Closing the code dialog leaves the pay page open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun h5PayOpensTheCashierPageAndTheQueryOnReturnFindsItUnpaid() {
        val activity = openPay()
        choose(activity, "微信H5支付")
        activity.binding.payBtn.performClick()
        var web: ShadowActivity.IntentForResult? = null
        // H5 pay starts the cashier page for a result, so it is read from
        // nextStartedActivityForResult and not from the plain list of started activities.
        assertTrue(TestHost.waitFor { web = shadowOf(activity).nextStartedActivityForResult; web != null })
        val orderNo = newestOrder().get("orderNo").asString
        assertEquals(WebActivity::class.java.name, web!!.intent.component!!.className)
        // The cashier URL ends with /pay/ followed by the number of the order just created.
        assertTrue(web!!.intent.getStringExtra("url")!!.endsWith("/pay/$orderNo"))
        assertEquals("收银台", web!!.intent.getStringExtra("title"))
        assertTrue(web!!.intent.getBooleanExtra("is_pay", false))
        shadowOf(activity).receiveResult(web!!.intent, Activity.RESULT_OK, null)
        // A RESULT_OK return from the cashier triggers a payment query, and its result is the
        // string "false" while the order is unpaid.
        assertTrue(TestHost.waitFor { activity.viewModel.queryPatmentResult.value == "false" })
        // settle gives a success dialog time to appear before the test checks that none did.
        TestHost.settle(300)
        // unpaid: no success tip, the page stays and reports no purchase
        assertNull(showing(TipDialog::class.java))
        assertFalse(activity.isFinishing)
        // The result stays RESULT_CANCELED, so the caller is told nothing was bought.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun leavingWithoutAnOrderOffersRetentionThenAsksToConfirm() {
        val activity = openPay()
        activity.binding.back.performClick()
        var retention: RetentionDialog? = null
        assertTrue(TestHost.waitFor { retention = showing(RetentionDialog::class.java); retention != null })
        // The retention dialog names the package that was being bought.
        assertTrue("月度会员" in TestHost.texts(retention!!.window!!.decorView))
        assertFalse(activity.isFinishing)
        retention!!.findViewById<View>(R.id.btnClose).performClick()
        var confirm: ConfirmLeaveDialog? = null
        assertTrue(TestHost.waitFor { confirm = showing(ConfirmLeaveDialog::class.java); confirm != null })
        // Closing the offer leads to the confirm dialog, and only its leave button finishes the
        // page.
        confirm!!.findViewById<View>(R.id.btnLeave).performClick()
        assertTrue(TestHost.waitFor { activity.isFinishing })
    }

    @Test
    fun retentionContinuePaysOnceAndAPageWithoutAPackageLeavesAtOnce() {
        var activity = openPay()
        val ordersBefore = ask("v5/my/member-orders/page").getAsJsonObject("data").getAsJsonArray("records").size()
        activity.binding.back.performClick()
        var retention: RetentionDialog? = null
        assertTrue(TestHost.waitFor { retention = showing(RetentionDialog::class.java); retention != null })
        // Continuing from the offer starts a payment through the chosen method, which creates one
        // order.
        retention!!.findViewById<View>(R.id.btnContinue).performClick()
        // the offer pays through the chosen method; the Alipay stand-in cancels
        assertTrue(TestHost.waitFor(5_000) { TestHost.toast() == "支付已取消" })
        assertEquals(ordersBefore + 1, ask("v5/my/member-orders/page").getAsJsonObject("data").getAsJsonArray("records").size())
        // an order placed in this checkout: leaving is not offered again
        activity.binding.back.performClick()
        // Because an order was placed in this checkout, back now finishes without showing the
        // offer again.
        assertTrue(TestHost.waitFor { activity.isFinishing })

        // no valid package: back leaves without asking for an offer
        activity = openPay(priceId = "")
        activity.binding.back.performClick()
        assertTrue(activity.isFinishing)
        assertNull(showing(RetentionDialog::class.java))
    }
}

