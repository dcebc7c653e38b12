package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * 后宫模块 Data 是网络出参模型，只保留字段映射。
 */
data class HaremDungeonConfigData(
	@SerializedName("startTime")
	val startTime: String? = null,
	@SerializedName("endTime")
	val endTime: String? = null,
	@SerializedName("notEnabledPopupText")
	val notEnabledPopupText: String? = null,
	@SerializedName("popupImageUrl")
	val popupImageUrl: String? = null,
	@SerializedName("enabledBannerText")
	val enabledBannerText: String? = null,
	@SerializedName("storyId")
	val storyId: Long = 0L,
)
