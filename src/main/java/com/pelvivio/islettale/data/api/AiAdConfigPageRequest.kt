package com.pelvivio.islettale.data.api

/** 分页获取广告 */
data class AiAdConfigPageRequest(val current: Int, val size: Int, val gender: Int, val type: String)
