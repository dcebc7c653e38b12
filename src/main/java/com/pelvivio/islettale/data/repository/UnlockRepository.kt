/*
 * Sends three unlock requests (status query, cosmetic purchase and unlock completion) as suspend
 * functions, each building a request object from its parameters and calling one lazily created
 * service. Every function takes the same path: the service call runs inside requestIO, the outcome
 * goes through handleResult, and the response's status code, message and body are handed to
 * checkResponse, whose result is returned as the typed data.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.UnlockApiService
import com.pelvivio.islettale.data.api.V5CosmeticPurchaseRequest
import com.pelvivio.islettale.data.api.V5UnlockCompleteRequest
import com.pelvivio.islettale.data.api.V5UnlockQueryRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.unlock.V5CosmeticPurchaseData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData

/**
 * V5 解锁模块统一 Repository
 *
 * 下列三个能力统一封装：
 * 1. [unlockQuery]       — 解锁状态查询
 * 2. [cosmeticPurchase]  — 装饰品购买
 * 3. [unlockComplete]    — 解锁完成确认
 *
 * 接口调用统一使用 [com.pelvivio.islettale.data.api.config.RetrofitConfig] 生成的服务
 */
class UnlockRepository : BaseRepository() {

    //=====================基础变量区======================
    private val unlockService: UnlockApiService by lazy {
        // Built on first access through Kotlin's synchronized lazy delegate, so one service
        // instance serves every call made on this repository.
        RetrofitConfig.createService(UnlockApiService::class.java)
    }

    //=====================自定义方法区=====================

    /**
     * 查询业务解锁状态
     */
    suspend fun unlockQuery(
        requestId: String,
        businessCode: String,
        aiId: Long? = null,
        resourceId: String? = null
    ): V5UnlockQueryData {
        // checkResponse gets the response code, message and body in that order, and its return
        // value becomes this function's result as V5UnlockQueryData.
        return handleResult(
            requestIO {
                // aiId and resourceId default to null and go into the request unchanged when the
                // caller leaves them out.
                unlockService.unlockQuery(
                    V5UnlockQueryRequest(
                        requestId = requestId,
                        businessCode = businessCode,
                        aiId = aiId,
                        resourceId = resourceId
                    )
                )
            }
        ).let { checkResponse(it.code(), it.message(), it.body()) }
    }

    /**
     * 装饰品购买
     */
    suspend fun cosmeticPurchase(
        cosmeticCode: String,
        requestId: String,
        aiId: Long? = null
    ): V5CosmeticPurchaseData {
        return handleResult(
            requestIO {
                // Only aiId is optional here; it defaults to null and is passed into the request
                // as given.
                unlockService.cosmeticPurchase(
                    V5CosmeticPurchaseRequest(
                        cosmeticCode = cosmeticCode,
                        requestId = requestId,
                        aiId = aiId
                    )
                )
            }
        ).let { checkResponse(it.code(), it.message(), it.body()) }
    }

    /**
     * 解锁完成确认
     */
    suspend fun unlockComplete(
        requestId: String,
        operationId: String,
        businessCode: String,
        aiId: Long? = null,
        resourceId: String? = null,
        methodCode: String,
        optionCode: String,
        groupId: String? = null
    ): V5UnlockCompleteData {
        return handleResult(
            requestIO {
                // methodCode and optionCode have no defaults but come after optional parameters,
                // so callers must pass them by name or supply every earlier argument positionally.
                unlockService.unlockComplete(
                    V5UnlockCompleteRequest(
                        requestId = requestId,
                        operationId = operationId,
                        businessCode = businessCode,
                        aiId = aiId,
                        resourceId = resourceId,
                        methodCode = methodCode,
                        optionCode = optionCode,
                        groupId = groupId
                    )
                )
            }
        ).let { checkResponse(it.code(), it.message(), it.body()) }
    }

}
