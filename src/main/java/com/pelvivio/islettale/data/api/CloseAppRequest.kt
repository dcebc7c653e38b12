/*
 * Holds a single recordsId string, which may be null.
 */
package com.pelvivio.islettale.data.api

data class CloseAppRequest(
    val recordsId: String?,
)
