package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.role.UnlockData

/**
 * 换装相关的数据
 * @param dressBgUrl 背景图片url
 * @param description 描述
 */
data class DressChangeData(
    @SerializedName(value = "unlockStatus")
    val unlockStatus: UnlockData? = null,
    @SerializedName(value = "dressBgUrl")
    val dressBgUrl: String? = null,
    @SerializedName(value = "description")
    val description: String? = null,
)
