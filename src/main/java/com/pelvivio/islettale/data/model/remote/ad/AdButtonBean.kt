package com.pelvivio.islettale.data.model.remote.ad

import com.google.gson.annotations.SerializedName

/**
 * 广告按钮配置响应模型
 *
 * 包含广告按钮文案、是否首次广告等配置
 */
data class AdButtonBean(
    /**
     * 是否首次广告
     */
    @SerializedName("isFirstAd")
    val isFirstAd: Int = 0,

    /**
     * 目标对象
     */
    @SerializedName("targetObject")
    val targetObject: String? = null,

    /**
     * 第一个按钮的文本
     */
    @SerializedName("button1Text")
    val button1Text: String? = null,

    /**
     * 第二个按钮的文本
     */
    @SerializedName("button2Text")
    val button2Text: String? = null,

    /**
     * 是否启用
     */
    @SerializedName("enabled")
    val enabled: Int = 0
)
