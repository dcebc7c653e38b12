/*
 * Paging parameters; bizType and scene default to null when omitted.
 */
package com.pelvivio.islettale.data.api

data class CoinFlowQueryRequest(
    val pageNum: Int,
    val pageSize: Int,
    val bizType: String? = null,
    val scene: String? = null,
)
