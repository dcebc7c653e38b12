/*
 * Wraps the app's system endpoints in suspend functions. Each one builds a request body, runs the
 * call inside requestIO, passes the response to handleResult and returns what checkResponse gives
 * for the code, message and body. Two Retrofit services are created lazily from RetrofitConfig:
 * most calls use the system service, and only the feedback task report uses the sign service. Some
 * loaders also write the returned data into the shared AppDataManager, so code that reads that
 * store depends on those loaders having run. Image uploads first pass the file through
 * QiniuUploader's size check and compression, then send it as a multipart part.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.api.CloseAppRequest
import com.pelvivio.islettale.data.api.CloseVersionUpdateRequest
import com.pelvivio.islettale.data.api.PhotoTogetherGenerateRequest
import com.pelvivio.islettale.data.api.SignApiService
import com.pelvivio.islettale.data.api.SubmitFeedbackRequest
import com.pelvivio.islettale.data.api.SystemApiService
import com.pelvivio.islettale.data.api.TagReportClickRequest
import com.pelvivio.islettale.data.api.TaskReportRequest
import com.pelvivio.islettale.data.api.UploadErrorLogsRequest
import com.pelvivio.islettale.data.api.VersionUpdateRequest
import com.pelvivio.islettale.data.api.VipAddRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.SystemUpdataData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyConfigData
import com.pelvivio.islettale.data.model.remote.chat.OpenVIPData
import com.pelvivio.islettale.data.model.remote.chat.VIPConfigData
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherGenerateData
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherRoleData
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherTemplateData
import com.pelvivio.islettale.data.model.remote.system.AllConfigData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.model.remote.system.GiftConfigData
import com.pelvivio.islettale.data.model.remote.system.UnlockConfigGetAllData
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 系统配置数据仓库
 */
class SystemRepository: BaseRepository() {

    /**
     * Built on first access, so no service exists until a method needs it; after that every call
     * reuses the same instance.
     */
    private val systemApiService: SystemApiService by lazy {
        RetrofitConfig.createService(SystemApiService::class.java)
    }
    /**
     * Used only by reportFeedbackTask, so it is never created unless a feedback submission
     * succeeds.
     */
    private val signApiService: SignApiService by lazy {
        RetrofitConfig.createService(SignApiService::class.java)
    }

    companion object {
        /**
         * Task type sent with the report that follows a successful feedback submission.
         */
        private const val TASK_TYPE_FEEDBACK = "FEEDBACK"
    }

    /**
     * 获取应用信息
     */
    suspend fun loadAllConfiguration(): AllConfigData? {
        return handleResult(requestIO {
            systemApiService.getAllConfiguration()
        }).run {
            // These cache writes run before checkResponse and read the body's data whatever the
            // HTTP code was. AppDataManager is updated whenever the body carries data, and a null
            // sys or advertisement field leaves the stored value unchanged.
            body()?.data?.apply {
                //应用配置信息
                this.sys?.let { AppDataManager.setSystemInfoData(it) }
                //广告配置信息
                this.advertisement?.let { AppDataManager.setAdData(it) }
            }
            // The value returned to the caller comes from checkResponse, not from the fields
            // cached above.
            checkResponse(this.code(), this.message(), body())
        }
    }

    /**
     * 应用开启
     */
    suspend fun openApp(): String? {
        return handleResult(requestIO {
            systemApiService.openApp()
        }).run {
            checkResponse(this.code(), this.message(), body())
        }
    }

    /**
     * 应用关闭
     */
    suspend fun closeApp(): String? {
        // recordsId is read from the App instance when this method runs rather than passed in by
        // the caller.
        val plainBody = CloseAppRequest(
            recordsId = App.instance.recordsId
        )
        LogUtil.d("okhttp.OkHttpClient", "plainBody:$plainBody")

        // The response is kept in a local first so that the log lines before and after show
        // requestIO returning before handleResult runs.
        val response = requestIO {
            LogUtil.d("TAG", "退出应用12")
            systemApiService.closeApp(plainBody)

        }
        LogUtil.d("TAG", "退出应用13")
        return handleResult(response).run {
            LogUtil.d("TAG", "退出应用5:${this.body()}")
            checkResponse(this.code(), this.message(), body())
        }

    }

    /**
     * 全局异常监听
     */
    suspend fun uploadUserErrorLogs(logContent: String, versionCode: String, logLevel: String): String? {
        val plainBody = UploadErrorLogsRequest(
            logContent = logContent,
            versionCode = versionCode,
            logLevel = logLevel
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$plainBody")
        return handleResult(requestIO {
            systemApiService.uploadUserErrorLogs(plainBody)
        }).run {
            checkResponse(this.code(), this.message(), body())
        }
    }

    /**
     * 版本更新
     */
    suspend fun versionUpdate(versionCode: String, versionNumber: String, adId: Int, platform: String): SystemUpdataData? {
        // All four arguments go into the request unchanged; adId is an Int while the version
        // fields and platform stay strings.
        val plainBody = VersionUpdateRequest(
            versionCode = versionCode,
            versionNumber = versionNumber,
            platform = platform,
            adId = adId
        )
        return handleResult(requestIO {
            systemApiService.versionUpdate(plainBody)
        }).run {
            checkResponse(this.code(), this.message(), body())
        }
    }

    /**
     * 获取亲密度系统配置信息
     */
    suspend fun getAiIntimacy(): IntimacyConfigData? {
        return handleResult(requestIO {
            systemApiService.getAiIntimacy()
        }).run {
            // The intimacy config is stored in AppDataManager before checkResponse runs, so the
            // cached copy is replaced whenever the body carries data.
            body()?.data?.apply {
                AppDataManager.setIntimacyConfigData(this)
            }
            checkResponse(this.code(), this.message(), body())
        }
    }

    /**
     * VIP等级列表配置
     */
    suspend fun aiVipGradeList(): VIPConfigData? {
        return handleResult(requestIO {
            systemApiService.aiVipGradeList()
        }).run {
            checkResponse(this.code(), this.message(), body())
        }
    }

    /**
     * 开通vip
     */
    suspend fun aiVipAdd(memberType: String): OpenVIPData? {
        val plainBody = VipAddRequest(
            memberType = memberType
        )

        // The request body is logged at warn level under the okhttp tag before it is sent.
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$plainBody")
        return handleResult(requestIO {
            systemApiService.aiVipAdd(plainBody)
        }).run {
            checkResponse(this.code(), this.message(), body())
        }
    }

    /**
     * 提交反馈
     */
    suspend fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String): Boolean {
        val plainBody = SubmitFeedbackRequest(
            aiTask = aiTask,
            interactiveScene = interactiveScene,
            chatCelebrity = chatCelebrity
        )

        LogUtil.w("okhttp.OkHttpClient", "plainBody:$plainBody")
        return handleResult(requestIO {
            systemApiService.submitUserFeedback(plainBody)
        }).run {
            // Only a true result triggers the task report, and the report's own outcome never
            // changes the value returned here.
            val success: Boolean = checkResponse(this.code(), this.message(), body())
            if (success) {
                reportFeedbackTask()
            }
            success
        }
    }

    /**
     * 上报反馈任务
     */
    private suspend fun reportFeedbackTask() {
        // The report sends the feedback task type with a zero watch-seconds delta and eventType 2.
        val response = requestIO {
            signApiService.taskReport(
                TaskReportRequest(
                    taskType = TASK_TYPE_FEEDBACK,
                    watchSecondsDelta = 0,
                    eventType = 2
                )
            )
        }
        // Only handleResult is wrapped here. Any failure it raises is logged at warn level and
        // dropped, so submitUserFeedback still returns true.
        runCatching {
            handleResult(response)
        }.onFailure {
            LogUtil.w("SystemRepository", "反馈任务上报失败:${it.message}")
        }
    }

    /**
     * 关闭版本更新
     */
    suspend fun closeVersionUpdate(tksyVersionUpdateSubChannelId: String): Boolean {
        // userId is read from App.userInfo at call time, not passed in.
        val plainBody = CloseVersionUpdateRequest(
            tksyVersionUpdateSubChannelId = tksyVersionUpdateSubChannelId,
            userId = App.userInfo.id
        )

        // The returned Boolean comes straight from checkResponse; no local state is touched.
        return handleResult(requestIO {
            systemApiService.closeVersionUpdate(plainBody)
        }).run {
            val result : Boolean = checkResponse(this.code(), this.message(), this.body())
            result
        }
    }

    /**
     * 查询所有解锁配置
     */
    suspend fun unlockConfigGetAll(): List<UnlockConfigGetAllData>? {
        return handleResult(requestIO {
            systemApiService.unlockConfigGetAll()
        }).run {
            // The unlock list is cached in AppDataManager before checkResponse, following the same
            // pattern as the other config loaders.
            body()?.data?.apply {
                AppDataManager.setUnlockConfigData(this)
            }
            checkResponse(this.code(), this.message(), body())
        }
    }

    /**
     * 上传图片
     * @param file 图片文件
     * @return 上传成功的图片URL
     */
    suspend fun uploadImage(file: File): String? {
        // 检查文件大小
        QiniuUploader.checkFileSize(file)
        
        // 压缩图片，失败时使用原文件
        val compressedFile = QiniuUploader.compressImage(file)
        // A null from compressImage means compression gave no file, so the original file is
        // uploaded instead.
        val finalFile = compressedFile ?: file

        // The part goes under the form field "file" with the chosen file's own name and the
        // wildcard image media type; toMediaTypeOrNull yields null if the type string cannot be
        // parsed.
        val requestBody = finalFile.asRequestBody("image/*".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", finalFile.name, requestBody)

        LogUtil.w("okhttp.OkHttpClient", "uploadImage:${finalFile.name}")

        return handleResult(requestIO {
            systemApiService.uploadImage(part)
        }).run {
            checkResponse(this.code(), this.message(), this.body())
        }
    }

    /**
     * Uses the same size check, compression fallback and multipart shape as uploadImage, but posts
     * to the photo-together endpoint and reduces the result to a non-null URL string.
     */
    suspend fun uploadPhotoTogetherImage(file: File): String {
        QiniuUploader.checkFileSize(file)
        val compressedFile = QiniuUploader.compressImage(file)
        val finalFile = compressedFile ?: file
        val requestBody = finalFile.asRequestBody("image/*".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", finalFile.name, requestBody)
        LogUtil.w("okhttp.OkHttpClient", "uploadPhotoTogetherImage:${finalFile.name}")
        return handleResult(requestIO {
            systemApiService.uploadPhotoTogetherImage(part)
        }).run {
            // orEmpty turns a missing imageUrl into "", so callers should test for an empty string
            // rather than null.
            checkResponse(this.code(), this.message(), this.body()).imageUrl.orEmpty()
        }
    }

    /**
     * Returns whatever checkResponse gives for the role list; nothing is cached.
     */
    suspend fun photoTogetherRoles(): List<PhotoTogetherRoleData>? {
        return handleResult(requestIO {
            systemApiService.photoTogetherRoles()
        }).run {
            checkResponse(this.code(), this.message(), this.body())
        }
    }

    /**
     * templateType is passed straight to the service call.
     */
    suspend fun photoTogetherTemplates(templateType: String): List<PhotoTogetherTemplateData>? {
        return handleResult(requestIO {
            systemApiService.photoTogetherTemplates(templateType)
        }).run {
            checkResponse(this.code(), this.message(), this.body())
        }
    }

    /**
     * The caller builds the whole request, and it is forwarded exactly as given.
     */
    suspend fun photoTogetherGenerate(request: PhotoTogetherGenerateRequest): PhotoTogetherGenerateData? {
        return handleResult(requestIO {
            systemApiService.photoTogetherGenerate(request)
        }).run {
            checkResponse(this.code(), this.message(), this.body())
        }
    }

    suspend fun tagReportClick(tagId: String): Boolean {
        // The tag id is the only field in the request body.
        val plainBody = TagReportClickRequest(tagId = tagId)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$plainBody")
        return handleResult(requestIO {
            systemApiService.tagReportClick(plainBody)
        }).run {
            checkResponse(this.code(), this.message(), this.body())
        }
    }

    /**
     * 查询所有礼物配置
     */
    suspend fun giftConfigList(): GiftConfigData? {
        // Unlike the intimacy and unlock loaders, the gift config is returned without being stored
        // in AppDataManager.
        return handleResult(requestIO {
            systemApiService.giftConfigList()
        }).run {
            checkResponse(this.code(), this.message(), this.body())
        }
    }


    /**
     * banner图
     */
    suspend fun bannerList(bannerPosition: String? = "mine"): List<BannerConfigData>? {
        // With no argument the position is "mine"; an explicit null is forwarded as null rather
        // than falling back to the default.
        return handleResult(requestIO {
            systemApiService.bannerList(bannerPosition = bannerPosition)
        }).run {
            checkResponse(this.code(), this.message(), this.body())
        }
    }

}
