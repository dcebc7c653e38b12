/*
 * Gson-mapped identity settings for a role. It holds the role id, a custom form of address, and
 * two settings: the identity background and the relationship. Each setting is a triple of its
 * text, an unlocked flag and an UnlockData with unlock details. Missing keys keep the defaults: id
 * 0, null text and unlocked false.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.role.UnlockData

/**
 * The flag and the UnlockData of each setting are separate keys, so both must be read together.
 */
data class IdentitySaveData(
    /**
     * 角色ID
     */
    @SerializedName("aiId")
    val aiId: Int = 0,

    /**
     * 角色称呼
     */
    @SerializedName("exclusiveName")
    val exclusiveName: String? = null,

    /**
     * 身份背景
     */
    @SerializedName("bgPersona")
    val bgPersona: String? = null,

    /**
     * 身份是否解锁
     */
    @SerializedName("bgPersonaUnlocked")
    val bgPersonaUnlocked: Boolean = false,

    /**
     * 身份背景解锁信息
     */
    @SerializedName("bgPersonaUnlockStatus")
    val bgPersonaUnlockStatus: UnlockData? = null,

    /**
     * 关系设定
     */
    @SerializedName("roleRelation")
    val roleRelation: String? = null,

    /**
     * 关系设定是否解锁
     */
    @SerializedName("roleRelationUnlocked")
    val roleRelationUnlocked: Boolean = false,

    /**
     * 关系设定解锁信息
     */
    @SerializedName("roleRelationUnlockStatus")
    val roleRelationUnlockStatus: UnlockData? = null
)
