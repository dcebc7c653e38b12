/*
 * Holds wheel code, draw source, resource and operation ids, all nullable.
 */
package com.pelvivio.islettale.data.api

data class LuckyWheelDrawRequest(
    val wheelCode: String? = null,
    val drawSource: String? = null,
    val resourceId: String? = null,
    val operationId: String? = null
)
