/*
 * Checks NativePayLauncher's two pay paths under Robolectric. payWechat must return false on a
 * device without WeChat and for orders it turns away. payDouyin must start, publish its outcome to
 * DouyinPayResultHolder and end as cancelled. The second test feeds activity results straight to
 * handleDouyinPayResult and checks the code each one maps to.
 */
package com.pelvivio.islettale.wxapi

import android.app.Activity
import android.content.Intent
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativePayLauncherTest {

    @Test
    fun payStaysClosedWithoutWechatOrDouyinPayment() {
        val app = RuntimeEnvironment.getApplication()
        // A complete order with every field set, so the first false below comes from the device
        // and not from the order's shape.
        val order = """{"appid":"wx0000000000000001","partnerid":"p1","prepayid":"pre1","noncestr":"n",""" +
            """"timestamp":"1700000000","package":"Sign=WXPay","sign":"s1"}"""
        // No WeChat app on the device: the request is not sent.
        assertFalse(NativePayLauncher.payWechat(app, order))
        // Incomplete or placeholder orders are refused before WeChat is asked.
        assertFalse(NativePayLauncher.payWechat(app, """{"appid":"wx0000000000000001","sign":"s1"}"""))
        // The same order with only the appid swapped, so this rejection turns on the appid alone.
        assertFalse(NativePayLauncher.payWechat(app, order.replace("wx0000000000000001", "wx8888888888888888")))
        assertFalse(NativePayLauncher.payWechat(app, ""))

        // Douyin's pay ends unpaid: the user cancelled.
        DouyinPayResultHolder.reset()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(NativePayLauncher.payDouyin(activity, """{"order":"o1"}"""))
        // The outcome arrives later, so the holder is polled until it is non-null instead of being
        // read at once.
        assertTrue(TestHost.waitFor(2_000) { DouyinPayResultHolder.result.value != null })
        assertEquals(-2, DouyinPayResultHolder.result.value)
        assertFalse(NativePayLauncher.isDouyinAvailable(app))
    }

    @Test
    fun douyinActivityResultsMapToSuccessFailureOrCancel() {
        val code = NativePayLauncher.REQUEST_CODE_DOUYIN_PAY
        // Under RESULT_OK the pay_result extra decides the code: 1 maps to 0 and 2 maps to -1.
        assertEquals(0, NativePayLauncher.handleDouyinPayResult(code, Activity.RESULT_OK, Intent().putExtra("pay_result", 1)))
        assertEquals(-1, NativePayLauncher.handleDouyinPayResult(code, Activity.RESULT_OK, Intent().putExtra("pay_result", 2)))
        assertEquals(-2, NativePayLauncher.handleDouyinPayResult(code, Activity.RESULT_OK, Intent().putExtra("result", "CANCEL")))
        // A missing intent reads as failure under RESULT_OK but as cancel under RESULT_CANCELED.
        assertEquals(-1, NativePayLauncher.handleDouyinPayResult(code, Activity.RESULT_OK, null))
        assertEquals(-2, NativePayLauncher.handleDouyinPayResult(code, Activity.RESULT_CANCELED, null))
        // Any other request code gives null whatever the result code is.
        assertNull(NativePayLauncher.handleDouyinPayResult(1, Activity.RESULT_OK, null))
    }
}
