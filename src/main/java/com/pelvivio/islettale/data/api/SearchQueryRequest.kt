/*
 * SerializedName fixes each JSON key, so renaming a property leaves the wire names unchanged.
 */
package com.pelvivio.islettale.data.api

import com.google.gson.annotations.SerializedName

data class SearchQueryRequest(
    @SerializedName("keyword") val keyword: String,
    @SerializedName("searchType") val searchType: String,
    @SerializedName("page") val page: Int,
    @SerializedName("size") val size: Int
)
