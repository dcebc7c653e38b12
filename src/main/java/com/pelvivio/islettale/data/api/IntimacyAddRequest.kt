/*
 * Intimacy add request in which aiId is a String rather than a number.
 */
package com.pelvivio.islettale.data.api

data class IntimacyAddRequest(
    val aiId: String,
    val intimacyType: String,
)
