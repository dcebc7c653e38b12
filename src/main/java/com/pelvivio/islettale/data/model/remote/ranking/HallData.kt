/*
 * Holds one AI character record as read from JSON by Gson. Each annotated property maps to the
 * JSON key given in its @SerializedName. The record carries persona and prompt text, image fields,
 * click counters and ranking and featured sort values. Implementing Serializable lets the object
 * go through Java serialization, which works because every property is a String, Int or Boolean.
 */
package com.pelvivio.islettale.data.model.remote.ranking

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which Gson can
 * use; a key missing from the JSON keeps its default, but an explicit JSON null still sets null.
 * adsNum has no annotation, so Gson matches it by its field name. As a data class, equals and
 * hashCode use every property, including the mutable ones, so changing a var after storing the
 * object in a hash set or map breaks lookups.
 */
data class HallData(
    @SerializedName("id")
    val id : Int?= 0,
    @SerializedName("aiName")
    var aiName: String? = "",
    @SerializedName("bigImage")
    val bigImage: String?= "",
    @SerializedName("avatar")
    var avatar: String? = "",
    @SerializedName("bgImg")
    var bgImg: String? = "",
    @SerializedName("openingRemarks")
    var openingRemarks: String? = "",
    @SerializedName("celebrity")
    var celebrity: String? = "",
    @SerializedName("gender")
    var gender: Int? = 0,
    @SerializedName("introduction")
    var introduction: String? = "",
    @SerializedName("continueChatPopup")
    var continueChatPopup: String? = "",
    @SerializedName("tags")
    var tags: String? = "",
    @SerializedName("prompt")
    var prompt: String? = "",
    @SerializedName("roleIdentityRelation")
    var roleIdentityRelation: String? = "",
    @SerializedName("coreDialogueGoal")
    var coreDialogueGoal: String? = "",
    @SerializedName("dialogueRulesBoundary")
    var dialogueRulesBoundary: String? = "",
    @SerializedName("personalityToneSetting")
    var personalityToneSetting: String? = "",
    @SerializedName("roleBackgroundSetting")
    var roleBackgroundSetting: String? = "",
    @SerializedName("exclusiveDetailsPreferences")
    var exclusiveDetailsPreferences: String? = "",
    @SerializedName("totalClick")
    var totalClick: Int? = 0,
    @SerializedName("monthClick")
    var monthClick: Int? = 0,
    @SerializedName("dayClick")
    var dayClick: Int? = 0,
    @SerializedName("intimacyValue")
    var intimacyValue: Int? = 0,
    @SerializedName("exclusiveCallName")
    var exclusiveCallName: String? = "",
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
    @SerializedName("unlocked")
    var unlocked: Boolean? = false,
    var adsNum:Int = 0,
) : Serializable {}
