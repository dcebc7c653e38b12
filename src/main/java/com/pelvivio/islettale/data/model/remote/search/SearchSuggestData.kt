package com.pelvivio.islettale.data.model.remote.search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 热门搜索聚合结果。
 */
data class SearchSuggestData(
    @SerializedName("items")
    val items: List<SearchSuggestItem> = emptyList(),
) : Serializable
