/*
 * Declares the client's HTTP calls for the content square, covering stories, story chat rooms, TTS
 * speakers, plaza role lists and tag options, custom roles and multi-scenes. Retrofit turns each
 * method into a request, and each is a suspend function returning Response<BaseResponse<T>>, so
 * the caller reads the HTTP status and the server's wrapper itself. Non-2xx replies come back as a
 * Response rather than an exception. Most calls are POSTs marked @Streaming, and several send no
 * body. Three calls are GETs, using a query parameter or a path segment, and the two TTS POSTs
 * carry no @Streaming mark. Some request types are shared across endpoints: StoryEnterRequest
 * feeds both storyEnter and storyDetail, PlazaPopularityRequest feeds both plazaPopularity and
 * multiSceneList, and HaremExpandRequest feeds both unlock calls.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.square.CustomCreatePermissionData
import com.pelvivio.islettale.data.model.remote.square.CustomRoleCreateData
import com.pelvivio.islettale.data.model.remote.square.CustomRoleDetailData
import com.pelvivio.islettale.data.model.remote.square.CustomRoleV5Data
import com.pelvivio.islettale.data.model.remote.square.MultiSceneCreateData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneCreatePermissionData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneListData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneMyCustomData
import com.pelvivio.islettale.data.model.remote.square.PlazaPopularityData
import com.pelvivio.islettale.data.model.remote.square.PlazaTagOptionsData
import com.pelvivio.islettale.data.model.remote.square.PlazaTagOptionsTreeData
import com.pelvivio.islettale.data.model.remote.square.StoryAnnouncementData
import com.pelvivio.islettale.data.model.remote.square.StoryChatRoomData
import com.pelvivio.islettale.data.model.remote.square.StoryDetailData
import com.pelvivio.islettale.data.model.remote.square.StoryEnterData
import com.pelvivio.islettale.data.model.remote.square.StoryListData
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerData
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerDemoData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface SquareApiService {

    // ======== 故事 ========

    /** 内容广场-故事tab：公告 */
    @POST("content/story/announcement")
    @Streaming
    suspend fun storyAnnouncement(): Response<BaseResponse<StoryAnnouncementData>>

    /** 内容广场-故事tab：故事列表（支持按标签过滤） */
    @POST("content/story/list")
    @Streaming
    suspend fun storyList(@Body request: StoryListRequest): Response<BaseResponse<List<StoryListData>>>

    /** 内容广场-故事tab：故事进入 */
    @POST("content/story/enter")
    @Streaming
    suspend fun storyEnter(@Body request: StoryEnterRequest): Response<BaseResponse<StoryEnterData>>

    /** 内容广场-故事tab：详情页数据 */
    @POST("content/story/detail")
    @Streaming
    suspend fun storyDetail(@Body request: StoryEnterRequest): Response<BaseResponse<StoryDetailData>>

    /** 内容广场-故事tab：选角色 */
    @POST("content/story/selectRoles")
    @Streaming
    suspend fun storySelectRoles(@Body request: StorySelectRolesRequest): Response<BaseResponse<Boolean>>

    /** 剧情聊天室 */
    @POST("content/storyChat/room")
    @Streaming
    suspend fun storyChatRoom(@Body request: StoryChatRoomRequest): Response<BaseResponse<StoryChatRoomData>>

    @POST("content/aiAdConfig/ttsSpeakers")
    suspend fun ttsSpeakers(@Body request: TtsSpeakerListRequest): Response<BaseResponse<List<TtsSpeakerData>>>

    @POST("content/aiAdConfig/ttsSpeaker/playDemo")
    suspend fun ttsSpeakerPlayDemo(@Body request: TtsSpeakerPlayDemoRequest): Response<BaseResponse<TtsSpeakerDemoData>>

    // ======== 广场模块 ========

    /** 广场-热度：获取角色列表 */
    @POST("content/plaza/popularity")
    @Streaming
    suspend fun plazaPopularity(@Body request: PlazaPopularityRequest): Response<BaseResponse<List<PlazaPopularityData>>>

    /** 广场-猜你喜欢：获取角色列表（接口无参数） */
    @POST("content/plaza/guessYouLike")
    @Streaming
    suspend fun plazaGuessYouLike(): Response<BaseResponse<List<PlazaPopularityData>>>

    /** 广场-标签选项树 */
    @GET("content/plaza/tagOptionsTree")
    suspend fun plazaTagOptionsTree(@Query("tab") tab: String): Response<BaseResponse<PlazaTagOptionsTreeData>>

    /** 广场-标签选项 */
    @POST("content/plaza/tagOptions")
    @Streaming
    suspend fun plazaTagOptions(@Body request: PlazaTagOptionsRequest): Response<BaseResponse<List<PlazaTagOptionsData>>>

    /** 自定义角色：V5角色详情 */
    @GET("content/customRole/detailV5/{roleId}")
    suspend fun customRoleDetail(@Path("roleId") roleId: String): Response<BaseResponse<CustomRoleDetailData>>

    /** 自定义角色：是否首次创建V5自定义角色 */
    @GET("content/customRole/isFirstCreateV5")
    suspend fun customRoleIsFirstCreateV5(): Response<BaseResponse<Boolean>>

    /** 多场景-V5多场景我的自定义列表 */
    @POST("content/multiScene/myCustom")
    @Streaming
    suspend fun multiSceneMyCustom(): Response<BaseResponse<MultiSceneMyCustomData>>

    /** 多场景-V5多场景创作权限校验 */
    @POST("content/multiScene/createPermission")
    @Streaming
    suspend fun multiSceneCreatePermission(): Response<BaseResponse<MultiSceneCreatePermissionData>>

    /** 多场景-V5 创建多场景 */
    @POST("content/multiScene/create")
    @Streaming
    suspend fun multiSceneCreate(@Body request: MultiSceneCreateRequest): Response<BaseResponse<MultiSceneCreateData>>

    /** 多场景-V5多场景列表 */
    @POST("content/multiScene/list")
    @Streaming
    suspend fun multiSceneList(@Body request: PlazaPopularityRequest): Response<BaseResponse<MultiSceneListData>>

    // ======== 自定义角色 ========

    /** 自定义角色-创建权限校验 */
    @POST("content/customRole/createPermission")
    @Streaming
    suspend fun customCreatePermission(): Response<BaseResponse<CustomCreatePermissionData>>

    /** 自定义角色-列表 */
    @POST("content/customRole/list")
    @Streaming
    suspend fun customRoleList(): Response<BaseResponse<List<CustomRoleCreateData>>>

    /** 自定义角色-创建角色 */
    @POST("content/customRole/create")
    @Streaming
    suspend fun customRoleCreate(@Body request: CustomRoleCreateRequest): Response<BaseResponse<CustomRoleCreateData>>

    /** 自定义角色-编辑自定义角色 */
    @POST("content/customRole/updateV5")
    @Streaming
    suspend fun customRoleUpdate(@Body request: CustomRoleUpdateRequest): Response<BaseResponse<CustomRoleCreateData>>

    /** 自定义角色-删除自定义角色 */
    @POST("content/customRole/deleteV5/{roleId}")
    @Streaming
    suspend fun customRoleDelete(@Path("roleId") roleId: String, @Body request: V5UnlockOperationRequest): Response<BaseResponse<String>>

    /** 自定义角色-清空角色记忆 */
    @POST("content/customRole/clearMemoryV5/{roleId}")
    @Streaming
    suspend fun customRoleClearMemory(@Path("roleId") roleId: String, @Body request: V5UnlockOperationRequest): Response<BaseResponse<String>>

    /** 自定义角色-解锁自定义角色 */
    @POST("content/customRole/unlock")
    @Streaming
    suspend fun customRoleUnlock(@Body request: HaremExpandRequest): Response<BaseResponse<Boolean>>

    /** 自定义角色-V5新增自定义角色-创建角色 */
    @POST("content/customRole/createV5")
    @Streaming
    suspend fun customRoleCreateV5(@Body request: CustomRoleCreateV5Request): Response<BaseResponse<CustomRoleV5Data>>

    // ======== 多场景 ========

    /** V5-多场景-创建多场景 */
    @POST("v5/multiScene/create")
    @Streaming
    suspend fun v5MultiSceneCreate(@Body request: V5MultiSceneCreateRequest): Response<BaseResponse<MultiSceneCreateData>>

    /** 多场景-解锁多场景创建 */
    @POST("content/multiScene/unlockCreate")
    @Streaming
    suspend fun multiSceneUnlockCreate(@Body request: HaremExpandRequest): Response<BaseResponse<Boolean>>

    /** 多场景-释放多场景进入解锁 */
    @POST("content/multiScene/releaseEnterUnlock")
    @Streaming
    suspend fun multiSceneUnlockEnter(@Body request: MultiSceneUnlockEnterRequest): Response<BaseResponse<Boolean>>

    /** 多场景-多场景进入解锁 */
    @POST("content/multiScene/unlockEnter")
    @Streaming
    suspend fun multiSceneUnlockEnter2(@Body request: UnlockBgPersonaRequest): Response<BaseResponse<Boolean>>

    // ======== V5 故事 ========

    /** V5-故事-选择角色 */
    @POST("v5/content/story/selectRoles")
    @Streaming
    suspend fun v5StorySelectRoles(@Body request: V5StorySelectRolesRequest): Response<BaseResponse<Boolean>>
}
