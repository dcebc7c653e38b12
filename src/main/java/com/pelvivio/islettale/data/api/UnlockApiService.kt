/*
 * Declares Retrofit POST calls for unlock query, unlock completion and cosmetic purchase. Each
 * suspend function sends its request as the body and returns the raw Response, so callers check
 * HTTP success before reading the BaseResponse payload.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.unlock.V5CosmeticPurchaseData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface UnlockApiService {
    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path.
     */
    @POST("v5/unlock/query")
    suspend fun unlockQuery(@Body request: V5UnlockQueryRequest): Response<BaseResponse<V5UnlockQueryData>>

    @POST("v5/unlock/complete")
    suspend fun unlockComplete(@Body request: V5UnlockCompleteRequest): Response<BaseResponse<V5UnlockCompleteData>>

    @POST("v5/cosmetic/purchase")
    suspend fun cosmeticPurchase(@Body request: V5CosmeticPurchaseRequest): Response<BaseResponse<V5CosmeticPurchaseData>>
}
