/*
 * Adds a lookup on MomentCommentItemData that returns null, never a blank name, when no source
 * yields text.
 */
package com.pelvivio.islettale.data.model.remote.message

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** 返回可作为被回复者展示的昵称，优先取 replyToName，其次从 replyTo 中解析。 */
fun MomentCommentItemData.replyToDisplayName(): String? {
    replyToName?.takeIf { it.isNotBlank() }?.let { return it }

    val element: JsonElement = replyTo ?: return null
    if (element.isJsonPrimitive && element.asJsonPrimitive.isString) {
        return element.asString.takeIf { it.isNotBlank() }
    }
    // Arrays, numbers, booleans and JSON null all end here with null.
    if (!element.isJsonObject) return null

    val obj: JsonObject = element.asJsonObject
    // Keys are tried in REPLY_TO_NAME_KEYS order, so {"name":"A","nickname":"B"} returns "B".
    for (key in REPLY_TO_NAME_KEYS) {
        obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }?.let {
            return it
        }
    }
    return null
}

private val REPLY_TO_NAME_KEYS = listOf(
    "nickname",
    "name",
    "aiName",
    "authorName",
    "userName",
    "replyToName",
)
