package com.pelvivio.islettale.wxapi

import androidx.lifecycle.MutableLiveData

/**
 * 微信支付结果通道
 * WXPayEntryActivity 收到支付回调后写入 [result]，调用方观察该 LiveData 获取支付结果。
 */
object WechatPayResultHolder {
    /**
     * Nullable so that reset can clear a previous result; observers should ignore null.
     */
    val result = MutableLiveData<Int?>()

    /** 本次支付请求使用的 AppID，供 WXPayEntryActivity 回调时使用 */
    @Volatile
    var payAppId: String? = null

    /**
     * Sets value directly, so call this on the main thread before a new payment to drop a stale
     * result and AppID.
     */
    fun reset() {
        result.value = null
        payAppId = null
    }
}
