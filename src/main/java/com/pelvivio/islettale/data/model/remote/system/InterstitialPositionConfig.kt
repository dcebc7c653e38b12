package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * @desc：位置配置 （插页广告
 */
data class InterstitialPositionConfig(
    /**
     * 位置标识
     */
    @SerializedName("code")
    val code: String? = null,
    /**
     * 中文名称
     */
    @SerializedName("name")
    val name: String? = null,
    /**
     * 0:否  1:是
     */
    @SerializedName("enabled")
    val enabled: String? = null,
)
