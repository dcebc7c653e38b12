package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.role.UnlockData

/**
 * 自定义角色创建权限数据对象
 *
 * @param needUnlock 是否需要解锁
 * @param unlockStatus 解锁状态信息
 */
data class CustomCreatePermissionData(
    @SerializedName("needUnlock")
    val needUnlock: Boolean = false,
    
    @SerializedName("unlockStatus")
    val unlockStatus: UnlockData? = null
)
