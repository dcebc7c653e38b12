/*
 * Shares one nullable LiveData holding the gift payment outcome, and reset clears it to null.
 */
package com.pelvivio.islettale.manage

import androidx.lifecycle.MutableLiveData

/**
 * 礼物支付结果协调器。
 */
object GiftPayResultHolder {

    /**
     * LiveData 通知礼物支付结果。
     */
    val result = MutableLiveData<Boolean?>()

    fun reset() {
        result.value = null
    }
}
