/*
 * Holds the Int AI id and the operation id for a guess-wine entry request.
 */
package com.pelvivio.islettale.data.api

data class GuessWineEntryRequest(val aiId: Int, val operationId: String)
