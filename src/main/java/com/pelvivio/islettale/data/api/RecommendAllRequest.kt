/*
 * Paging request made of the current page number, a page size and an integer gender.
 */
package com.pelvivio.islettale.data.api

data class RecommendAllRequest(
    val current: Int,
    val size: Int,
    val gender: Int
)
