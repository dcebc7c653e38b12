/*
 * Parses two flags, unlocked and created, plus myCustomSceneId and myCustomRoomId from JSON.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Missing keys default to false for the flags and zero for the ids.
 */
data class MultiSceneCreatePermissionData(
    /** 对应接口字段 unlocked */
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    /** 对应接口字段 created */
    @SerializedName("created")
    val created: Boolean = false,
    @SerializedName("myCustomSceneId")
    val myCustomSceneId: Int = 0,
    @SerializedName("myCustomRoomId")
    val myCustomRoomId: Int = 0
)
