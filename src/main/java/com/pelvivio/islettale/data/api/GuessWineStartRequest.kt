/*
 * Start request for guess-wine; methodCode defaults to null when the caller leaves it out.
 */
package com.pelvivio.islettale.data.api

data class GuessWineStartRequest(
    val aiId: Int,
    val operationId: String,
    val methodCode: String? = null
)
