package com.pelvivio.islettale.data.api

/**
 * 搜索接口 - 请求数据类
 */
data class SearchSuggestRequest(
    val size: Int
)
