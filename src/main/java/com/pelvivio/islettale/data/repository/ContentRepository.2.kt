package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.CelebrityHallRequest
import com.pelvivio.islettale.data.api.ContentApiService
import com.pelvivio.islettale.data.api.IsUnlockedRequest
import com.pelvivio.islettale.data.api.RankingDetailRequest
import com.pelvivio.islettale.data.api.RankingRequest
import com.pelvivio.islettale.data.api.UnlockDetailAddRequest
import com.pelvivio.islettale.data.model.remote.ranking.HallOfFameData
import com.pelvivio.islettale.data.model.remote.ranking.IntimacyData
import com.pelvivio.islettale.data.model.remote.ranking.IntimacyRankingData
import retrofit2.Response

/**
 * Every call runs through handleResult(requestIO { ... }) and returns what checkResponse yields
 * for the status code, message and body.
 */
class ContentRepository : BaseRepository() {

    /**
     * 查询 AI 广告解锁记录
     */
    suspend fun contentAiAdUnlockDetailIsUnlocked(id: String): Boolean {
        val response: Response<BaseResponse<Boolean>> = handleResult(requestIO {
            getContentService().contentAiAdUnlockDetailIsUnlocked(IsUnlockedRequest(id))
        })
        // Retrofit's body() is null for a non-2xx response, so checkResponse can receive null here
        // along with the code and message.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 新增 AI 广告解锁记录
     */
    suspend fun contentAiAdUnlockDetailAdd(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String
    ): Boolean {
        // All four parameters are Strings passed by position, so swapping two still compiles. Keep
        // the order of UnlockDetailAddRequest's constructor.
        val request = UnlockDetailAddRequest(aiAdConfigId, unlockType, groupId, unlockScene)
        // The request is logged before the call, so it is logged even when the call fails.
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response: Response<BaseResponse<Boolean>> = handleResult(requestIO {
            getContentService().contentAiAdUnlockDetailAdd(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 亲密度总榜
     */
    suspend fun ranking(aiId: String, gender: Int): IntimacyRankingData {
        val request = RankingRequest(aiId, gender)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response: Response<BaseResponse<IntimacyRankingData>> = handleResult(requestIO {
            getContentService().ranking(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 名人堂
     */
    suspend fun celebrityHall(current: Int, size: Int, gender: Int, aiName: String): HallOfFameData {
        // current, size and gender are all Int and passed by position. Keep the order of
        // CelebrityHallRequest's constructor.
        val request = CelebrityHallRequest(current, size, gender, aiName)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response: Response<BaseResponse<HallOfFameData>> = handleResult(requestIO {
            getContentService().celebrityHall(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 亲密度详情
     */
    suspend fun aiRankingDetail(aiId: String, gender: Int): IntimacyData {
        val request = RankingDetailRequest(aiId, gender)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response: Response<BaseResponse<IntimacyData>> = handleResult(requestIO {
            getContentService().aiRankingDetail(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
