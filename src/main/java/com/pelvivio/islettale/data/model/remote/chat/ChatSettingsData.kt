/*
 * Holds the chat settings for one AI role as Gson maps them, and works out which message bubble
 * styles to draw. Each side's style comes from its own explicit field when that is set. Otherwise
 * it falls back to the resource config of the first selected cosmetic whose category is
 * CHAT_BUBBLE, reads the matching key and converts it with ChatBubbleStyleData.fromRaw.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticItemData

data class ChatSettingsData(
    @SerializedName("aiRoleId")
    val aiRoleId: Long = 0L,
    @SerializedName("voiceType")
    val voiceType: String? = null,
    @SerializedName("voiceTypeName")
    val voiceTypeName: String? = null,
    @SerializedName("voiceReplyMode")
    val voiceReplyMode: String? = null,
    @SerializedName("chatMode")
    val chatMode: Int? = null,
    @SerializedName("chatModeName")
    val chatModeName: String? = null,
    @SerializedName("backgroundMusicEnabled")
    val backgroundMusicEnabled: Boolean? = null,
    @SerializedName("backgroundMusicUrl")
    val backgroundMusicUrl: String? = null,
    @SerializedName("longMemoryEnabled")
    val longMemoryEnabled: Boolean? = null,
    @SerializedName("personaMask")
    val personaMask: ChatPersonaMaskData? = null,
    @SerializedName("selectedCosmetics")
    val selectedCosmetics: List<CosmeticItemData>? = null,
    @SerializedName("aiMessageBubble")
    val aiMessageBubble: ChatBubbleStyleData? = null,
    @SerializedName("userMessageBubble")
    val userMessageBubble: ChatBubbleStyleData? = null
) {
    /**
     * An explicit aiMessageBubble wins. The cosmetic fallback is read only when that field is
     * null, and the result is null when there is no bubble cosmetic or it has no config.
     */
    fun aiBubbleStyle(): ChatBubbleStyleData? =
        aiMessageBubble ?: equippedBubbleConfig()?.let {
            ChatBubbleStyleData.fromRaw(it["aiMessageBubble"])
        }

    /**
     * Resolves the user's style the same way as aiBubbleStyle, but reads the userMessageBubble
     * key.
     */
    fun userBubbleStyle(): ChatBubbleStyleData? =
        userMessageBubble ?: equippedBubbleConfig()?.let {
            ChatBubbleStyleData.fromRaw(it["userMessageBubble"])
        }

    // Resource config of the first selected chat bubble cosmetic, if any.
    private fun equippedBubbleConfig(): Map<*, *>? =
        selectedCosmetics
            ?.firstOrNull { it.categoryCode == "CHAT_BUBBLE" }
            ?.resourceConfig
}
