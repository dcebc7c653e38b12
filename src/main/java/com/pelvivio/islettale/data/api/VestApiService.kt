/*
 * Declares Retrofit suspend POST endpoints under v5/vest; each wraps its payload in BaseResponse
 * inside Response, so callers see the HTTP status before the decoded body.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.vest.VestChatModeData
import com.pelvivio.islettale.data.model.remote.vest.VestFirstChargeDisplayData
import com.pelvivio.islettale.data.model.remote.vest.VestHomeGateData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface VestApiService {

    @POST("v5/vest/chatMode/get")
    suspend fun chatModeGet(): Response<BaseResponse<VestChatModeData>>

    @POST("v5/vest/chatMode/markGuideShown")
    suspend fun chatModeMarkGuideShown(): Response<BaseResponse<VestChatModeData>>
    @POST("v5/vest/first-charge/display")
    suspend fun firstChargeDisplay(
        @Body request: Map<String, @JvmSuppressWildcards Any?> = mutableMapOf()
    ): Response<BaseResponse<VestFirstChargeDisplayData>>

    @POST("v5/vest/home-gate")
    suspend fun homeGate(
        @Body request: Map<String, @JvmSuppressWildcards Any?> = mutableMapOf()
    ): Response<BaseResponse<VestHomeGateData>>
}
