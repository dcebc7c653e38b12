package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.GuessWineEntryRequest
import com.pelvivio.islettale.data.api.HaremSleepUnlockRequest
import com.pelvivio.islettale.data.model.remote.harem.GuessWineEntryData
import com.pelvivio.islettale.data.model.remote.harem.HaremDungeonConfigData
import com.pelvivio.islettale.data.model.remote.harem.HaremDungeonStatusData
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepListData
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepUnlockData

class ContentRepository : BaseRepository() {

    /** 睡奸梦列表。 */
    suspend fun haremSleepList(): List<HaremSleepListData>? {
        // Each call follows the same order: requestIO runs the service call, then handleResult,
        // then checkResponse reads the code, message and body.
        val response = handleResult(requestIO { getContentService().haremSleepList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** [aiId] 必填。 */
    suspend fun haremSleepUnlock(
        operationId: String,
        resourceId: String,
        aiId: Int,
    ): HaremSleepUnlockData? {
        // aiId is a non-null Int, so every unlock request carries it.
        val request = HaremSleepUnlockRequest(operationId = operationId, resourceId = resourceId, aiId = aiId)
        val response = handleResult(requestIO { getContentService().haremSleepUnlock(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 合欢池状态。 */
    suspend fun haremDungeonStatus(): HaremDungeonStatusData? {
        val response = handleResult(requestIO { getContentService().haremDungeonStatus() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 合欢池配置；不经 checkResponse，直接取 body 中的 data。 */
    suspend fun haremDungeonConfig(): HaremDungeonConfigData? {
        // Unlike the other calls, this one bypasses checkResponse, so the response code and
        // message are never checked here. The result is null only when the body or its data is
        // null.
        val response = handleResult(requestIO { getContentService().haremDungeonConfig() })
        return response.body()?.data
    }

    /** 猜酒副本入场。 */
    suspend fun guessWineEntry(aiId: Int, operationId: String): GuessWineEntryData? {
        val request = GuessWineEntryRequest(aiId = aiId, operationId = operationId)
        val response = handleResult(requestIO { getContentService().guessWineEntry(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
