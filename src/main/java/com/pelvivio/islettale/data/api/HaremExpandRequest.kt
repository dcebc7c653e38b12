/*
 * Expand request carrying nothing but the string group id to expand.
 */
package com.pelvivio.islettale.data.api

data class HaremExpandRequest(
    val groupId: String,
)
