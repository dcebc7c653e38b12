/*
 * Drives WXPayEntryActivity under Robolectric with intents shaped like the ones WeChat sends. Each
 * test resets WechatPayResultHolder, then builds the activity with a pay or sign-in response. It
 * then checks the holder and whether the screen finishes. A PayResp whose checksum matches its
 * message content reaches the holder, and later intents to an open screen are read too.
 */
package com.pelvivio.islettale.wxapi

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.a.a as WechatChecksum
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** WeChat's answer reaches the app through the real WeChat SDK's handleIntent, as WeChat sends it. */
@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    /**
     * Serialises resp into the intent's extras and adds the message fields that handleIntent
     * checks. Unless a checksum is passed in, it is computed by the SDK's own routine from the
     * same content, sdkVersion and package, so the message passes that check.
     */
    private fun fromWechat(resp: BaseResp, checksum: ByteArray? = null): Intent {
        val extras = Bundle()
        resp.toBundle(extras)
        val content = "weixin://pay/answer"
        val sdkVersion = 0x28000000
        val wechat = "com.tencent.mm"
        return Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", wechat)
            .putExtra("_mmessage_checksum", checksum ?: WechatChecksum.a(content, sdkVersion, wechat))
    }

    @Test
    fun aCancelledPayReachesTheResultAndTheScreenCloses() {
        WechatPayResultHolder.reset()
        // setup drives the activity through create, start and resume, so the intent has been
        // handled before the asserts run.
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java,
            fromWechat(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL; prepayId = "pre1" })).setup()
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, WechatPayResultHolder.result.value)
        // isFinishing shows that the activity called finish after handling the answer.
        assertTrue(entry.get().isFinishing)
    }

    @Test
    fun onlyPayAnswersFromWechatSetTheResult() {
        WechatPayResultHolder.reset()
        // A sign-in answer closes the screen and leaves the pay result alone.
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java,
            fromWechat(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })).setup()
        assertTrue(entry.get().isFinishing)
        assertNull(WechatPayResultHolder.result.value)
        // A message that fails the SDK's checksum is not WeChat's: no result.
        val open = Robolectric.buildActivity(WXPayEntryActivity::class.java,
            fromWechat(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK }, ByteArray(16))).setup()
        // Still null, because the checksum does not match the content.
        assertNull(WechatPayResultHolder.result.value)
        // WeChat's next answer arrives at the open screen (single top) and is read.
        open.newIntent(fromWechat(PayResp().apply { errCode = BaseResp.ErrCode.ERR_COMM }))
        // ERR_COMM now being stored shows that onNewIntent hands the new intent to the SDK again.
        assertEquals(BaseResp.ErrCode.ERR_COMM, WechatPayResultHolder.result.value)
    }
}
