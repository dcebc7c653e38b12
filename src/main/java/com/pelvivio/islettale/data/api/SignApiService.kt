/*
 * Declares the Retrofit endpoints for the app's activity features: check-in, daily and novice
 * tasks, classroom videos, lucky wheel, red rain, friend invites and the adventure map. Each
 * method is a suspend function, so it must be called from a coroutine. Each returns a Retrofit
 * Response wrapping BaseResponse, which leaves both the HTTP status and the decoded envelope for
 * the caller to check. Request body classes come from this same package, so they need no import.
 * Several groups pair read calls (info, list, status, config) with action calls (do, draw, start,
 * settle, claim).
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.activity.ActivityRuleConfigData
import com.pelvivio.islettale.data.model.remote.activity.AdventureClaimData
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

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL and keeps any path
 * segment it already has. Because Response is returned rather than the bare body, a non-2xx reply
 * does not throw: body() is then null and errorBody() holds the payload.
 */
interface SignApiService {

    // ===== 签到活动 =====

    @POST("activity/checkin/info")
    suspend fun checkInInfo(): Response<BaseResponse<CheckInInfoData>>

    /**
     * Do, double and makeup all decode into CheckInMakeupData, so callers read all three results
     * through one type.
     */
    @POST("activity/checkin/do")
    suspend fun checkInDo(@Body request: CheckInDoRequest): Response<BaseResponse<CheckInMakeupData>>

    /**
     * Takes its own CheckInDoubleRequest body, separate from the plain check-in request.
     */
    @POST("activity/checkin/double")
    suspend fun checkInDouble(@Body request: CheckInDoubleRequest): Response<BaseResponse<CheckInMakeupData>>

    /**
     * Makeup also returns CheckInMakeupData, the same type as a normal check-in.
     */
    @POST("activity/checkin/makeup")
    suspend fun checkInMakeup(@Body request: CheckInMakeupRequest): Response<BaseResponse<CheckInMakeupData>>

    // ===== 每日任务 =====

    @POST("activity/task/daily/list")
    suspend fun dailyTaskList(): Response<BaseResponse<DailyTaskListData>>

    /**
     * The envelope carries only a Boolean, so a caller learns whether the report was accepted but
     * gets no updated task data.
     */
    @POST("activity/task/report")
    suspend fun taskReport(@Body request: TaskReportRequest): Response<BaseResponse<Boolean>>

    /**
     * Same Boolean reply as taskReport, but the body is a TaskTargetReportRequest instead of a
     * TaskReportRequest.
     */
    @POST("activity/task/reportByTask")
    suspend fun taskReportByTask(@Body request: TaskTargetReportRequest): Response<BaseResponse<Boolean>>

    /**
     * Claiming returns TaskClaimData rather than a Boolean.
     */
    @POST("activity/task/claim")
    suspend fun taskClaim(@Body request: TaskClaimRequest): Response<BaseResponse<TaskClaimData>>

    // ===== 新手任务 =====

    @POST("activity/task/novice/list")
    suspend fun noviceTaskList(): Response<BaseResponse<NoviceTaskListData>>

    // ===== 边看边学 =====

    @POST("activity/classroom/category/list")
    suspend fun classroomCategoryList(): Response<BaseResponse<List<ClassroomCategoryData>>>

    /**
     * Unlike the category list, this call posts a request body, and it still returns a list.
     */
    @POST("activity/classroom/video/list")
    suspend fun classroomVideoList(@Body request: ClassroomVideoListRequest): Response<BaseResponse<List<ClassroomVideoData>>>

    /**
     * Returns one detail object rather than a list.
     */
    @POST("activity/classroom/video/detail")
    suspend fun classroomVideoDetail(@Body request: ClassroomVideoDetailRequest): Response<BaseResponse<ClassroomVideoDetailData>>

    // ===== 幸运转盘 =====

    @POST("content/config/cache/luckyWheel/wheel")
    suspend fun luckyWheelConfig(): Response<BaseResponse<LuckyWheelConfigData>>

    /**
     * Rules decode into the shared ActivityRuleConfigData type, not a wheel-specific one.
     */
    @POST("content/config/cache/luckyWheel/rule")
    suspend fun luckyWheelRuleConfig(): Response<BaseResponse<ActivityRuleConfigData>>

    /**
     * Drawing and claiming are separate calls, each with its own request body.
     */
    @POST("content/luckyWheel/draw")
    suspend fun luckyWheelDraw(@Body request: LuckyWheelDrawRequest): Response<BaseResponse<LuckyWheelDrawData>>

    /**
     * Uses its own LuckyWheelClaimRequest, separate from the draw request.
     */
    @POST("content/luckyWheel/claim")
    suspend fun luckyWheelClaim(@Body request: LuckyWheelClaimRequest): Response<BaseResponse<LuckyWheelClaimData>>

    /**
     * Sent as GET with no body, unlike the wheel's POST calls.
     */
    @GET("content/luckyWheel/status")
    suspend fun luckyWheelStatus(): Response<BaseResponse<LuckyWheelStatusData>>

    // ===== 红包雨 =====

    @POST("content/config/cache/luckyWheel/redRain")
    suspend fun redRainConfig(): Response<BaseResponse<RedRainConfigData>>

    /**
     * Start posts with no body at all; only settle sends a request.
     */
    @POST("content/redRain/start")
    suspend fun redRainStart(): Response<BaseResponse<RedRainStartData>>

    /**
     * Settle sends a RedRainSettleRequest and returns RedRainSettleData.
     */
    @POST("content/redRain/settle")
    suspend fun redRainSettle(@Body request: RedRainSettleRequest): Response<BaseResponse<RedRainSettleData>>

    /**
     * Sent as GET with no body.
     */
    @GET("content/redRain/status")
    suspend fun redRainStatus(): Response<BaseResponse<RedRainStatusData>>

    // ===== 好友邀请（用户侧） =====

    @POST("content/invite/bind")
    suspend fun inviteBind(@Body request: InviteBindRequest): Response<BaseResponse<InviteBindData>>

    /**
     * The invite read calls are GET requests with no parameters.
     */
    @GET("content/invite/relation")
    suspend fun inviteRelation(): Response<BaseResponse<InviteRelationData>>

    /**
     * Sent as GET with no body.
     */
    @GET("content/invite/activity")
    suspend fun inviteActivity(): Response<BaseResponse<InviteActivityData>>

    /**
     * Sent as GET with no body.
     */
    @GET("content/invite/sharePanel")
    suspend fun inviteSharePanel(): Response<BaseResponse<InviteSharePanelData>>

    /**
     * Sent as GET with no body.
     */
    @GET("content/invite/friends")
    suspend fun inviteFriends(): Response<BaseResponse<InviteFriendsData>>

    /**
     * Among the invite calls, only bind and tier claim are POSTs carrying a body.
     */
    @POST("content/invite/claimTier")
    suspend fun inviteClaimTier(@Body request: InviteClaimTierRequest): Response<BaseResponse<InviteClaimTierData>>

    // ===== 冒险地图 =====

    @POST("content/adventure/start")
    suspend fun adventureStart(@Body request: AdventureStartRequest): Response<BaseResponse<AdventureStartData>>

    /**
     * Adventure claim posts its own request body, separate from start's.
     */
    @POST("content/adventure/claim")
    suspend fun adventureClaim(@Body request: AdventureClaimRequest): Response<BaseResponse<AdventureClaimData>>

    /**
     * Sent as GET with no body.
     */
    @GET("content/adventure/status")
    suspend fun adventureStatus(): Response<BaseResponse<AdventureStatusData>>

}
