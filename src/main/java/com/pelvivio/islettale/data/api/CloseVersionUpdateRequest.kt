package com.pelvivio.islettale.data.api

//忽略更新
data class CloseVersionUpdateRequest(
    val tksyVersionUpdateSubChannelId: String,
    val userId: String,
)
