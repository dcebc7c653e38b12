/*
 * Gson model of a role's unlock state, with JSON keys fixed by SerializedName; every field has a
 * default, so a missing key reads as null, false or 0.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Only unlocked is a var, so it can be reassigned after parsing.
 */
data class UnlockData(
    @SerializedName("unlockCode")
    val unlockCode: String? = null,

    /**
     * 是否解锁
     */
    @SerializedName("unlocked")
    var unlocked: Boolean = false,

    /**
     * 所需广告次数
     */
    @SerializedName("requiredAdCount")
    val requiredAdCount: Int = 0,

    /**
     * 是否会员
     */
    @SerializedName("isMember")
    val isMember: Boolean = false

)
