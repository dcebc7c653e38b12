/*
 * One role record mapped from JSON keys by Gson and made Serializable for Java serialization.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable despite its default, so a JSON null overrides the default and callers
 * must null-check.
 */
data class MyRoleListData(
    @SerializedName("id") val id: Int? = 0,// id
    @SerializedName("source") val source: String? = "",// 来源
    @SerializedName("roleName") val roleName: String? = "",// 角色名
    @SerializedName("gender") val gender: Int? = 0,// 性别
    @SerializedName("bgImgUrl") val bgImgUrl: String? = "",// 背景图
    @SerializedName("roleSettingBrief") val roleSettingBrief: String? = "",// 简介
    @SerializedName("openingLine") val openingLine: String? = "",// 开场白
) : Serializable
