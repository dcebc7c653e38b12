package com.pelvivio.islettale.wxapi

import androidx.lifecycle.MutableLiveData

/**
 * Holds the Douyin pay result posted by [DYPayEntryBaseActivity].
 */
object DouyinPayResultHolder {

    /**
     * Pay callback error code.
     *
     *   0   → 支付成功
     *  -1   → 支付失败
     *  -2   → 支付取消
     */
    val result = MutableLiveData<Int?>()

    /** 清除上一次结果 */
    fun reset() {
        result.value = null
    }
}
