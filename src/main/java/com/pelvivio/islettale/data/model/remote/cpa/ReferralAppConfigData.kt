/*
 * Top-level referral config decoded by Gson, with the task, link, new-user gift and trigger-policy
 * objects nested under their own keys.
 */
package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers must null-check each section before
 * reading it.
 */
data class ReferralAppConfigData(
    @SerializedName("configVersion") val configVersion: String? = null,
    @SerializedName("appDownloadUrl") val appDownloadUrl: String? = null,
    @SerializedName("taskOne") val taskOne: TaskOneConfig? = null,
    @SerializedName("taskLinks") val taskLinks: TaskPlatformLinks? = null,
    @SerializedName("newUserGift") val newUserGift: NewUserGiftConfig? = null,
    @SerializedName("giftTriggerPolicy") val giftTriggerPolicy: GiftTriggerPolicy? = null
)
