/*
 * Wraps two activity endpoints of ActivityApiService as suspend calls. Each one runs its request
 * through requestIO and handleResult from BaseRepository, then passes the HTTP code, message and
 * body to checkResponse and returns that result.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.ActivityApiService
import com.pelvivio.islettale.data.api.Day2BenefitClaimRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.activity.Day2BenefitClaimData
import com.pelvivio.islettale.data.model.remote.activity.NewUserDay2GiftEntryData

class ActivityRepository : BaseRepository() {

    /**
     * Built on first use by lazy, so the Retrofit service is created once per repository instance.
     */
    private val apiService: ActivityApiService by lazy {
        RetrofitConfig.createService(ActivityApiService::class.java)
    }

    suspend fun activityEntries(): Map<String, NewUserDay2GiftEntryData>? {
        val response = handleResult(requestIO { apiService.activityEntries() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun day2BenefitClaim(): Day2BenefitClaimData? {
        // Sends a default-constructed Day2BenefitClaimRequest, so no caller input reaches this
        // request.
        val response = handleResult(requestIO { apiService.day2BenefitClaim(Day2BenefitClaimRequest()) })
        return checkResponse(response.code(), response.message(), response.body())
    }

}
