package com.pelvivio.islettale.data.model.remote.search

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.square.MultiSceneData
import com.pelvivio.islettale.data.model.remote.square.PlazaPopularityData
import com.pelvivio.islettale.data.model.remote.square.StoryListData
import java.io.Serializable

/**
 * 搜索聚合结果。
 */
data class SearchQueryData(
    @SerializedName("characters")
    val characters: List<PlazaPopularityData> = emptyList(),
    @SerializedName("stories")
    val stories: List<StoryListData> = emptyList(),
    @SerializedName("multiScenes")
    val multiScenes: List<MultiSceneData> = emptyList(),
    @SerializedName("hasResult")
    val hasResult: Boolean = false,
) : Serializable
