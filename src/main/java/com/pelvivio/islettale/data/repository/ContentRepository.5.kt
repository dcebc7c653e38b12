package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.CharacterDetailRequest
import com.pelvivio.islettale.data.api.ChatModeUnlockRequest
import com.pelvivio.islettale.data.api.DressChangeUnlockRequest
import com.pelvivio.islettale.data.api.V5DressChangeSaveRequest
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData

/**
 * Each method wraps one content-service call in requestIO, passes the outcome through
 * handleResult, and returns the checked body from checkResponse, so every result is nullable.
 */
class ContentRepository : BaseRepository() {

    /**
     * 聊天模式解锁
     * @param aiId AI ID
     * @param groupId 组ID
     * @param chatMode 聊天模式
     * @param isFree 是否免费
     * @return 解锁结果
     */
    suspend fun chatModeUnlock(
        aiId: Int,
        groupId: String,
        chatMode: Int,
        isFree: Int
    ): ChatModeUnlockData? {
        val resultApiRequest = requestIO {
            getContentService().chatModeUnlock(
                ChatModeUnlockRequest(
                    aiId = aiId,
                    groupId = groupId,
                    chatMode = chatMode,
                    isFree = isFree
                )
            )
        }
        val result = handleResult(resultApiRequest)
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * 聊天模式保存
     * @param aiId AI ID
     * @param chatMode 聊天模式
     * @return 保存结果
     */
    suspend fun chatModeSave(aiId: Int, chatMode: Int): ChatModeUnlockData? {
        // The save call reuses the unlock request type, so groupId and isFree are filled with
        // fixed values rather than taken from the caller.
        val resultApiRequest = requestIO {
            getContentService().chatModeSave(
                ChatModeUnlockRequest(
                    aiId = aiId,
                    groupId = "",
                    chatMode = chatMode,
                    isFree = 1
                )
            )
        }
        val result = handleResult(resultApiRequest)
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * 聊天模式获取
     * @param aiId AI ID
     * @return 聊天模式数据
     */
    suspend fun chatModeGet(aiId: Int): ChatModeUnlockData? {
        val resultApiRequest = requestIO {
            // The get call needs only aiId, so it reuses CharacterDetailRequest instead of the
            // chat-mode request type.
            getContentService().chatModeGet(
                CharacterDetailRequest(aiId = aiId)
            )
        }
        val result = handleResult(resultApiRequest)
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * 场景换装解锁
     * @param aiId AI ID
     * @param groupId 组ID
     * @return 解锁结果
     */
    suspend fun dressChangeUnlock(aiId: String, groupId: String): Boolean? {
        // aiId arrives as a String and is converted with toInt() inside the request block, which
        // throws NumberFormatException for non-numeric text.
        val resultApiRequest = requestIO {
            getContentService().dressChangeUnlock(
                DressChangeUnlockRequest(
                    aiId = aiId.toInt(),
                    groupId = groupId
                )
            )
        }
        val result = handleResult(resultApiRequest)
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * V5 保存换装
     * @param aiId AI ID
     * @param bgUrl 背景URL
     * @param resourceId 资源ID
     * @param operationId 操作ID
     * @return 保存结果
     */
    suspend fun dressChangeSave(aiId: Int, bgUrl: String, resourceId: String, operationId: String): Boolean? {
        // This save goes to the v5 endpoint and returns a Boolean flag rather than chat-mode data.
        val resultApiRequest = requestIO {
            getContentService().v5DressChangeSave(
                V5DressChangeSaveRequest(
                    aiId = aiId,
                    bgUrl = bgUrl,
                    resourceId = resourceId,
                    operationId = operationId
                )
            )
        }
        val result = handleResult(resultApiRequest)
        return checkResponse(result.code(), result.message(), result.body())
    }

}
