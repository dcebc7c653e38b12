package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * 猜酒入口。
 *
 * @param aiId AI 角色 id。
 * @param roleName 角色名称。
 * @param operationId 关联的操作 id。
 * @param resourceId 素材 id。
 * @param punishList 罚酒备选选项列表。
 * @param currentGame 当前进行中的游戏状态，可为 null。
 */
data class GuessWineEntryData(
    @SerializedName("aiId") val aiId: Long = 0L,
    @SerializedName("roleName") val roleName: String? = null,
    @SerializedName("operationId") val operationId: String? = null,
    @SerializedName("resourceId") val resourceId: Long = 0L,
    @SerializedName("punishList") val punishList: List<GuessWinePunishOptionData> = emptyList(),
    @SerializedName("currentGame") val currentGame: GuessWineStateData? = null
)
