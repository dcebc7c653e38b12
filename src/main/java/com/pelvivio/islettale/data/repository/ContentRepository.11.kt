package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.AiScriptGenerateRequest
import com.pelvivio.islettale.data.api.GuessWineGameRequest
import com.pelvivio.islettale.data.model.remote.harem.AiScriptGenerateData
import com.pelvivio.islettale.data.model.remote.harem.AiScriptItemData
import com.pelvivio.islettale.data.model.remote.member.GiftNewUserPurchaseData
import com.pelvivio.islettale.data.model.remote.member.MemberPackageData
import com.pelvivio.islettale.data.model.remote.user.MyRoleListData

/**
 * Each method runs its service call inside requestIO and passes the result through handleResult.
 * It then gives the status code, message and body to checkResponse, whose return value becomes the
 * method's result.
 */
class ContentRepository : BaseRepository() {

    /**
     * The game number is wrapped in a GuessWineGameRequest instead of being passed on its own.
     */
    suspend fun guessWineAbandon(gameNo: String): String {
        val response =
            handleResult(requestIO { getContentService().guessWineAbandon(GuessWineGameRequest(gameNo)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun aiScriptList(): List<AiScriptItemData> {
        val response = handleResult(requestIO { getContentService().aiScriptList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun aiScriptGenerate(aid: Int, text: String, sceneType: String): AiScriptGenerateData {
        val request = AiScriptGenerateRequest(aid, text, sceneType)
        val response = handleResult(requestIO { getContentService().aiScriptGenerate(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun myRoleList(): List<MyRoleListData> {
        val response = handleResult(requestIO { getContentService().myRoleList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * A null packageCode is passed unchanged to the service, so leaving out the argument and
     * passing null behave the same.
     */
    suspend fun memberPackageList(packageCode: String? = null): List<MemberPackageData> {
        val response = handleResult(requestIO { getContentService().memberPackageList(packageCode) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun giftNewUserPurchaseStatus(memberPackageId: Long): GiftNewUserPurchaseData {
        val response = handleResult(requestIO { getContentService().giftNewUserPurchaseStatus(memberPackageId) })
        return checkResponse(response.code(), response.message(), response.body())
    }

}
