package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * 任务二/任务三的平台链接集合。
 */
data class TaskPlatformLinks(
    @SerializedName("task2")
    val task2: PlatformLinkPair? = null,
    @SerializedName("task3")
    val task3: PlatformLinkPair? = null
)
