/*
 * Gson-serialized body for an image-generation create call; all four fields are required and
 * non-null, so callers must supply each.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class ImageGenerationCreateRequest(
    @SerializedName("operationId") val operationId: String,
    @SerializedName("resourceId") val resourceId: String,
    @SerializedName("recordId") val recordId: Long,
    @SerializedName("aiRoleId") val aiRoleId: Int
)
