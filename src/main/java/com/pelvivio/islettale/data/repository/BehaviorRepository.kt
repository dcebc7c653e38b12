/*
 * Reports user behavior events and AI ad click and exposure statistics to a backend through a
 * Retrofit-created BehaviorApiService. Every method follows one path: it wraps its arguments in a
 * request object and logs it. It then runs the service call inside requestIO and handleResult from
 * BaseRepository, and hands the response's code, message and body to checkResponse, whose result
 * it returns.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.BehaviorAddRequest
import com.pelvivio.islettale.data.api.BehaviorApiService
import com.pelvivio.islettale.data.api.ClickStatRequest
import com.pelvivio.islettale.data.api.ExposureDetailRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig

// ============ Repository 类 ============
class BehaviorRepository : BaseRepository() {

    /**
     * Created on first use by whichever method runs first, then shared by all three; Kotlin's lazy
     * creates it only once, even across threads.
     */
    private val apiService: BehaviorApiService by lazy {
        RetrofitConfig.createService(BehaviorApiService::class.java)
    }

    /**
     * 行为上报
     */
    suspend fun behaviorAdd(
        triggerPoint: String?,
        behaviorModule: String?,
        behaviorType: String?,
        behaviorTarget: String?,
        behaviorTargetType: String?,
        contentName: String?,
        contentDetail: String?,
        referer: String?,
        behaviorDetail: String?,
    ): String {
        // All nine arguments are passed as given, nulls included; no field is checked or defaulted
        // here.
        val request = BehaviorAddRequest(
            triggerPoint = triggerPoint,
            behaviorModule = behaviorModule,
            behaviorType = behaviorType,
            behaviorTarget = behaviorTarget,
            behaviorTargetType = behaviorTargetType,
            contentName = contentName,
            contentDetail = contentDetail,
            referer = referer,
            behaviorDetail = behaviorDetail,
        )
        // Writes the request's full string form at warn level under the OkHttp client tag, before
        // the call, so it is logged even if the call fails.
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO {
            apiService.behaviorAdd(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * AI广告点击统计上报
     */
    suspend fun contentAiAdClickStatAdd(
        aiAdConfigId: String?,
        type: String?,
    ): Boolean {
        val request = ClickStatRequest(
            aiAdConfigId = aiAdConfigId,
            type = type,
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO {
            apiService.contentAiAdClickStatAdd(request)
        })
        // Same flow as behaviorAdd, but the value from checkResponse is returned as a Boolean
        // here.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * AI广告曝光详情上报
     */
    suspend fun contentAiAdExposureDetailAdd(
        aiAdConfigId: String?,
        exposureType: String?,
    ): Boolean {
        val request = ExposureDetailRequest(
            aiAdConfigId = aiAdConfigId,
            exposureType = exposureType,
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO {
            apiService.contentAiAdExposureDetailAdd(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
