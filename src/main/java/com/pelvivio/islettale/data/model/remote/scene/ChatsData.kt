/*
 * Gson model of one chat with an AI character, holding the chat id plus the AI's id, name, avatar,
 * prompt and introduction.
 */
package com.pelvivio.islettale.data.model.remote.scene

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable lets an instance go into a Bundle or Intent extra; every property is a var, and
 * only chatId is non-null.
 */
data class ChatsData(
    @SerializedName("chatId")
    var chatId: Int = 0,

    @SerializedName("aiId")
    var aiId: Int? = 0,

    @SerializedName("aiName")
    var aiName: String? = null,

    @SerializedName("avatar")
    var avatar: String? = null,

    @SerializedName("prompt")
    var prompt: String? = null,

    @SerializedName("introduction")
    var introduction: String? = null,
) : Serializable
