/*
 * Declares the Retrofit endpoints for the referral task flow. They fetch the config, record that a
 * popup opened, initialize and read task state, report ad completion, issue an upload credential,
 * submit and claim tasks, and trigger a gift popup. The calls mix GET and POST, and the ones
 * without parameters send no body. Each result is wrapped in BaseResponse inside a Retrofit
 * Response.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.cpa.ReferralAppConfigData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralGiftPopupTriggerData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskClaimData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskStateData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskSubmissionData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskUploadCredentialData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface CpaApiService {

    @GET("content/referral/config")
    suspend fun referralConfig(): Response<BaseResponse<ReferralAppConfigData>>

    @POST("content/referral/popup/open")
    suspend fun popupOpened(): Response<BaseResponse<ReferralTaskStateData>>

    @POST("content/referral/task/initialize")
    suspend fun initializeTasks(): Response<BaseResponse<ReferralTaskStateData>>

    @GET("content/referral/task/state")
    suspend fun taskState(): Response<BaseResponse<ReferralTaskStateData>>

    /**
     * Ad completion returns ReferralTaskStateData, as popup open, initialize and state do, so all
     * four give back task state in the same shape.
     */
    @POST("content/referral/task/ad-completion")
    suspend fun adCompletion(@Body request: ReferralAdCompletionRequest): Response<BaseResponse<ReferralTaskStateData>>

    /**
     * Issuing an upload credential is a separate request from submitTask, and each has its own
     * body and response type.
     */
    @POST("content/referral/task/upload/credential")
    suspend fun issueCredential(@Body request: ReferralTaskUploadCredentialRequest): Response<BaseResponse<ReferralTaskUploadCredentialData>>

    @POST("content/referral/task/submission")
    suspend fun submitTask(@Body request: ReferralTaskSubmissionRequest): Response<BaseResponse<ReferralTaskSubmissionData>>

    @POST("content/referral/task/claim")
    suspend fun claimTask(@Body request: ReferralTaskClaimRequest): Response<BaseResponse<ReferralTaskClaimData>>

    @POST("content/referral/gift-popup/trigger")
    suspend fun giftPopupTrigger(@Body request: ReferralGiftPopupTriggerRequest): Response<BaseResponse<ReferralGiftPopupTriggerData>>

}
