package com.pelvivio.islettale.data.api

/** 名人堂分页请求 */
data class CelebrityHallRequest(val current: Int, val size: Int, val gender: Int, val aiName: String)
