/*
 * Holds one character's detail record as Gson parses it from JSON keys that match the property
 * names: identity and images, introduction and persona tags, profile attributes, intimacy
 * progress, harem placement and four nested UnlockData records.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use,
 * and keys missing from the JSON keep these defaults. An explicit JSON null can still end up in
 * the non-null personaTags. Values that look numeric, such as height, age and haremSlotIndex, are
 * strings, so callers must parse them.
 */
data class CharacterDetailData(
    @SerializedName("aiId")
    val aiId: Int = 0,

    @SerializedName("aiName")
    val aiName: String? = null,

    @SerializedName("avatar")
    val avatar: String? = null,

    @SerializedName("bigImage")
    val bigImage: String? = null,

    @SerializedName("introduction")
    val introduction: String? = null,

    @SerializedName("personaTags")
    val personaTags: List<String> = mutableListOf(),

    @SerializedName("height")
    val height: String? = null,

    @SerializedName("age")
    val age: String? = null,

    @SerializedName("bust")
    val bust: String? = null,

    @SerializedName("waist")
    val waist: String? = null,

    @SerializedName("hip")
    val hip: String? = null,

    @SerializedName("birthday")
    val birthday: String? = null,

    @SerializedName("constellation")
    val constellation: String? = null,

    @SerializedName("mbti")
    val mbti: String? = null,

    @SerializedName("intimacyValue")
    val intimacyValue: Int? = 0,

    @SerializedName("intimacyStageName")
    val intimacyStageName: String? = null,

    @SerializedName("inHarem")
    val inHarem: String? = null,

    @SerializedName("haremSlotIndex")
    val haremSlotIndex: String? = null,

    @SerializedName("privateAlbumUnlock")
    val privateAlbumUnlock: UnlockData? = null,

    @SerializedName("momentsUnlock")
    val momentsUnlock: UnlockData? = null,

    @SerializedName("loveRecordUnlock")
    val loveRecordUnlock: UnlockData? = null,

    @SerializedName("dressChangeUnlock")
    val dressChangeUnlock: UnlockData? = null
)
