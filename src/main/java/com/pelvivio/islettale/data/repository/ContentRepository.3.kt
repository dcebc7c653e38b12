package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.CharacterDetailRequest
import com.pelvivio.islettale.data.api.DressChangeUnlockRequest
import com.pelvivio.islettale.data.api.PrivateAlbumUnlockRequest
import com.pelvivio.islettale.data.api.V5PrivateAlbumUnlockRequest
import com.pelvivio.islettale.data.model.remote.role.AlbumListData
import com.pelvivio.islettale.data.model.remote.role.CharacterDetailData

class ContentRepository : BaseRepository() {

    /**
     * 获取角色详情
     * @param aiId 角色ID
     */
    suspend fun characterDetail(aiId: String): CharacterDetailData {
        // aiId arrives as a String but is sent as an Int, so a non-numeric value throws
        // NumberFormatException before any request is made.
        val request = CharacterDetailRequest(aiId.toInt())
        val response = handleResult(requestIO {
            getContentService().characterDetail(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取私密相册列表
     * @param aiId 角色ID
     */
    suspend fun privateAlbumList(aiId: String): List<AlbumListData> {
        // The album list sends the same request body as character detail, carrying only the
        // numeric aiId.
        val request = com.pelvivio.islettale.data.api.CharacterDetailRequest(aiId.toInt())
        val response = handleResult(requestIO {
            getContentService().privateAlbumList(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 解锁私密相册
     * @param aiId 角色ID
     * @param albumId 相册ID
     * @param groupId 分组ID
     */
    suspend fun privateAlbumUnlock(
        aiId: String,
        albumId: Int,
        groupId: String
    ): Boolean {
        // As in characterDetail, a non-numeric aiId throws here, before the request.
        val request = PrivateAlbumUnlockRequest(aiId.toInt(), albumId, groupId)
        val response = handleResult(requestIO {
            getContentService().privateAlbumUnlock(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * V5 版本解锁私密相册
     * @param aiId AI ID
     * @param albumId 相册 ID
     * @param operationId 操作 ID
     */
    suspend fun v5PrivateAlbumUnlock(
        aiId: Int,
        albumId: Int,
        operationId: String
    ): Boolean {
        // The ids here are already Int, so no parsing can fail before the call.
        val request = V5PrivateAlbumUnlockRequest(aiId, albumId, operationId)
        val response = handleResult(requestIO {
            getContentService().v5PrivateAlbumUnlock(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Moments unlock reuses DressChangeUnlockRequest, so it sends the same aiId and groupId body
     * as dress-change unlock.
     */
    suspend fun momentsUnlock(aiId: String, groupId: String): Boolean {
        val request = DressChangeUnlockRequest(aiId.toInt(), groupId)
        val response = handleResult(requestIO {
            getContentService().momentsUnlock(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

}
