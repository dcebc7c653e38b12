package com.pelvivio.islettale.data.api

/**
 * 曝光/点击事件入参
 *
 * @property aiAdConfigId 广告配置ID
 * @property exposureType 曝光类型
 */
data class ExposureDetailRequest(
    val aiAdConfigId: String?,
    val exposureType: String?
)
