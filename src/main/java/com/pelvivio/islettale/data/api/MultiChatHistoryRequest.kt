/*
 * Bundles an integer room id with page and size values.
 */
package com.pelvivio.islettale.data.api

data class MultiChatHistoryRequest(
    val roomId: Int,
    val page: Int,
    val size: Int,
)
