package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.SystemUpdataData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyConfigData
import com.pelvivio.islettale.data.model.remote.chat.OpenVIPData
import com.pelvivio.islettale.data.model.remote.chat.VIPConfigData
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherGenerateData
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherRoleData
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherTemplateData
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherUploadData
import com.pelvivio.islettale.data.model.remote.system.AllConfigData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.model.remote.system.GiftConfigData
import com.pelvivio.islettale.data.model.remote.system.SystemInfoData
import com.pelvivio.islettale.data.model.remote.system.UnlockConfigGetAllData
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * **功能描述：** 系统域接口（会员、首页、配置、上传等）。
 *
 * **实现思路：**
 * - 用 [Response] 返回 HTTP 码与 [com.pelvivio.islettale.common.base.BaseResponse]。
 */
public interface SystemApiService {
  /**
   * **POST** `content/aiVip/gradeList`
   */
  @POST("content/aiVip/gradeList")
  public suspend fun aiVipGradeList(): Response<BaseResponse<VIPConfigData>>

  /**
   * **POST** `content/aiVip/add`、创建会员。
   */
  @POST("content/aiVip/add")
  public suspend fun aiVipAdd(@Body request: VipAddRequest): Response<BaseResponse<OpenVIPData>>

  /**
   * **POST** `system/closeApp`、退出应用上报。
   */
  @POST("system/closeApp")
  public suspend fun closeApp(@Body request: CloseAppRequest): Response<BaseResponse<String>>

  /**
   * **POST** `system/closeVersionUpdate`、设置更新提醒开关。
   */
  @POST("system/closeVersionUpdate")
  public suspend fun closeVersionUpdate(
    @Body request: CloseVersionUpdateRequest,
  ): Response<BaseResponse<Boolean>>

  /**
   * **POST** `content/aiIntimacy/getAiIntimacy`、AI 亲密度配置。
   */
  @POST("content/aiIntimacy/getAiIntimacy")
  public suspend fun getAiIntimacy(): Response<BaseResponse<IntimacyConfigData>>

  /**
   * **POST** `system/getAllConfiguration`、全量业务配置。
   */
  @POST("system/getAllConfiguration")
  public suspend fun getAllConfiguration(): Response<BaseResponse<AllConfigData>>

  /**
   * **POST** `system/loadingInitialSystemInfo`、启动加载系统信息。
   */
  @POST("system/loadingInitialSystemInfo")
  public suspend fun loadingInitialSystemInfo(
    @Body request: LoadingInitialSystemInfoRequest,
  ): Response<BaseResponse<SystemInfoData>>

  /**
   * **POST** `system/openApp`、打开应用上报。
   */
  @POST("system/openApp")
  public suspend fun openApp(): Response<BaseResponse<String>>

  /**
   * **POST** `content/tag/reportClick`。
   */
  @POST("content/tag/reportClick")
  public suspend fun tagReportClick(
    @Body request: TagReportClickRequest,
  ): Response<BaseResponse<Boolean>>

  /**
   * **GET** `content/banner/list`、首页 Banner（`bannerPosition` 可选）。
   */
  @GET("content/banner/list")
  public suspend fun bannerList(
    @Query("bannerPosition") bannerPosition: String? = null,
  ): Response<BaseResponse<List<BannerConfigData>>>

  /**
   * **GET** `giftConfig/list`、礼物列表。
   */
  @GET("giftConfig/list")
  public suspend fun giftConfigList(): Response<BaseResponse<GiftConfigData>>

  /**
   * **POST** `content/unlock/config/getAll`。
   */
  @POST("content/unlock/config/getAll")
  public suspend fun unlockConfigGetAll(): Response<BaseResponse<List<UnlockConfigGetAllData>>>

  /**
   * **POST** `system/uploadUserErrorLogs`、上传错误日志。
   */
  @POST("system/uploadUserErrorLogs")
  public suspend fun uploadUserErrorLogs(
    @Body request: UploadErrorLogsRequest,
  ): Response<BaseResponse<String>>

  /**
   * **POST** `content/upload/image/check`、检查上传图片。
   */
  @POST("content/upload/image/check")
  public suspend fun checkUploadedImage(
    @Body request: UploadImageCheckRequest,
  ): Response<BaseResponse<Boolean>>

  /**
   * **POST** `content/upload/image`、上传图片。
   */
  @Multipart
  @POST("content/upload/image")
  public suspend fun uploadImage(
    @Part file: MultipartBody.Part,
  ): Response<BaseResponse<String>>

  /**
   * **POST** `ai/photo-together/generate`、提交合照生成。
   */
  @POST("ai/photo-together/generate")
  public suspend fun photoTogetherGenerate(
    @Body request: PhotoTogetherGenerateRequest,
  ): Response<BaseResponse<PhotoTogetherGenerateData>>

  /**
   * **GET** `ai/photo-together/roles`。
   */
  @GET("ai/photo-together/roles")
  public suspend fun photoTogetherRoles(): Response<BaseResponse<List<PhotoTogetherRoleData>>>

  /**
   * **GET** `ai/photo-together/templates`。
   */
  @GET("ai/photo-together/templates")
  public suspend fun photoTogetherTemplates(
    @Query("templateType") templateType: String,
  ): Response<BaseResponse<List<PhotoTogetherTemplateData>>>

  /**
   * 合照图片上传。
   */
  @Multipart
  @POST("ai/photo-together/upload")
  public suspend fun uploadPhotoTogetherImage(
    @Part file: MultipartBody.Part,
  ): Response<BaseResponse<PhotoTogetherUploadData>>

  /**
   * **POST** `system/submitUserFeedback`。
   */
  @POST("system/submitUserFeedback")
  public suspend fun submitUserFeedback(
    @Body request: SubmitFeedbackRequest,
  ): Response<BaseResponse<Boolean>>

  /**
   * **POST** `system/versionUpdate`、检查版本更新。
   */
  @POST("system/versionUpdate")
  public suspend fun versionUpdate(
    @Body request: VersionUpdateRequest,
  ): Response<BaseResponse<SystemUpdataData>>
}
