package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.SeedApiService
import com.pelvivio.islettale.data.api.SeedClaimRequest
import com.pelvivio.islettale.data.api.SeedSubmissionRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.seed.SeedClaimResultData
import com.pelvivio.islettale.data.model.remote.seed.SeedHomeData
import com.pelvivio.islettale.data.model.remote.seed.SeedMineData
import com.pelvivio.islettale.data.model.remote.seed.SeedSubmissionResultData

/**
 * 种下计划（小雨点）相关数据仓库
 */
class SeedRepository : BaseRepository() {

    private val apiService: SeedApiService by lazy {
        RetrofitConfig.createService(SeedApiService::class.java)
    }

    suspend fun seedHome(): SeedHomeData? {
        val response = handleResult(requestIO { apiService.seedHome() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun seedClaim(submissionId: Long): SeedClaimResultData? {
        val request = SeedClaimRequest(submissionId = submissionId)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO { apiService.seedClaim(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun seedSubmission(
        evidenceImageUrls: List<String>,
        shareContent: String,
        selectedTierCode: String
    ): SeedSubmissionResultData? {
        val request = SeedSubmissionRequest(
            evidenceImageUrls = evidenceImageUrls,
            shareContent = shareContent,
            selectedTierCode = selectedTierCode
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO { apiService.seedSubmission(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun seedSubmissionMine(): SeedMineData? {
        val response = handleResult(requestIO { apiService.seedSubmissionMine() })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
