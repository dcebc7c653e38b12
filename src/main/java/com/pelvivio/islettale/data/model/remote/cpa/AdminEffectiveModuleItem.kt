/*
 * Maps one module's JSON id, code and name through Gson, and missing keys keep the 0L or null
 * defaults.
 */
package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class AdminEffectiveModuleItem(
    // 模块 ID。
    @SerializedName("id") val id: Long = 0L,
    // 模块编码。
    @SerializedName("code") val code: String? = null,
    // 模块名称。
    @SerializedName("name") val name: String? = null
)
