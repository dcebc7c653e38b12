/*
 * Wraps the square-module endpoints of SquareApiService in suspend functions, each returning the
 * decoded payload type rather than a raw Retrofit response. Most methods follow one pipeline. They
 * build a request object from their arguments, run the service call inside the block passed to
 * requestIO, and pass the result through handleResult. They then feed the response's HTTP code,
 * message and body into checkResponse, whose generic return becomes the method's declared type.
 * The only shared state is the lazily created service instance; customRoleDelete and
 * customRoleClearMemory return nothing and use the local checkOperationResponse instead.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.api.BindingsItem
import com.pelvivio.islettale.data.api.CustomRoleCreateRequest
import com.pelvivio.islettale.data.api.CustomRoleCreateV5Request
import com.pelvivio.islettale.data.api.CustomRoleUpdateRequest
import com.pelvivio.islettale.data.api.HaremExpandRequest
import com.pelvivio.islettale.data.api.MultiSceneUnlockEnterRequest
import com.pelvivio.islettale.data.api.PlazaPopularityRequest
import com.pelvivio.islettale.data.api.PlazaTagOptionsRequest
import com.pelvivio.islettale.data.api.SquareApiService
import com.pelvivio.islettale.data.api.StoryChatRoomRequest
import com.pelvivio.islettale.data.api.StoryEnterRequest
import com.pelvivio.islettale.data.api.StoryListRequest
import com.pelvivio.islettale.data.api.StorySelectRolesRequest
import com.pelvivio.islettale.data.api.TtsSpeakerListRequest
import com.pelvivio.islettale.data.api.TtsSpeakerPlayDemoRequest
import com.pelvivio.islettale.data.api.UnlockBgPersonaRequest
import com.pelvivio.islettale.data.api.V5MultiSceneCreateRequest
import com.pelvivio.islettale.data.api.V5StoryRoleBinding
import com.pelvivio.islettale.data.api.V5StorySelectRolesRequest
import com.pelvivio.islettale.data.api.V5UnlockOperationRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.exception.ApiException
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

/**
 * 广场相关数据仓库
 * 
 * 负责处理广场模块的网络请求
 */
class SquareRepository : BaseRepository() {

    /**
     * 广场接口服务
     */
    private val squareApiService: SquareApiService by lazy {
        // Built on first use through RetrofitConfig.createService, so no service exists until some
        // method here runs; every later call in this repository reuses that same instance.
        RetrofitConfig.createService(SquareApiService::class.java)
    }

    /**
     * 获取广场标签选项
     * 
     * @param tab 标签页
     * @return 标签选项列表
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun plazaTagOptions(tab: String): List<PlazaTagOptionsData> {
        val request = PlazaTagOptionsRequest(tab = tab)
        val response = handleResult(requestIO {
            squareApiService.plazaTagOptions(request)
        })
        // checkResponse takes its type parameter from the declared return type, so the same call
        // yields a List here and a Boolean in customRoleUnlock; changing a method's return type
        // changes what checkResponse is asked to produce.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取广场标签树
     *
     * @param tab 标签页
     */
    suspend fun plazaTagOptionsTree(tab: String): PlazaTagOptionsTreeData {
        val response = handleResult(requestIO {
            // Unlike plazaTagOptions, no request object is built: tab goes straight to the service
            // method as an argument, so how it is sent depends on the SquareApiService
            // declaration.
            squareApiService.plazaTagOptionsTree(tab = tab)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取广场角色列表
     * 
     * @param tagIds 选中的标签ID列表
     * @param page 页码
     * @param size 每页数量
     * @return 广场角色列表
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun plazaPopularity(
        tagIds: List<Int>?,
        page: Int,
        size: Int
    ): List<PlazaPopularityData> {
        // tagIds stays nullable and is copied into the request unchanged, so a null list and an
        // empty list remain distinct values in the request object.
        val request = PlazaPopularityRequest(
            tagIds = tagIds,
            page = page,
            size = size
        )
        val response = handleResult(requestIO {
            squareApiService.plazaPopularity(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取猜你喜欢数据
     * 
     * 无需任何参数
     * 
     * @return 猜你喜欢列表
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun plazaGuessYouLike(): List<PlazaPopularityData> {
        // No request object is built because the service method takes no parameters; the whole
        // list comes back from this one call.
        val response = handleResult(requestIO {
            squareApiService.plazaGuessYouLike()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取广场故事列表
     * 
     * @param tagIds 选中的标签ID列表
     * @return 故事列表
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun storyList(tagIds: List<Int>?): List<StoryListData> {
        // Unlike plazaPopularity, this request carries only tagIds, with no page or size, so
        // callers cannot page the story list through this method.
        val request = StoryListRequest(tagIds = tagIds)
        val response = handleResult(requestIO {
            squareApiService.storyList(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取最新资讯
     * 
     * @return 资讯数据
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun storyAnnouncement(): StoryAnnouncementData {
        val response = handleResult(requestIO {
            squareApiService.storyAnnouncement()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取多场景列表
     * 
     * @param tagIds 选中的标签ID列表
     * @param page 页码
     * @param size 每页数量
     * @return 多场景列表
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun multiSceneList(
        tagIds: List<Int>?,
        page: Int,
        size: Int
    ): MultiSceneListData {
        // Reuses PlazaPopularityRequest with the same tagIds, page and size fields as
        // plazaPopularity, so changing that request class affects both calls. Only the service
        // method differs, and the result is one MultiSceneListData object rather than a list.
        val request = PlazaPopularityRequest(
            tagIds = tagIds,
            page = page,
            size = size
        )
        val response = handleResult(requestIO {
            squareApiService.multiSceneList(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ==================== 原创交互扩列 & 自定义变变 ====================

    /**
     * 原创交互扩列 - 扩列
     *
     * @param groupId 原创群组ID（必填）
     * @return true表示扩列成功
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun customRoleUnlock(groupId: String): Boolean {
        // Builds the same HaremExpandRequest as multiSceneUnlockCreate; the two differ only in the
        // service endpoint they send it to.
        val request = HaremExpandRequest(groupId = groupId)
        val response = handleResult(requestIO {
            squareApiService.customRoleUnlock(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 自定义变变 - 获取创建权限
     *
     * @return 权限信息
     */
    suspend fun customCreatePermission(): CustomCreatePermissionData {
        val response = handleResult(requestIO {
            squareApiService.customCreatePermission()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 自定义变变 - 创建变变
     *
     * @param bgImgUrl 背景图片url（必填）
     * @param roleName 角色名称（必填）
     * @param gender 性别
     * @param roleSetting 角色背景设定（必填）
     * @param openingLine 角色开场白（必填）
     * @return 创建结果
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun customRoleCreate(
        bgImgUrl: String,
        roleName: String,
        gender: Int,
        roleSetting: String,
        openingLine: String
    ): CustomRoleCreateData {
        // Every argument maps by name into CustomRoleCreateRequest; gender is passed through as an
        // Int with no range check here.
        val request = CustomRoleCreateRequest(
            bgImgUrl = bgImgUrl,
            roleName = roleName,
            gender = gender,
            roleSetting = roleSetting,
            openingLine = openingLine
        )
        val response = handleResult(requestIO {
            squareApiService.customRoleCreate(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * V5 variant of customRoleCreate. It takes the same five role fields plus operationId and
     * resourceId, along with an optional voiceType that is null when the caller omits it. It
     * returns CustomRoleV5Data instead of CustomRoleCreateData.
     */
    suspend fun customRoleCreateV5(
        bgImgUrl: String,
        roleName: String,
        gender: Int,
        roleSetting: String,
        openingLine: String,
        operationId: String,
        resourceId: String,
        voiceType: String? = null
    ): CustomRoleV5Data {
        val request = CustomRoleCreateV5Request(
            bgImgUrl = bgImgUrl,
            roleName = roleName,
            gender = gender,
            roleSetting = roleSetting,
            openingLine = openingLine,
            operationId = operationId,
            resourceId = resourceId,
            voiceType = voiceType
        )
        val response = handleResult(requestIO {
            squareApiService.customRoleCreateV5(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 自定义变变 - 是否首次创建
     *
     * @return true表示首次创建
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun customRoleIsFirstCreateV5(): Boolean {
        // No argument is sent; the Boolean is whatever checkResponse decodes from the response
        // body.
        val response = handleResult(requestIO {
            squareApiService.customRoleIsFirstCreateV5()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ==================== V5 TTS（音色列表 / 试听）====================

    suspend fun ttsSpeakers(operationId: String, resourceId: String): List<TtsSpeakerData> {
        val response = handleResult(requestIO {
            // Here the request object is built inside the requestIO block rather than before it as
            // in the other methods. The named arguments keep resourceId and operationId mapped
            // correctly even though their order differs from the parameter list.
            val request = TtsSpeakerListRequest(
                resourceId = resourceId,
                operationId = operationId
            )
            squareApiService.ttsSpeakers(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun ttsSpeakerPlayDemo(voiceType: String): TtsSpeakerDemoData {
        // Only the chosen voiceType is sent, passed through unchecked, and the decoded
        // TtsSpeakerDemoData is returned.
        val request = TtsSpeakerPlayDemoRequest(voiceType = voiceType)
        val response = handleResult(requestIO {
            squareApiService.ttsSpeakerPlayDemo(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 自定义变变 - 自定义变变列表
     *
     * @return 自定义角色列表
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun customRoleList(): List<CustomRoleCreateData> {
        // Returns the same CustomRoleCreateData type that customRoleCreate and customRoleUpdate
        // return, so one model type serves list items, creation results and update results.
        val response = handleResult(requestIO {
            squareApiService.customRoleList()
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 自定义变变 - 变变详情
     *
     * @param roleId 角色ID（必填）
     * @return 角色详情
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun customRoleDetail(roleId: String): CustomRoleDetailData {
        // roleId is a String here and is passed straight to the service method, while
        // customRoleUpdate carries roleId as an Int inside its request body; callers converting
        // between them must keep the same id.
        val response = handleResult(requestIO {
            squareApiService.customRoleDetail(roleId)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 自定义变变 - 编辑变变
     *
     * @param bgImgUrl 背景图片 URL
     * @param roleName 角色名称（必填）
     * @param gender 性别（必填）
     * @param roleSetting 角色背景设定（必填）
     * @param openingLine 角色开场白（必填）
     * @param roleId 角色ID（必填）
     * @return 更新后的角色数据
     */
    suspend fun customRoleUpdate(
        bgImgUrl: String,
        roleName: String,
        gender: Int,
        roleSetting: String,
        openingLine: String,
        voiceType: String,
        operationId: String,
        resourceId: String,
        roleId: Int
    ): CustomRoleCreateData {
        // All nine arguments go into the request body by name, roleId included. Unlike
        // customRoleCreateV5, voiceType is required here and cannot be null.
        val request = CustomRoleUpdateRequest(
            bgImgUrl = bgImgUrl,
            roleName = roleName,
            gender = gender,
            roleSetting = roleSetting,
            openingLine = openingLine,
            voiceType = voiceType,
            operationId = operationId,
            resourceId = resourceId,
            roleId = roleId
        )
        val response = handleResult(requestIO {
            squareApiService.customRoleUpdate(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 自定义变变 - 删除角色
     *
     * @param roleId 角色ID（必填）
     */
    suspend fun customRoleDelete(roleId: String, operationId: String, resourceId: String) {
        // operationId and resourceId travel in the request body, while roleId is passed to the
        // service as a separate argument; customRoleClearMemory uses the same pairing.
        val request = V5UnlockOperationRequest(
            operationId = operationId,
            resourceId = resourceId
        )
        val response = handleResult(requestIO {
            squareApiService.customRoleDelete(roleId, request)
        })
        // The service returns BaseResponse<String> here, so checkOperationResponse is used instead
        // of checkResponse and its String payload is discarded; the function returns Unit on
        // success and throws otherwise.
        checkOperationResponse(response)
    }

    /**
     * 自定义变变 - 清除角色记忆
     *
     * @param roleId 角色ID（必填）
     */
    suspend fun customRoleClearMemory(roleId: String, operationId: String, resourceId: String) {
        val request = V5UnlockOperationRequest(
            operationId = operationId,
            resourceId = resourceId
        )
        val response = handleResult(requestIO {
            squareApiService.customRoleClearMemory(roleId, request)
        })
        // Same outcome as customRoleDelete: success is silent, and any non-200 HTTP status,
        // missing body or non-200 business code surfaces as an ApiException.
        checkOperationResponse(response)
    }

    /**
     * Validates a response in three ordered steps and returns nothing, since callers only need
     * success or failure. Example: HTTP 200 with a body whose code is 500 passes the first two
     * checks and then throws ApiException(500, body.message).
     */
    private fun checkOperationResponse(response: Response<BaseResponse<String>>) {
        // Only exactly 200 passes. Any other status, including other 2xx codes such as 204, throws
        // with the HTTP code and a fixed message.
        if (response.code() != 200) {
            throw ApiException(response.code(), "HTTP请求失败")
        }
        // A 200 status with no decoded body is treated as a failure and reported with the HTTP
        // code.
        val body = response.body()
            ?: throw ApiException(response.code(), "响应体为空")
        // The business code inside the body must also be 200; otherwise the server's own code and
        // message are passed on in the exception.
        if (body.code != 200) {
            throw ApiException(body.code, body.message)
        }
    }

    /**
     * 多场景列表 - 跳转
     *
     * @param sceneId 场景ID（必填）
     * @param groupId 原创群组ID（必填）
     * @return true表示跳转成功
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun multiSceneUnlockEnter(sceneId: String, groupId: String): Boolean {
        // Both sceneId and groupId go into one request; the Boolean result is whatever
        // checkResponse decodes from the body.
        val request = MultiSceneUnlockEnterRequest(sceneId = sceneId, groupId = groupId)
        val response = handleResult(requestIO {
            squareApiService.multiSceneUnlockEnter(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 多场景列表 - 扩列
     *
     * @param groupId 原创群组ID（必填）
     * @return true表示扩列成功
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun multiSceneUnlockCreate(groupId: String): Boolean {
        // Sends the same HaremExpandRequest shape as customRoleUnlock, but to the multi-scene
        // endpoint.
        val request = HaremExpandRequest(groupId = groupId)
        val response = handleResult(requestIO {
            squareApiService.multiSceneUnlockCreate(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 多场景聊天室（单入口）- 跳转
     *
     * @param groupId 群组ID（原创群组ID）
     * @return true表示跳转成功
     * @throws ApiException 网络请求失败时抛出异常
     */
    suspend fun multiSceneUnlockEnter2(groupId: String): Boolean {
        // The first UnlockBgPersonaRequest argument is passed as null by position and groupId as
        // the second, so reordering that constructor's parameters would change what is sent
        // without any compile error if the types still match.
        val request = UnlockBgPersonaRequest(null, groupId)
        val response = handleResult(requestIO {
            squareApiService.multiSceneUnlockEnter2(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun multiSceneCreatePermission(): MultiSceneCreatePermissionData {
        // Takes no arguments and returns the permission data as decoded by checkResponse.
        val response = handleResult(requestIO { squareApiService.multiSceneCreatePermission() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun multiSceneCreate(
        sceneDesc: String,
        aiIds: List<Int>,
        operationId: String,
        resourceId: String,
        sceneName: String = "",
        coverUrl: String = ""
    ): MultiSceneCreateData {
        // sceneName and coverUrl fall back to their default values when omitted, while sceneDesc,
        // aiIds, operationId and resourceId must be supplied. aiIds is sent as given, with no
        // check for empty or duplicate ids.
        val request = V5MultiSceneCreateRequest(
            sceneName = sceneName,
            sceneDesc = sceneDesc,
            coverUrl = coverUrl,
            aiIds = aiIds,
            operationId = operationId,
            resourceId = resourceId
        )
        // Goes to the service's v5MultiSceneCreate method; the request is the
        // V5MultiSceneCreateRequest built above.
        val response = handleResult(requestIO { squareApiService.v5MultiSceneCreate(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun multiSceneMyCustom(): MultiSceneMyCustomData {
        // Sends no arguments; the single MultiSceneMyCustomData object is returned as decoded.
        val response = handleResult(requestIO { squareApiService.multiSceneMyCustom() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ==================== Story V5 ====================

    suspend fun storyChatRoom(roomId: String): StoryChatRoomData {
        // roomId is the only field of StoryChatRoomRequest, and the decoded StoryChatRoomData is
        // returned unchanged.
        val request = StoryChatRoomRequest(roomId = roomId)
        val response = handleResult(requestIO { squareApiService.storyChatRoom(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun storyEnter(storyId: String): StoryEnterData {
        val request = StoryEnterRequest(storyId = storyId)
        val response = handleResult(requestIO { squareApiService.storyEnter(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun storyDetail(storyId: String): StoryDetailData {
        // Reuses StoryEnterRequest, the same request type as storyEnter, carrying only storyId;
        // the two calls differ only in endpoint and returned type.
        val request = StoryEnterRequest(storyId = storyId)
        val response = handleResult(requestIO { squareApiService.storyDetail(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Takes storyId as a String with BindingsItem lists and a groupId. v5StorySelectRoles instead
     * uses a Long storyId, V5StoryRoleBinding items, operationId and resourceId. The two build
     * separate request shapes for separate endpoints.
     */
    suspend fun storySelectRoles(
        storyId: String,
        selectedRoleIds: List<String>,
        bindings: List<BindingsItem>,
        groupId: String
    ): Boolean {
        val request = StorySelectRolesRequest(
            storyId = storyId,
            selectedRoleIds = selectedRoleIds,
            bindings = bindings,
            groupId = groupId
        )
        val response = handleResult(requestIO { squareApiService.storySelectRoles(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * V5 多人/单人故事选择角色
     */
    suspend fun v5StorySelectRoles(
        operationId: String,
        resourceId: String,
        storyId: Long,
        bindings: List<V5StoryRoleBinding>,
        sceneType: String
    ): Boolean {
        // storyId is a Long here, and sceneType is passed through unchecked; the Boolean result
        // comes from checkResponse like the other calls.
        val request = V5StorySelectRolesRequest(
            operationId = operationId,
            resourceId = resourceId,
            storyId = storyId,
            bindings = bindings,
            sceneType = sceneType
        )
        val response = handleResult(requestIO { squareApiService.v5StorySelectRoles(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
