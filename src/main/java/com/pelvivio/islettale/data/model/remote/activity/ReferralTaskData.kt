/*
 * Gson-mapped model of one referral task: its code and status, ad-count progress, coin reward,
 * claim time and latest submission.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so any key missing from the JSON keeps a null string or zero
 * count.
 */
data class ReferralTaskData(
    @SerializedName("taskCode") val taskCode: String? = null,
    @SerializedName("taskStatus") val taskStatus: String? = null,
    @SerializedName("requiredAdCount") val requiredAdCount: Int = 0,
    @SerializedName("completedAdCount") val completedAdCount: Int = 0,
    @SerializedName("rewardCoinAmount") val rewardCoinAmount: Int = 0,
    @SerializedName("claimableAt") val claimableAt: String? = null,
    @SerializedName("latestSubmission") val latestSubmission: ReferralSubmissionData? = null,
)
