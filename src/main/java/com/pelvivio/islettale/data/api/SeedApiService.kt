/*
 * Retrofit suspend endpoints for the seed activity: home, claim, submission and submission/mine.
 * All four use POST, but home and mine send no request body. Each payload type is nullable inside
 * BaseResponse, so a successful response can still carry no data.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.seed.SeedClaimResultData
import com.pelvivio.islettale.data.model.remote.seed.SeedHomeData
import com.pelvivio.islettale.data.model.remote.seed.SeedMineData
import com.pelvivio.islettale.data.model.remote.seed.SeedSubmissionResultData

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface SeedApiService {
    @POST("activity/seed/home")
    suspend fun seedHome(): Response<BaseResponse<SeedHomeData?>>

    /**
     * Claim and submission are the only two calls that take a request body.
     */
    @POST("activity/seed/claim")
    suspend fun seedClaim(@Body request: SeedClaimRequest): Response<BaseResponse<SeedClaimResultData?>>

    @POST("activity/seed/submission")
    suspend fun seedSubmission(@Body request: SeedSubmissionRequest): Response<BaseResponse<SeedSubmissionResultData?>>

    @POST("activity/seed/submission/mine")
    suspend fun seedSubmissionMine(): Response<BaseResponse<SeedMineData?>>
}
