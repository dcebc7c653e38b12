package com.pelvivio.islettale.data.model.remote.search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 热门搜索项。
 */
data class SearchSuggestItem(
    @SerializedName("keyword")
    val keyword: String? = null,
    @SerializedName("searchType")
    val searchType: String? = null,
) : Serializable
