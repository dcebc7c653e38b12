/*
 * Request data pairing an optional tag id filter, null by default, with page and size paging
 * values.
 */
package com.pelvivio.islettale.data.api

data class PlazaPopularityRequest(
    val tagIds: List<Int>? = null,
    val page: Int,
    val size: Int
)
