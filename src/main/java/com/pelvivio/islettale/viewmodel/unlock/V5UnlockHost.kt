package com.pelvivio.islettale.viewmodel.unlock

import androidx.lifecycle.LiveData
import com.pelvivio.islettale.data.exception.ApiException
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockEvent

/**
 * V5 解锁状态托管协议（查询 + 完成 + 异常 + 错误）。
 */
interface V5UnlockHost {
    val unlockQueryResult: LiveData<V5UnlockEvent?>
    val unlockCompleteResult: LiveData<V5UnlockCompleteEvent?>
    val apiException: LiveData<ApiException?>
    val errorState: LiveData<String?>

    fun unlockQuery(
        requestId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?
    )

    fun unlockComplete(
        requestId: String,
        operationId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?,
        methodCode: String,
        optionCode: String,
        groupId: String?
    )
}
