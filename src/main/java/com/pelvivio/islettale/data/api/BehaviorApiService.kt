/*
 * Retrofit interface of suspend POST calls that report behavior events, ad exposure details and ad
 * click stats; each returns the HTTP Response around a BaseResponse, so callers check both the
 * status and the body.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 行为埋点上报服务
 */
interface BehaviorApiService {

    /**
     * 行为埋点上报
     */
    @POST("behavior/add")
    suspend fun behaviorAdd(@Body request: BehaviorAddRequest): Response<BaseResponse<String>>

    /**
     * 广告曝光详情记录
     */
    @POST("content/aiAdExposureDetail/add")
    suspend fun contentAiAdExposureDetailAdd(@Body request: ExposureDetailRequest): Response<BaseResponse<Boolean>>

    /**
     * Reports an ad click stat, answering with a Boolean body like the exposure call.
     */
    @POST("content/aiAdClickStat/add")
    suspend fun contentAiAdClickStatAdd(@Body request: ClickStatRequest): Response<BaseResponse<Boolean>>

}
