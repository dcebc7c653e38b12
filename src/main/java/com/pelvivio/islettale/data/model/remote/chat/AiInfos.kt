/*
 * Holds one AI character record from a remote chat service, filled from JSON by Gson through the
 * SerializedName keys. Its fields cover display images and text, persona-writing sections, click
 * counters, ranking and featured placement with sort values, and create/update times kept as
 * unparsed strings. It carries data only.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor that Gson
 * can use. A key missing from the JSON then keeps its default: 0 for the Int fields, null for the
 * Strings. An explicit JSON null still sets a nullable Int? to null, so readers must handle both 0
 * and null. The non-null intimacyValue stays 0 in either case.
 */
data class AiInfos(

    @SerializedName("id")
    val id: Int? = 0,

    @SerializedName("aiName")
    val aiName: String? = null,

    @SerializedName("bigImage")
    val bigImage: String? = null,

    @SerializedName("avatar")
    val avatar: String? = null,

    @SerializedName("bgImg")
    val bgImg: String? = null,

    @SerializedName("openingRemarks")
    val openingRemarks: String? = null,

    @SerializedName("celebrity")
    val celebrity: String? = null,

    @SerializedName("gender")
    val gender: Int? = 0,

    @SerializedName("introduction")
    val introduction: String? = null,

    @SerializedName("continueChatPopup")
    val continueChatPopup: String? = null,

    @SerializedName("tags")
    val tags: String? = null,

    @SerializedName("prompt")
    val prompt: String? = null,

    @SerializedName("roleIdentityRelation")
    val roleIdentityRelation: String? = null,

    @SerializedName("coreDialogueGoal")
    val coreDialogueGoal: String? = null,

    @SerializedName("dialogueRulesBoundary")
    val dialogueRulesBoundary: String? = null,

    @SerializedName("personalityToneSetting")
    val personalityToneSetting: String? = null,

    @SerializedName("roleBackgroundSetting")
    val roleBackgroundSetting: String? = null,

    @SerializedName("exclusiveDetailsPreferences")
    val exclusiveDetailsPreferences: String? = null,

    @SerializedName("totalClick")
    val totalClick: Int? = 0,

    @SerializedName("monthClick")
    val monthClick: Int? = 0,

    @SerializedName("dayClick")
    val dayClick: Int? = 0,

    @SerializedName("intimacyValue")
    val intimacyValue: Int = 0,

    @SerializedName("exclusiveCallName")
    val exclusiveCallName: String? = null,

    @SerializedName("status")
    val status: Int? = 0,

    @SerializedName("ranking")
    val ranking: String? = null,

    @SerializedName("rankingSort")
    val rankingSort: Int? = 0,

    @SerializedName("featured")
    val featured: String? = null,

    @SerializedName("featuredSort")
    val featuredSort: Int? = 0,

    @SerializedName("createTime")
    val createTime: String? = null,

    @SerializedName("updateTime")
    val updateTime: String? = null,

    @SerializedName("remark")
    val remark: String? = null
)
