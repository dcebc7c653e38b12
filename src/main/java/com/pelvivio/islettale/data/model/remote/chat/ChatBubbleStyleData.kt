/*
 * Holds a chat bubble's four corner image URLs and a background colour, filled either by Gson
 * through the serialized names or from an untyped map by fromRaw.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class ChatBubbleStyleData(
    @SerializedName("topLeftUrl") val topLeftUrl: String? = null,
    @SerializedName("topRightUrl") val topRightUrl: String? = null,
    @SerializedName("bottomLeftUrl") val bottomLeftUrl: String? = null,
    @SerializedName("bottomRightUrl") val bottomRightUrl: String? = null,
    @SerializedName("backgroundColor") val backgroundColor: String? = null
) {
    companion object {
        /**
         * 从 Map 中按字段读取气泡样式；非 String 的字段记为 null。
         * 输入不是 Map 时返回 null。
         */
        fun fromRaw(raw: Any?): ChatBubbleStyleData? {
            val map = raw as? Map<*, *> ?: return null
            fun text(key: String): String? = (map[key] as? String)
            // An empty map still gives a non-null instance with all five fields null, so callers
            // cannot tell it apart from a map whose values are all non-String.
            return ChatBubbleStyleData(
                topLeftUrl = text("topLeftUrl"),
                topRightUrl = text("topRightUrl"),
                bottomLeftUrl = text("bottomLeftUrl"),
                bottomRightUrl = text("bottomRightUrl"),
                backgroundColor = text("backgroundColor")
            )
        }

    }
}
