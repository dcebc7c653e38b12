/*
 * Gson request body that identifies the retention instance to close by its id.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class V5RetentionCloseRequest(
    @SerializedName("retentionInstanceId") val retentionInstanceId: Long,
)
