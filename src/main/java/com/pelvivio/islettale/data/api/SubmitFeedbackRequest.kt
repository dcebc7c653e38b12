/*
 * Body that submitUserFeedback posts to system/submitUserFeedback; it carries three required
 * string fields.
 */
package com.pelvivio.islettale.data.api

public data class SubmitFeedbackRequest(
  public val aiTask: String,
  public val interactiveScene: String,
  public val chatCelebrity: String,
)
