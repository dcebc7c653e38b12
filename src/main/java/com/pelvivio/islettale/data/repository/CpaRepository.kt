/*
 * Wraps the referral task endpoints of CpaApiService in suspend calls. Each call optionally builds
 * a request object and runs the Retrofit call through BaseRepository's requestIO and handleResult.
 * It then passes the response's status code, message and body to checkResponse for a typed result.
 * Calls that send a body log the request text first. Image upload takes two steps per file:
 * issueCredential gets a credential for the file's content type and size, then QiniuUploader sends
 * the file with it.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.data.api.CpaApiService
import com.pelvivio.islettale.data.api.ReferralAdCompletionRequest
import com.pelvivio.islettale.data.api.ReferralGiftPopupTriggerRequest
import com.pelvivio.islettale.data.api.ReferralTaskClaimRequest
import com.pelvivio.islettale.data.api.ReferralTaskSubmissionRequest
import com.pelvivio.islettale.data.api.ReferralTaskUploadCredentialRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.cpa.ReferralAppConfigData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralGiftPopupTriggerData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskClaimData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskStateData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskSubmissionData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskUploadCredentialData
import java.io.File

class CpaRepository: BaseRepository() {

    /**
     * Created on first access; Kotlin's default lazy is synchronized, so concurrent callers share
     * one service instance per repository.
     */
    private val apiService by lazy { RetrofitConfig.createService(CpaApiService::class.java) }

    /**
     * Takes no arguments and sends no body, so unlike the body-carrying calls it logs nothing
     * before the request.
     */
    suspend fun initializeTasks(): ReferralTaskStateData {
        val response = handleResult(requestIO { apiService.initializeTasks() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * The optional fields default to null, so a caller passes only what a task needs; all five go
     * into the request object unchanged.
     */
    suspend fun submitTask(
        taskCode: String,
        platformCode: String? = null,
        evidenceImageUrls: List<String>? = null,
        contentUrl: String? = null,
        selectedTierCode: String? = null,
    ): ReferralTaskSubmissionData {
        val request = ReferralTaskSubmissionRequest(
            taskCode = taskCode,
            platformCode = platformCode,
            evidenceImageUrls = evidenceImageUrls,
            contentUrl = contentUrl,
            selectedTierCode = selectedTierCode,
        )
        // Logs the request's string form at warning level under the HTTP client's tag, before the
        // call is made, so the entry exists even when the call then fails.
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${request}")
        val response = handleResult(requestIO { apiService.submitTask(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun claimTask(taskCode: String): ReferralTaskClaimData {
        val request = ReferralTaskClaimRequest(taskCode = taskCode)
        LogUtil.w("okhttp.OkHttpClient","plainBody:${request}")

        val response = handleResult(requestIO { apiService.claimTask(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Responds with ReferralTaskStateData, the same type that initializeTasks, popupOpened and
     * taskState return.
     */
    suspend fun adCompletion(eventId: String): ReferralTaskStateData {
        val request = ReferralAdCompletionRequest(eventId = eventId)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${request}")
        val response = handleResult(requestIO { apiService.adCompletion(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun popupOpened(): ReferralTaskStateData {
        val response = handleResult(requestIO { apiService.popupOpened() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun giftPopupTrigger(triggerCode: String): ReferralGiftPopupTriggerData {
        // The caller's triggerCode is sent as the request's triggerCode field.
        val request = ReferralGiftPopupTriggerRequest(triggerCode = triggerCode)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${request}")
        val response = handleResult(requestIO { apiService.giftPopupTrigger(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun taskState(): ReferralTaskStateData {
        val response = handleResult(requestIO { apiService.taskState() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun referralConfig(): ReferralAppConfigData {
        val response = handleResult(requestIO { apiService.referralConfig() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * The contentType and fileSizeBytes passed here describe one file; uploadImages reads both
     * from the file just before asking, so each credential matches the file uploaded with it.
     */
    suspend fun issueCredential(
        taskCode: String,
        contentType: String,
        fileSizeBytes: Long,
    ): ReferralTaskUploadCredentialData {
        val request = ReferralTaskUploadCredentialRequest(
            taskCode = taskCode,
            contentType = contentType,
            fileSizeBytes = fileSizeBytes,
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${request}")
        val response = handleResult(requestIO { apiService.issueCredential(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 逐张申请上传凭证并上传到七牛，按文件顺序返回访问地址；任一张失败即抛出。
     */
    suspend fun uploadImages(taskCode: String, files: List<File>): List<String> {
        // Pre-sized to the file count; for an empty list no credential or upload request is made
        // and an empty list is returned.
        val urls = ArrayList<String>(files.size)
        for (file in files) {
            // Runs before the credential request, so the size check for a file comes before any
            // network call for it.
            QiniuUploader.checkFileSize(file)
            val credential = issueCredential(
                taskCode = taskCode,
                contentType = QiniuUploader.resolveContentType(file),
                fileSizeBytes = file.length()
            )
            // The loop handles files one after another; for two files the calls run credential,
            // upload, credential, upload, and urls[i] belongs to files[i].
            urls.add(QiniuUploader.upload(file, credential))
        }
        return urls
    }
}
