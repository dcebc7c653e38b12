/*
 * Body for tagReportClick, posted to content/tag/reportClick with one required tagId.
 */
package com.pelvivio.islettale.data.api

public data class TagReportClickRequest(
  public val tagId: String,
)
