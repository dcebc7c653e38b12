/*
 * Task report body; unset fields default to a null taskType, a watchSecondsDelta of 0 and a null
 * eventType.
 */
package com.pelvivio.islettale.data.api

public data class TaskReportRequest(
  public val taskType: String? = null,
  public val watchSecondsDelta: Int = 0,
  public val eventType: Int? = null,
)
