/*
 * Holds one record decoded from JSON by Gson, with each property bound to a key of the same name.
 * It implements java.io.Serializable, so the whole object can also go through Java object
 * serialization.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Keys absent from
 * the JSON therefore keep 0 or an empty string, while an explicit JSON null still gives null. Only
 * id and bigImage are read-only.
 */
data class RecordsData(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("aiName")
    var aiName: String? = "",
    @SerializedName("bigImage")
    val bigImage: String? = "",
    @SerializedName("avatar")
    var avatar: String? = "",
    @SerializedName("gender")
    var gender: Int? = 0,
    @SerializedName("introduction")
    var introduction: String? = "",
    @SerializedName("prompt")
    var prompt: String? = "",
    @SerializedName("totalClick")
    var totalClick: String? = "",
    @SerializedName("monthClick")
    var monthClick: String? = "",
    @SerializedName("dayClick")
    var dayClick: String? = "",
    @SerializedName("status")
    var status: Int? = 0,
    @SerializedName("ranking")
    var ranking: String? = "",
    @SerializedName("rankingSort")
    var rankingSort: Int? = 0,
    @SerializedName("featured")
    var featured: String? = "",
    @SerializedName("featuredSort")
    var featuredSort: Int? = 0,
    @SerializedName("createTime")
    var createTime: String? = "",
    @SerializedName("updateTime")
    var updateTime: String? = "",
    @SerializedName("remark")
    var remark: String? = "",
    @SerializedName("continueChatPopup")
    var continueChatPopup: String? = "",
    @SerializedName("tags")
    var tags: String? = "",
    @SerializedName("bgImg")
    var bgImg: String? = "",
    @SerializedName("sceneDescription")
    var sceneDescription: String? = "",
):Serializable
