package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 冒险伙伴信息（名称 + 头像）。
 * Adventure partner info (name + avatar).
 */
data class AdventurePartnerInfoData(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("id")
    val id: Int = 0,

    /** 伙伴名称 / partner name */
    @SerializedName("name")
    val name: String? = null,

    /** 伙伴头像地址 / partner avatar url */
    @SerializedName("avatar")
    val avatar: String? = null,
)
