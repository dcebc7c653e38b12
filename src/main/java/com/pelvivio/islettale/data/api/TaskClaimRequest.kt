/*
 * Task claim body; omitted arguments default to taskId 0 and a null claimGroup.
 */
package com.pelvivio.islettale.data.api

public data class TaskClaimRequest(
  public val taskId: Long = 0,
  public val claimGroup: String? = null,
)
