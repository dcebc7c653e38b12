/*
 * Receives WeChat's payment response and copies its errCode into WechatPayResultHolder.result.
 * onCreate builds an IWXAPI with the AppID chosen by resolveAppId and passes the launching intent
 * to handleIntent, which calls back into onReq or onResp. onNewIntent repeats this for a reused
 * instance. onResp always finishes the activity.
 */
package com.pelvivio.islettale.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelvivio.islettale.common.utils.LogUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付结果回调基类
 * 负责 handleIntent 及 onResp 回调，并将结果写入 [WechatPayResultHolder]。
 */
abstract class WXPayEntryBaseActivity : AppCompatActivity(), IWXAPIEventHandler {

    /**
     * Assigned in onCreate. onNewIntent relies on it, since that callback only comes after
     * creation.
     */
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, resolveAppId())
        api.handleIntent(intent, this)
    }

    /**
     * 优先使用本次发起支付时记录的 AppID，以保证 resp 回调类型一致。
     */
    private fun resolveAppId(): String {
        // payWechat sets this value before sending. It is null after WechatPayResultHolder.reset()
        // or in a new process.
        val payAppId = WechatPayResultHolder.payAppId
        return when {
            // isConfigured returned true, so payAppId is non-null here.
            WXPayConfig.isConfigured(payAppId) -> payAppId!!
            else -> {
                // Fallback order: the recorded ID if valid, then the local resource if valid, then
                // the recorded ID if merely non-blank, and finally the local resource even if
                // invalid. Example: payAppId "abc" with the placeholder resource returns "abc".
                val fallback = WXPayConfig.getAppId(this)
                if (!WXPayConfig.isConfigured(fallback)) {
                    LogUtil.e(TAG, "resolveAppId: 无有效 AppID，resp 可能无法正确回调")
                    // 本地也无效时，退回使用非空的支付 AppID
                    if (!payAppId.isNullOrBlank()) {
                        return payAppId
                    }
                }
                fallback
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() pointing at the newest response intent.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        LogUtil.d(TAG, "onReq: ${req.type}")
    }

    override fun onResp(resp: BaseResp) {
        LogUtil.d(TAG, "onResp: type=${resp.type}, errCode=${resp.errCode}, errStr=${resp.errStr}")
        // 5 为微信支付类型的回调
        if (resp.type == 5) {
            // setValue needs the main thread, which holds because handleIntent runs from onCreate
            // or onNewIntent. Responses of any other type are ignored.
            WechatPayResultHolder.result.value = resp.errCode
        }
        finish()
    }

    companion object {
        private const val TAG = "WXPayEntry"
    }
}
