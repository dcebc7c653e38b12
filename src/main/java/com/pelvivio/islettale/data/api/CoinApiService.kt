/*
 * Declares two Retrofit GET calls under v5/coin. Each returns the raw Retrofit Response wrapping
 * BaseResponse, so callers check HTTP status and body themselves.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.coin.BuyGiftQualificationData
import com.pelvivio.islettale.data.model.remote.coin.V5CoinPackageData
import retrofit2.Response
import retrofit2.http.GET

interface CoinApiService {
    /**
     * This is a relative path, resolved against the Retrofit instance's base URL.
     */
    @GET("v5/coin/packages")
    suspend fun packages(): Response<BaseResponse<List<V5CoinPackageData>>>

    @GET("v5/coin/buy-gift/qualification")
    suspend fun buyGiftQualification(): Response<BaseResponse<BuyGiftQualificationData>>
}
