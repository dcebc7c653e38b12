package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.CharacterDetailRequest
import com.pelvivio.islettale.data.api.HaremExpandUnlockRequest
import com.pelvivio.islettale.data.api.HaremJoinRequest
import com.pelvivio.islettale.data.api.UnlockRoleRelationRequest
import com.pelvivio.islettale.data.model.remote.chat.IdentitySaveData
import com.pelvivio.islettale.data.model.remote.harem.HaremCheckJoinData
import com.pelvivio.islettale.data.model.remote.harem.HaremExpandData

/**
 * Every method follows the same order: build the request, call it through requestIO, then pass the
 * response through handleResult and checkResponse.
 */
class ContentRepository : BaseRepository() {

    /**
     * 身份关系解锁
     */
    suspend fun identityUnlockBgPersona(
        aiId: String, groupId: String
    ): IdentitySaveData {
        // aiId must be a decimal integer string; String.toInt() throws NumberFormatException on
        // anything else, including an empty string, before any request is sent.
        val request = UnlockRoleRelationRequest(aiId.toInt(), groupId)
        val result = requestIO { getContentService().identityUnlockBgPersona(request) }
        return handleResult(result).let {
            checkResponse(it.code(), it.message(), it.body())
        }
    }

    /**
     * 卡组加入
     * @param operationId 类型ID
     * @param resourceId 资源组ID
     * @param aiId 角色ID
     */
    suspend fun haremJoin(
        operationId: String, resourceId: String, aiId: Int
    ): Boolean {
        // Unlike the other methods, aiId arrives already as an Int, so no parsing happens here.
        val request = HaremJoinRequest(operationId, resourceId, aiId)
        val result = requestIO { getContentService().haremJoin(request) }
        return handleResult(result).let {
            checkResponse(it.code(), it.message(), it.body())
        }
    }

    /**
     * 卡组扩容
     * @param operationId 类型ID
     * @param resourceId 资源组ID
     */
    suspend fun haremExpand(
        operationId: String, resourceId: String
    ): HaremExpandData {
        val request = HaremExpandUnlockRequest(operationId, resourceId)
        val result = requestIO { getContentService().haremExpand(request) }
        return handleResult(result).let {
            checkResponse(it.code(), it.message(), it.body())
        }
    }

    /**
     * 检查角色是否已加入卡组
     * @param aiId 角色ID
     */
    suspend fun haremCheckJoin(aiId: String): HaremCheckJoinData {
        // The same rule applies here: a non-numeric aiId throws NumberFormatException before the
        // request is built.
        val request = CharacterDetailRequest(aiId.toInt())
        val result = requestIO { getContentService().haremCheckJoin(request) }
        return handleResult(result).let {
            checkResponse(it.code(), it.message(), it.body())
        }
    }

    /**
     * 获取卡组概览信息
     */
    suspend fun haremOverview(): HaremExpandData {
        // This call sends no request body.
        val result = requestIO { getContentService().haremOverview() }
        return handleResult(result).let {
            checkResponse(it.code(), it.message(), it.body())
        }
    }

}
