package com.pelvivio.islettale.viewmodel.unlock

import androidx.lifecycle.LiveData

/**
 * V5 解锁 + 朋友圈邀请状态托管协议。
 *
 * 在 [V5UnlockHost] 基础上追加朋友圈特有的 `inviteMoment` 调用与结果字段。
 */
interface MomentInviteHost : V5UnlockHost {
    val inviteMomentResult: LiveData<Boolean?>
    fun inviteMoment(
        aiId: Long,
        operationId: String,
        resourceId: String,
        unlockGroupId: String? = null
    )
}
