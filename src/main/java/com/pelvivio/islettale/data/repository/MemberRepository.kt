/*
 * Wraps member endpoints of MemberApiService in suspend functions that each build or accept a
 * request, run the service call inside requestIO, pass the result through handleResult, and hand
 * the response's code, message and body to checkResponse, whose value is returned. The service is
 * created lazily through RetrofitConfig and shared by every call on one repository instance. No
 * method reads state left by another, so they can be called in any order.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.MemberApiService
import com.pelvivio.islettale.data.api.config.RetrofitConfig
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

class MemberRepository : BaseRepository() {

    /**
     * Built by RetrofitConfig on the first call that touches it, then reused for every later
     * request made through this repository instance.
     */
    private val memberService by lazy { RetrofitConfig.createService(MemberApiService::class.java) }

    // 会员充值
    suspend fun recharge(): V5MemberRechargeData {
        val response = handleResult(
            requestIO {
                memberService.recharge()
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    // 创建会员订单
    suspend fun createOrder(request: V5CreateOrderRequest): V5CreateOrderData {
        // Writes the request's string form at warn level under the OkHttp client tag before the
        // call is made; the other methods log nothing.
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${request}")
        val response = handleResult(
            requestIO {
                memberService.createOrder(request)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    // 分页查询会员订单
    suspend fun memberOrderPage(pageNum: Int, pageSize: Int = 20): V5MemberOrderPageData {
        // Both page values are widened to Long for the request; for example, memberOrderPage(3)
        // sends page 3 with size 20, the default.
        val request = V5MemberOrderPageRequest(pageNum.toLong(), pageSize.toLong())
        val response = handleResult(
            requestIO {
                memberService.memberOrderPage(request)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    // 校验共享账号
    suspend fun validateJointAccount(targetUserId: Long): V5JointAccountValidationData {
        // Callers pass only the target user id, and the request object is built here.
        val request = V5JointAccountValidationRequest(targetUserId)
        val response = handleResult(
            requestIO {
                memberService.validateJointAccount(request)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    // 挽留资格检查
    suspend fun retentionEligibility(request: V5RetentionEligibilityRequest): V5RetentionEligibilityData {
        val response = handleResult(
            requestIO {
                memberService.retentionEligibility(request)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    // 关闭挽留
    suspend fun closeRetention(retentionInstanceId: Long): String? {
        // The request carries only the instance id, and the result is the body typed as a nullable
        // String.
        val response = handleResult(
            requestIO {
                memberService.closeRetention(
                    V5RetentionCloseRequest(retentionInstanceId)
                )
            }
        )
        // The declared String? return type lets this call yield null, so callers must handle that
        // case, unlike the other methods, whose return types are non-null.
        return checkResponse(response.code(), response.message(), response.body())
    }
}
