/*
 * Request body that describes a file for a referral task upload credential: task, content type and
 * size in bytes.
 */
package com.pelvivio.islettale.data.api

data class ReferralTaskUploadCredentialRequest(
    val taskCode: String,
    val contentType: String,
    val fileSizeBytes: Long
)
