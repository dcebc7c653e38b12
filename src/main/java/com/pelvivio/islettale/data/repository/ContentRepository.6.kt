package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.CharacterDetailRequest
import com.pelvivio.islettale.data.api.DressChangeUnlockRequest
import com.pelvivio.islettale.data.api.IdentitySaveRequest
import com.pelvivio.islettale.data.api.UnlockRoleRelationRequest
import com.pelvivio.islettale.data.model.remote.chat.DressChangeData
import com.pelvivio.islettale.data.model.remote.chat.IdentitySaveData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyBoostByAdData

/**
 * Every method converts aiId with toInt() while building the request, so an id that is not a plain
 * decimal number, or is outside the Int range, throws NumberFormatException and no request is
 * sent.
 */
class ContentRepository : BaseRepository() {

    // ── 装扮 ──

    suspend fun dressChangeGet(aiId: String): DressChangeData {
        val response = handleResult(
            requestIO { getContentService().dressChangeGet(CharacterDetailRequest(aiId.toInt())) })
        // body() can be null on a non-success response, so the code and message are passed along
        // with it to checkResponse.
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ── 亲密度提升 ──

    suspend fun intimacyBoostByAd(aiId: String, groupId: String): IntimacyBoostByAdData {
        val response = handleResult(
            requestIO { getContentService().intimacyBoostByAd(DressChangeUnlockRequest(aiId.toInt(), groupId)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ── 自定义身份 ──

    suspend fun identitySave(aiId: String, exclusiveName: String, bgPersona: String, roleRelation: String): IdentitySaveData {
        val response = handleResult(
            requestIO {
                getContentService().identitySave(
                    IdentitySaveRequest(aiId.toInt(), exclusiveName, bgPersona, roleRelation)
                )
            })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Returns the same IdentitySaveData type as identitySave and identityUnlockRoleRelation, so
     * callers can handle all three results alike.
     */
    suspend fun identityGet(aiId: String): IdentitySaveData {
        val response = handleResult(
            requestIO { getContentService().identityGet(CharacterDetailRequest(aiId.toInt())) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 解锁身份关系 */
    suspend fun identityUnlockRoleRelation(aiId: String, groupId: String): IdentitySaveData {
        val response = handleResult(
            requestIO { getContentService().identityUnlockRoleRelation(UnlockRoleRelationRequest(aiId.toInt(), groupId)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

}
