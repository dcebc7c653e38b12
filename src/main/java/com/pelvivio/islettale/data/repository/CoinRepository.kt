/*
 * Fetches coin packages and the buy-gift qualification from the coin API. Each call runs the
 * service request through requestIO, passes the result to handleResult, then hands the HTTP code,
 * message and possibly null body to checkResponse to get the payload.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.api.CoinApiService
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.coin.BuyGiftQualificationData
import com.pelvivio.islettale.data.model.remote.coin.V5CoinPackageData
import retrofit2.Response

/** Coins / packages / buy-gift-qualification. */
class CoinRepository : BaseRepository() {

    /**
     * Built lazily, so the Retrofit service is created on the first request and then reused by
     * this repository instance.
     */
    private val coinService: CoinApiService by lazy {
        RetrofitConfig.createService(CoinApiService::class.java)
    }

    suspend fun packages(): List<V5CoinPackageData> {
        val response: Response<BaseResponse<List<V5CoinPackageData>>> =
            handleResult(requestIO { coinService.packages() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Uses the same request-and-check chain as packages, so any change to that chain belongs in
     * both.
     */
    suspend fun buyGiftQualification(): BuyGiftQualificationData {
        val response: Response<BaseResponse<BuyGiftQualificationData>> =
            handleResult(requestIO { coinService.buyGiftQualification() })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
