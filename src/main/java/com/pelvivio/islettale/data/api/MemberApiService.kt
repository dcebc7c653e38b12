/*
 * Declares Retrofit suspend endpoints for member order creation, recharge data, order history
 * paging, retention eligibility and closing, and joint account validation. Every call returns the
 * raw Retrofit Response wrapping a BaseResponse, so the caller checks the HTTP status and unwraps
 * the body itself. Paths are relative to the base URL of the Retrofit instance that builds this
 * interface. Only recharge is a GET with no body, and each other call POSTs its request object as
 * the body.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.member.V5CreateOrderData
import com.pelvivio.islettale.data.model.remote.member.V5CreateOrderRequest
import com.pelvivio.islettale.data.model.remote.member.V5JointAccountValidationData
import com.pelvivio.islettale.data.model.remote.member.V5JointAccountValidationRequest
import com.pelvivio.islettale.data.model.remote.member.V5MemberOrderPageData
import com.pelvivio.islettale.data.model.remote.member.V5MemberOrderPageRequest
import com.pelvivio.islettale.data.model.remote.member.V5MemberRechargeData
import com.pelvivio.islettale.data.model.remote.member.V5RetentionCloseRequest
import com.pelvivio.islettale.data.model.remote.member.V5RetentionEligibilityData
import com.pelvivio.islettale.data.model.remote.member.V5RetentionEligibilityRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MemberApiService {

    @POST("v5/orders/create")
    suspend fun createOrder(@Body request: V5CreateOrderRequest): Response<BaseResponse<V5CreateOrderData>>

    @GET("v5/member/recharge")
    suspend fun recharge(): Response<BaseResponse<V5MemberRechargeData>>

    /**
     * Paging fields travel inside the request body rather than as query parameters.
     */
    @POST("v5/my/member-orders/page")
    suspend fun memberOrderPage(@Body request: V5MemberOrderPageRequest): Response<BaseResponse<V5MemberOrderPageData>>

    @POST("v5/retention/eligibility")
    suspend fun retentionEligibility(@Body request: V5RetentionEligibilityRequest): Response<BaseResponse<V5RetentionEligibilityData>>

    @POST("v5/member/joint-account/validate")
    suspend fun validateJointAccount(@Body request: V5JointAccountValidationRequest): Response<BaseResponse<V5JointAccountValidationData>>

    /**
     * The data type is a nullable String, so callers must not require any data to be present after
     * a successful close.
     */
    @POST("v5/retention/close")
    suspend fun closeRetention(@Body request: V5RetentionCloseRequest): Response<BaseResponse<String?>>
}
