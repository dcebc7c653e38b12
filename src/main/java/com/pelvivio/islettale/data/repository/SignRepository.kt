/*
 * Wraps a remote service for check-in, task, red-rain, adventure, lucky-wheel, invite and
 * classroom-video calls, with one suspend function per endpoint that returns the parsed payload.
 * Every function follows the same path: build a request object when the endpoint takes input, log
 * it, run the service call inside requestIO, pass the outcome to handleResult, and hand its code,
 * message and body to checkResponse. The result type of checkResponse is inferred from each
 * function's declared return type. The only shared state is the lazily created service instance,
 * and the repository itself enforces no order between calls.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.AdventureClaimRequest
import com.pelvivio.islettale.data.api.AdventureStartRequest
import com.pelvivio.islettale.data.api.CheckInDoRequest
import com.pelvivio.islettale.data.api.CheckInDoubleRequest
import com.pelvivio.islettale.data.api.CheckInMakeupRequest
import com.pelvivio.islettale.data.api.ClassroomVideoDetailRequest
import com.pelvivio.islettale.data.api.ClassroomVideoListRequest
import com.pelvivio.islettale.data.api.InviteBindRequest
import com.pelvivio.islettale.data.api.InviteClaimTierRequest
import com.pelvivio.islettale.data.api.LuckyWheelClaimRequest
import com.pelvivio.islettale.data.api.LuckyWheelDrawRequest
import com.pelvivio.islettale.data.api.RedRainSettleRequest
import com.pelvivio.islettale.data.api.SignApiService
import com.pelvivio.islettale.data.api.TaskClaimRequest
import com.pelvivio.islettale.data.api.TaskReportRequest
import com.pelvivio.islettale.data.api.TaskTargetReportRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.activity.ActivityRuleConfigData
import com.pelvivio.islettale.data.model.remote.activity.AdventureClaimData
import com.pelvivio.islettale.data.model.remote.activity.AdventurePartnerData
import com.pelvivio.islettale.data.model.remote.activity.AdventureStartData
import com.pelvivio.islettale.data.model.remote.activity.AdventureStatusData
import com.pelvivio.islettale.data.model.remote.activity.CheckInInfoData
import com.pelvivio.islettale.data.model.remote.activity.CheckInMakeupData
import com.pelvivio.islettale.data.model.remote.activity.ClassroomCategoryData
import com.pelvivio.islettale.data.model.remote.activity.ClassroomVideoData
import com.pelvivio.islettale.data.model.remote.activity.ClassroomVideoDetailData
import com.pelvivio.islettale.data.model.remote.activity.DailyTaskListData
import com.pelvivio.islettale.data.model.remote.activity.InviteActivityData
import com.pelvivio.islettale.data.model.remote.activity.InviteBindData
import com.pelvivio.islettale.data.model.remote.activity.InviteClaimTierData
import com.pelvivio.islettale.data.model.remote.activity.InviteFriendsData
import com.pelvivio.islettale.data.model.remote.activity.InviteRelationData
import com.pelvivio.islettale.data.model.remote.activity.InviteSharePanelData
import com.pelvivio.islettale.data.model.remote.activity.LuckyWheelClaimData
import com.pelvivio.islettale.data.model.remote.activity.LuckyWheelConfigData
import com.pelvivio.islettale.data.model.remote.activity.LuckyWheelDrawData
import com.pelvivio.islettale.data.model.remote.activity.LuckyWheelStatusData
import com.pelvivio.islettale.data.model.remote.activity.NoviceTaskListData
import com.pelvivio.islettale.data.model.remote.activity.RedRainConfigData
import com.pelvivio.islettale.data.model.remote.activity.RedRainSettleData
import com.pelvivio.islettale.data.model.remote.activity.RedRainStartData
import com.pelvivio.islettale.data.model.remote.activity.RedRainStatusData
import com.pelvivio.islettale.data.model.remote.activity.TaskClaimData

/**
 * Relies on BaseRepository for requestIO, handleResult and checkResponse, and keeps no per-call
 * state of its own beyond the service instance.
 */
class SignRepository : BaseRepository() {
    /**
     * Built on first use; Kotlin's default lazy mode synchronizes initialization, so concurrent
     * first calls still create a single service from RetrofitConfig.
     */
    private val apiService by lazy {
        RetrofitConfig.createService(SignApiService::class.java)
    }

    /**
     * Takes no input, so no request object is built and nothing is logged; the response from
     * handleResult supplies the code, message and body that checkResponse turns into
     * CheckInInfoData.
     */
    suspend fun checkInInfo(): CheckInInfoData {
        // The service call is passed as a lambda, so the request runs only when requestIO invokes
        // it.
        val response = handleResult(requestIO { apiService.checkInInfo() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Both ids default to null, so checkInDo() sends a request whose operationId and resourceId
     * are null, while a caller tied to an operation or resource passes them by name.
     */
    suspend fun checkInDo(
        operationId: String? = null,
        resourceId: String? = null,
    ): CheckInMakeupData {
        val requestBody = CheckInDoRequest(
            operationId = operationId,
            resourceId = resourceId
        )
        // Writes the request's string form at warn level under the HTTP client's tag, prefixed as
        // the plain body; this runs before the call, so the line appears even when the request
        // later fails.
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.checkInDo(requestBody)
        })
        // CheckInMakeupData is also the return type of checkInDouble and checkInMakeup, so all
        // three responses are read into the same model.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Same flow as checkInDo, but builds CheckInDoubleRequest and calls the double endpoint; both
     * ids again default to null.
     */
    suspend fun checkInDouble(
        operationId: String? = null,
        resourceId: String? = null,
    ): CheckInMakeupData {
        val requestBody = CheckInDoubleRequest(
            operationId = operationId,
            resourceId = resourceId
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.checkInDouble(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * dayIndex is required and sent exactly as given, with no range check in this function.
     */
    suspend fun checkInMakeup(
        dayIndex: Int,
        operationId: String? = null,
        resourceId: String? = null,
    ): CheckInMakeupData {
        val requestBody = CheckInMakeupRequest(
            dayIndex = dayIndex,
            operationId = operationId,
            resourceId = resourceId
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.checkInMakeup(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * watchSecondsDelta defaults to 0, so taskReport(type) reports the task with no added watch
     * time, while taskReport(type, 30) adds 30 seconds; the checked body is returned as a Boolean.
     */
    suspend fun taskReport(taskType: String, watchSecondsDelta: Int = 0): Boolean {
        val requestBody = TaskReportRequest(
            taskType = taskType,
            watchSecondsDelta = watchSecondsDelta
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.taskReport(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Identifies the task by id, type and group instead of by type alone, and sends no watch-time
     * value, unlike taskReport.
     */
    suspend fun taskReportByTask(
        taskId: Long,
        taskType: String,
        taskGroup: String,
    ): Boolean {
        val requestBody = TaskTargetReportRequest(
            taskId = taskId,
            taskType = taskType,
            taskGroup = taskGroup
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.taskReportByTask(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Parameterless fetch: no request body, so the log step is skipped, as in every other function
     * without input.
     */
    suspend fun noviceTaskList(): NoviceTaskListData {
        val response = handleResult(requestIO { apiService.noviceTaskList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Same flow as noviceTaskList, differing only in endpoint and result type.
     */
    suspend fun dailyTaskList(): DailyTaskListData {
        val response = handleResult(requestIO { apiService.dailyTaskList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Both taskId and claimGroup are required, unlike the optional ids of the check-in calls, and
     * are passed through unchanged.
     */
    suspend fun taskClaim(taskId: Long, claimGroup: String): TaskClaimData {
        val requestBody = TaskClaimRequest(
            taskId = taskId,
            claimGroup = claimGroup
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.taskClaim(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Starts a red-rain round with no request body and returns RedRainStartData.
     */
    suspend fun redRainStart(): RedRainStartData {
        val response = handleResult(requestIO { apiService.redRainStart() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * rainNo and comboCount are required; comboCount is sent as given with no clamping, so a value
     * of 0, a negative number or a very large count reaches the service unchanged.
     */
    suspend fun redRainSettle(
        rainNo: String,
        comboCount: Int,
        operationId: String? = null,
        resourceId: String? = null,
    ): RedRainSettleData {
        val requestBody = RedRainSettleRequest(
            rainNo = rainNo,
            comboCount = comboCount,
            operationId = operationId,
            resourceId = resourceId
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.redRainSettle(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Reads the current red-rain status without sending any input.
     */
    suspend fun redRainStatus(): RedRainStatusData {
        val response = handleResult(requestIO { apiService.redRainStatus() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * The partners list is placed into the request as is, and an empty list is not rejected here;
     * durationHours is nullable and defaults to null, whereas adventureClaim requires it.
     */
    suspend fun adventureStart(
        partners: List<AdventurePartnerData>,
        durationHours: Int? = null,
        operationId: String? = null,
        resourceId: String? = null,
    ): AdventureStartData {
        val requestBody = AdventureStartRequest(
            partners = partners,
            durationHours = durationHours,
            operationId = operationId,
            resourceId = resourceId
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.adventureStart(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * adventureNo and durationHours are required; the optional ids follow the usual
     * operationId-then-resourceId order.
     */
    suspend fun adventureClaim(
        adventureNo: String,
        durationHours: Int,
        operationId: String? = null,
        resourceId: String? = null,
    ): AdventureClaimData {
        val requestBody = AdventureClaimRequest(
            adventureNo = adventureNo,
            durationHours = durationHours,
            operationId = operationId,
            resourceId = resourceId
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.adventureClaim(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Reads adventure status with no request body.
     */
    suspend fun adventureStatus(): AdventureStatusData {
        val response = handleResult(requestIO { apiService.adventureStatus() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * resourceId comes before operationId here, the reverse of every other function in this class
     * that takes both, so a positional call such as luckyWheelDraw(code, source, a, b) sends a as
     * resourceId; named arguments avoid mixing them up.
     */
    suspend fun luckyWheelDraw(
        wheelCode: String,
        drawSource: String,
        resourceId: String? = null,
        operationId: String? = null,
    ): LuckyWheelDrawData {
        val requestBody = LuckyWheelDrawRequest(
            wheelCode = wheelCode,
            drawSource = drawSource,
            resourceId = resourceId,
            operationId = operationId
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.luckyWheelDraw(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * drawNo is required; the optional ids return to the operationId-then-resourceId order.
     */
    suspend fun luckyWheelClaim(
        drawNo: String,
        operationId: String? = null,
        resourceId: String? = null,
    ): LuckyWheelClaimData {
        val requestBody = LuckyWheelClaimRequest(
            drawNo = drawNo,
            operationId = operationId,
            resourceId = resourceId
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.luckyWheelClaim(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Builds the request positionally from the single tierId and keeps the log-then-call order in
     * a shorter form.
     */
    suspend fun inviteClaimTier(tierId: Int): InviteClaimTierData {
        val requestBody = InviteClaimTierRequest(tierId)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO { apiService.inviteClaimTier(requestBody) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Both inviteCode and bindType are required and sent unchanged, with no trimming or format
     * check here.
     */
    suspend fun inviteBind(inviteCode: String, bindType: String): InviteBindData {
        val requestBody = InviteBindRequest(
            inviteCode = inviteCode,
            bindType = bindType
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.inviteBind(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * This and the next three invite functions take no input and differ only in the endpoint
     * called and the type checkResponse is inferred to return.
     */
    suspend fun inviteSharePanel(): InviteSharePanelData {
        val response = handleResult(requestIO { apiService.inviteSharePanel() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun inviteRelation(): InviteRelationData {
        val response = handleResult(requestIO { apiService.inviteRelation() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun inviteFriends(): InviteFriendsData {
        val response = handleResult(requestIO { apiService.inviteFriends() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun inviteActivity(): InviteActivityData {
        val response = handleResult(requestIO { apiService.inviteActivity() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Reads the wheel configuration with no request body.
     */
    suspend fun luckyWheelConfig(): LuckyWheelConfigData {
        val response = handleResult(requestIO { apiService.luckyWheelConfig() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Reads the wheel status with no request body.
     */
    suspend fun luckyWheelStatus(): LuckyWheelStatusData {
        val response = handleResult(requestIO { apiService.luckyWheelStatus() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Returns the general ActivityRuleConfigData model rather than a wheel-specific type.
     */
    suspend fun luckyWheelRuleConfig(): ActivityRuleConfigData {
        val response = handleResult(requestIO { apiService.luckyWheelRuleConfig() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Reads the red-rain configuration with no request body.
     */
    suspend fun redRainConfig(): RedRainConfigData {
        val response = handleResult(requestIO { apiService.redRainConfig() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * categoryId defaults to null, so classroomVideoList() sends a request with a null category
     * while classroomVideoList(5) sends category 5; the declared List return type makes
     * checkResponse yield a list here.
     */
    suspend fun classroomVideoList(categoryId: Long? = null): List<ClassroomVideoData> {
        val requestBody = ClassroomVideoListRequest(categoryId)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.classroomVideoList(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * The video id is required and wrapped positionally into the request before logging.
     */
    suspend fun classroomVideoDetail(id: Long): ClassroomVideoDetailData {
        val requestBody = ClassroomVideoDetailRequest(id)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        val response = handleResult(requestIO {
            apiService.classroomVideoDetail(requestBody)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Returns a List like classroomVideoList, but takes no filter and sends no request body.
     */
    suspend fun classroomCategoryList(): List<ClassroomCategoryData> {
        val response = handleResult(requestIO { apiService.classroomCategoryList() })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
