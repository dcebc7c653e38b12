/*
 * Starts WeChat or Douyin payment from a backend payInfo JSON string and reports each outcome as 0
 * for success, -1 for failure or -2 for cancel. For WeChat, payWechat parses the JSON, picks an
 * AppID, and stores it in WechatPayResultHolder.payAppId before sending a PayReq. The result
 * arrives later through WXPayEntryBaseActivity. For Douyin, the SDK callback in payDouyin and the
 * onActivityResult path in handleDouyinPayResult both map their codes and post them to
 * DouyinPayResultHolder.result. A true return from either pay method only means the request was
 * handed off.
 */
package com.pelvivio.islettale.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pelvivio.islettale.common.utils.LogUtil
import com.ss.android.dypay.api.DyPay
import com.ss.android.dypay.api.IDyPayResultCallback
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * 原生支付启动器 - 微信直连 & 抖音支付
 *
 * 微信：使用微信 SDK 原生支付，支付结果通过 [WXPayEntryActivity] → [WechatPayResultHolder] 反馈
 * 抖音：使用抖音支付 SDK，支付结果通过回调或 onActivityResult → [DouyinPayResultHolder] 反馈
 */
object NativePayLauncher {

    private const val TAG = "NativePayLauncher"

    /**
     * 抖音支付请求码，对应 [handleDouyinPayResult] 的 requestCode
     */
    const val REQUEST_CODE_DOUYIN_PAY = 10086

    /**
     * 唤起微信原生支付
     *
     * @param context Activity 上下文
     * @param payInfo 后端返回的 payInfo JSON 字符串
     *   格式示例：{"appId":"wx xxx","partnerId":"xxx","prepayId":"xxx","packageValue":"Sign=WXPay","nonceStr":"xxx","timeStamp":"xxx","sign":"xxx"}
     * @return 是否成功发起支付（拉起微信 SDK），支付结果异步回调
     */
    fun payWechat(context: Context, payInfo: String?): Boolean {
        // Null or blank payInfo returns false before anything is recorded or posted, so no result
        // will ever arrive for this attempt.
        if (payInfo.isNullOrBlank()) {
            LogUtil.e(TAG, "payWechat: payInfo 为空")
            return false
        }
        // Malformed JSON makes the JSONObject constructor throw, and any SDK exception is also
        // caught, so both become a plain false.
        return try {
            val json = JSONObject(payInfo)
            // 优先使用后端下发的 appid；无效时使用本地 WXPayConfig 兜底
            val appIdFromPayInfo = json.optStringAny("appId", "appid")
            // The AppID is taken from the backend first and from the local string resource second.
            // Each must start with "wx", be longer than 2 characters and not be the placeholder.
            // Example: payInfo has no appId (yielding "") and the resource is the placeholder, so
            // the result is null and the method returns false.
            val appId = when {
                WXPayConfig.isConfigured(appIdFromPayInfo) -> appIdFromPayInfo
                WXPayConfig.isConfigured(WXPayConfig.getAppId(context)) -> WXPayConfig.getAppId(context)
                else -> null
            }
            if (appId == null) {
                LogUtil.e(TAG, "payWechat: 未拿到有效的 AppID（后端未下发且 wechat_app_id 为占位值）")
                return false
            }
            // Missing keys become "" rather than null, because optStringAny never returns null.
            val req = PayReq().apply {
                this.appId = appId
                partnerId = json.optStringAny("partnerId", "partnerid")
                prepayId = json.optStringAny("prepayId", "prepayid")
                nonceStr = json.optStringAny("nonceStr", "noncestr")
                timeStamp = json.optStringAny("timeStamp", "timestamp")
                packageValue = json.optStringAny("packageValue", "package")
                sign = json.optStringAny("sign")
                signType = json.optStringAny("signType", "signtype")
            }
            // Only prepayId and sign are checked. The other empty fields are still sent as "".
            if (req.prepayId.isNullOrBlank() || req.sign.isNullOrBlank()) {
                LogUtil.e(TAG, "payWechat: 支付参数不完整 prepayId=${req.prepayId}")
                return false
            }

            // 记录本次支付使用的 AppID，供 WXPayEntryActivity resp 回调时注册使用
            WechatPayResultHolder.payAppId = appId

            // 发起微信支付
            val api = WXAPIFactory.createWXAPI(context, appId)
            // The AppID must already be in WechatPayResultHolder at this point, because
            // WXPayEntryBaseActivity reads it in onCreate. The registerApp result is only logged;
            // a false value does not stop sendReq.
            val reg = api.registerApp(appId)
            LogUtil.d(TAG, "payWechat: registerApp=$reg, appId=$appId")
            // True means WeChat accepted the request, not that the payment succeeded.
            val sent = api.sendReq(req)
            sent
        } catch (e: Exception) {
            LogUtil.e(TAG, "payWechat 异常: ${e.message}", e)
            false
        }
    }

    /**
     * 唤起抖音支付
     *
     * @param activity 用于发起支付并展示提示的 Activity
     * @param payInfo   后端返回的 payInfo JSON 字符串
     * @return 是否成功发起支付。支付结果通过 [DouyinPayResultHolder] 异步返回
     */
    fun payDouyin(activity: Activity, payInfo: String?): Boolean {
        if (payInfo.isNullOrBlank()) {
            LogUtil.e(TAG, "payDouyin: payInfo 为空")
            return false
        }
        return try {
            // payInfo is passed to the SDK unparsed.
            val dyPay = DyPay(activity)
            dyPay.pay(payInfo, object : IDyPayResultCallback {
                override fun onResult(map: Map<String, String>) {
                    val resultCode = map["resultCode"]
                    val errorMsg = map["errorMsg"]
                    LogUtil.d(TAG, "payDouyin onResult: resultCode=$resultCode, errorMsg=$errorMsg, map=$map")
                    // Mapping: "0" gives 0; "1" and "103" give -2; "100" gives -1 with an upgrade
                    // toast. Anything else, including a missing resultCode, gives -1, and a toast
                    // is shown only when errorMsg is non-blank. Example: {resultCode="1"} gives -2
                    // with no toast.
                    val errCode = when (resultCode) {
                        "0" -> 0           // 支付成功
                        "1" -> -2         // 支付取消
                        "100" -> {        // 版本过低
                            showDouyinTip(activity, "抖音版本过低，请升级抖音后重试")
                            -1
                        }
                        "103" -> -2       // 取消
                        else -> {
                            if (!errorMsg.isNullOrBlank()) showDouyinTip(activity, "抖音支付失败：$errorMsg")
                            -1
                        }
                    }
                    // postValue can be called from any thread. If several values are posted before
                    // the main thread runs, observers see only the last one.
                    DouyinPayResultHolder.result.postValue(errCode)
                }
            })
            LogUtil.d(TAG, "payDouyin: 已发起抖音支付跳转")
            // This only means pay() returned without throwing.
            true
        } catch (e: Exception) {
            LogUtil.e(TAG, "payDouyin 异常: ${e.message}", e)
            false
        }
    }

    /**
     * Toasts must be shown on the main thread. runOnUiThread runs the block at once when already
     * on that thread.
     */
    private fun showDouyinTip(activity: Activity, text: String) {
        activity.runOnUiThread {
            android.widget.Toast.makeText(activity, text, android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 抖音是否可用（已安装抖音客户端）
     */
    fun isDouyinAvailable(context: Context): Boolean {
        return try {
            // getPackageInfo throws when the package is absent, and the catch turns that into
            // false.
            context.packageManager.getPackageInfo("com.ss.android.ugc.aweme", 0) != null
        } catch (e: Exception) {
            LogUtil.d(TAG, "isDouyinAvailable: 抖音未安装")
            false
        }
    }

    /**
     * 处理抖音支付结果回调
     *
     * 在发起支付的 Activity 的 onActivityResult 中调用
     * @return 归一化后的错误码（0 成功，-1 失败，-2 取消）；非抖音 requestCode 时返回 null
     */
    fun handleDouyinPayResult(requestCode: Int, resultCode: Int, data: Intent?): Int? {
        // Returning null lets the caller pass other request codes on to its own handling.
        if (requestCode != REQUEST_CODE_DOUYIN_PAY) {
            return null
        }
        // -1 is RESULT_OK and 0 is RESULT_CANCELED. Any other code counts as a failure.
        val errCode = when (resultCode) {
            -1 -> { // Activity.RESULT_OK
                // When data is null, payResult is null and the else branch yields -1. When data
                // lacks "pay_result", the default -99 also leads to the else branch.
                val payResult = data?.getIntExtra("pay_result", -99)
                    ?: data?.getIntExtra("errCode", -99)
                when (payResult) {
                    // Two numbering schemes are accepted. Example: pay_result=3 gives -2, and
                    // pay_result=1 gives 0.
                    0, 1 -> 0   // 成功
                    -1, 2 -> -1 // 失败
                    -2, 3 -> -2 // 取消
                    else -> {
                        val result = data?.getStringExtra("result")
                        // The comparison ignores case, so "Success" matches. A missing or unknown
                        // "result" gives -1.
                        when {
                            "success".equals(result, true) || "SUCCESS".equals(result, true) -> 0
                            "cancel".equals(result, true) || "CANCEL".equals(result, true) -> -2
                            else -> -1
                        }
                    }
                }
            }
            0 -> -2 // Activity.RESULT_CANCELED
            else -> -1
        }
        LogUtil.d(TAG, "handleDouyinPayResult: errCode=$errCode")
        // The code is both posted and returned, so callers can use either one.
        DouyinPayResultHolder.result.postValue(errCode)
        return errCode
    }

    /**
     * Returns the first non-blank value in key order, or "" when none is found. optString turns
     * non-string values into text, so a numeric timeStamp such as 123 comes back as "123".
     */
    private fun JSONObject.optStringAny(vararg keys: String): String {
        for (k in keys) {
            val v = optString(k)
            if (v.isNotBlank()) return v
        }
        return ""
    }
}
