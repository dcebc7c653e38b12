/*
 * Gson model of a user persona bound to one AI role, with its description, preference and applied
 * flag.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * 角色面具 —— 绑定到具体 AI 角色的用户人设，applied 为 1 表示已应用。
 */
data class ChatPersonaMaskData(
    @SerializedName("aiRoleId") val aiRoleId: Long = 0,
    @SerializedName("description") val description: String? = null,
    @SerializedName("preference") val preference: String? = null,
    @SerializedName("applied") val applied: Int = 0
) {
    /**
     * Only exactly 1 counts as applied; any other number reads false.
     */
    val isApplied: Boolean get() = applied == 1
}
