/*
 * Holds a page number and page size, both required, without defaults.
 */
package com.pelvivio.islettale.data.api

data class LastMessagePageRequest(
    val pageNum: Int,
    val pageSize: Int
)
