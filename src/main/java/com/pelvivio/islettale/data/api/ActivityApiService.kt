/*
 * Declares Retrofit suspend calls for reading activity entries and claiming the day-two benefit.
 * Each call yields a Response wrapping BaseResponse, so callers check HTTP success before reading
 * the body.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.activity.Day2BenefitClaimData
import com.pelvivio.islettale.data.model.remote.activity.NewUserDay2GiftEntryData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Entries arrive as a string-keyed map, and each value is parsed as NewUserDay2GiftEntryData.
 */
interface ActivityApiService {

    /**
     * 查询活动入口（含新用户第二天礼包入口）。
     */
    @GET("v5/activity/entries")
    suspend fun activityEntries(): Response<BaseResponse<Map<String, NewUserDay2GiftEntryData>>>

    /**
     * 领取第二天权益。
     */
    @POST("v5/benefit/day2/claim")
    suspend fun day2BenefitClaim(
        @Body request: Day2BenefitClaimRequest,
    ): Response<BaseResponse<Day2BenefitClaimData>>
}
