/*
 * Paged history query for one role and chat; the opening remarks may be null.
 */
package com.pelvivio.islettale.data.api

data class SingleChatHistoryRequest(
    val pageNum: Int,
    val pageSize: Int,
    val aiRoleId: String,
    val chatId: String,
    val openingRemarks: String?,
)
