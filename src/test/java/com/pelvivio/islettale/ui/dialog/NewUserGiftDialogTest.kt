/*
 * Follows the new-user gift from the main page to its checkout and through a cancelled payment.
 * The check-in dialog is closed whenever it shows, until the gift dialog appears. The gift's
 * button starts the pay page with the gift's source, price id and title. The pay page is then
 * driven through a lifecycle controller, so it can be cancelled, left and destroyed. Afterwards no
 * purchase is recorded in the app, and the server still offers the gift.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.manage.GiftPayResultHolder
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewUserGiftDialogTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    private fun <T : Dialog> showing(type: Class<T>): T? =
        ShadowDialog.getShownDialogs().lastOrNull { type.isInstance(it) && it.isShowing }?.let { type.cast(it) }

    @Test
    fun theStartupGiftOpensItsCheckoutAndAnUnpaidPurchaseKeepsItOnOffer() {
        TestHost.signIn()
        val app = RuntimeEnvironment.getApplication()
        val main = TestHost.launch(MainActivity::class.java)
        // after the day's check-in dialog comes the new-user gift
        var gift: NewUserGiftDialog? = null
        // Each poll closes a showing check-in dialog, since the gift comes after it, and 25
        // seconds covers both.
        assertTrue(TestHost.waitFor(25_000) {
            showing(CheckInDialog::class.java)?.findViewById<View>(R.id.btn_close)?.performClick()
            gift = showing(NewUserGiftDialog::class.java)
            gift != null
        })
        assertEquals("赠送100心动币", gift!!.findViewById<TextView>(R.id.tv_right_coin_title).text.toString())
        // The shown flag is already set while the gift is on screen, before any purchase.
        assertTrue(SpUtil.getBoolean(main, "key_new_user_gift_shown", false))
        gift!!.findViewById<View>(R.id.button).performClick()
        assertFalse(gift!!.isShowing)
        var pay: Intent? = null
        // Started intents are taken until the pay page is found, which skips any intent started
        // before it.
        assertTrue(TestHost.waitFor { pay = TestHost.nextStarted(); pay?.component?.className == VipPayActivity::class.java.name })
        assertEquals("giftNewUser", pay!!.getStringExtra("purchaseSource"))
        assertEquals("31", pay!!.getStringExtra("priceId"))
        assertEquals("新人礼包", pay!!.getStringExtra("title"))

        // the checkout: the Alipay stand-in cancels and the user leaves; the system then destroys the page
        TestHost.device()
        // A controller is used instead of launch so that pause, stop and destroy can be run after
        // the back tap.
        val controller = Robolectric.buildActivity(VipPayActivity::class.java, pay).setup()
        val checkout = controller.get()
        assertTrue(TestHost.waitFor { "支付宝" in TestHost.texts(checkout.binding.payListRv) })
        checkout.binding.payBtn.performClick()
        assertTrue(TestHost.waitFor(5_000) { TestHost.toast() == "支付已取消" })
        checkout.binding.back.performClick()
        assertTrue(TestHost.waitFor { checkout.isFinishing })
        controller.pause().stop().destroy()
        TestHost.settle(300)
        // After the destroy, the shared gift result holds false and nothing of a purchase follows:
        // no purchased flag, no unlock toast and no chat page.
        assertEquals(false, GiftPayResultHolder.result.value)
        assertFalse(SpUtil.getBoolean(app, "key_new_user_gift_purchased", false))
        assertNotEquals("新人首购权益已解锁", TestHost.toast())
        assertNotEquals(MainChatActivity::class.java.name, TestHost.nextStarted()?.component?.className)
        val status = ask("content/member/gift-new-user/purchase-status").getAsJsonObject("data")
        assertTrue(status.get("purchasable").asBoolean)
        assertEquals(0, status.get("purchasedCount").asInt)
    }
}
