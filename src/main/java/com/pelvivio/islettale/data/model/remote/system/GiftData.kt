/*
 * Gson model of one gift or punishment entry; numeric values such as ad count, intimacy and sort
 * weight arrive as strings.
 */
package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps lock at
 * true unless the JSON carries a lock key.
 */
data class GiftData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("configType")
    val configType: String? = null,         //2 礼物 3 惩罚
    @SerializedName("giftName")
    val giftName: String? = null,
    @SerializedName("giftIcon")
    val giftIcon: String? = null,
    @SerializedName("adCount")
    val adCount: String? = null,
    @SerializedName("intimacyValue")
    val intimacyValue: String? = null,
    @SerializedName("sortWeight")
    val sortWeight: String? = null,
    @SerializedName("effectUrl")
    val effectUrl: String? = null,
    @SerializedName("soundUrl")
    val soundUrl: String? = null,

    //自定义 是否可点击
    var lock:Boolean = true
)
