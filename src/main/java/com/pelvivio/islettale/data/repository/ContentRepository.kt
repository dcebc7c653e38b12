/*
 * Each method here turns its arguments into a request object, makes one ContentApiService call
 * inside requestIO, passes the Retrofit result through handleResult, and returns what
 * checkResponse extracts from it. The calls cover ad unlocks, rankings, character details, albums,
 * moments, onboarding choices, chat mode, outfits, custom identity, the harem and its side games,
 * AI scripts, member packages and payments. There are two calling styles with the same result: the
 * extension chain handleResult().checkResponse(), and handleResult(...) followed by
 * checkResponse(code, message, body). haremDungeonConfig is the one method that reads the body's
 * data without checkResponse. The only state shared between methods is the lazily built service
 * instance, so the methods can be called in any order; the guess-wine game methods all take a
 * gameNo.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.VersionUtil
import com.pelvivio.islettale.data.api.AiAdConfigPageRequest
import com.pelvivio.islettale.data.api.AiScriptGenerateRequest
import com.pelvivio.islettale.data.api.CelebrityHallRequest
import com.pelvivio.islettale.data.api.CharacterDetailRequest
import com.pelvivio.islettale.data.api.ChatModeUnlockRequest
import com.pelvivio.islettale.data.api.ContentApiService
import com.pelvivio.islettale.data.api.DressChangeUnlockRequest
import com.pelvivio.islettale.data.api.GuessWineChatRequest
import com.pelvivio.islettale.data.api.GuessWineEntryRequest
import com.pelvivio.islettale.data.api.GuessWineGameRequest
import com.pelvivio.islettale.data.api.GuessWinePlayRequest
import com.pelvivio.islettale.data.api.GuessWinePunishRequest
import com.pelvivio.islettale.data.api.GuessWineStartRequest
import com.pelvivio.islettale.data.api.GuideHobbyTagsByGenderRequest
import com.pelvivio.islettale.data.api.GuideSubmitRequest
import com.pelvivio.islettale.data.api.GuideSubmitV5Request
import com.pelvivio.islettale.data.api.HaremBathRequest
import com.pelvivio.islettale.data.api.HaremColdPalaceRequest
import com.pelvivio.islettale.data.api.HaremCosmeticEquipRequest
import com.pelvivio.islettale.data.api.HaremCosmeticListRequest
import com.pelvivio.islettale.data.api.HaremExpandUnlockRequest
import com.pelvivio.islettale.data.api.HaremJoinRequest
import com.pelvivio.islettale.data.api.HaremSleepUnlockRequest
import com.pelvivio.islettale.data.api.IdentitySaveRequest
import com.pelvivio.islettale.data.api.InitiationOfPaymentsV3Request
import com.pelvivio.islettale.data.api.IsUnlockedRequest
import com.pelvivio.islettale.data.api.PrivateAlbumUnlockRequest
import com.pelvivio.islettale.data.api.QueryPatmentRequest
import com.pelvivio.islettale.data.api.RankingDetailRequest
import com.pelvivio.islettale.data.api.RankingRequest
import com.pelvivio.islettale.data.api.RecommendAllRequest
import com.pelvivio.islettale.data.api.RecommendFeaturedRequest
import com.pelvivio.islettale.data.api.SearchQueryRequest
import com.pelvivio.islettale.data.api.SearchSuggestRequest
import com.pelvivio.islettale.data.api.UnlockDetailAddRequest
import com.pelvivio.islettale.data.api.UnlockRoleRelationRequest
import com.pelvivio.islettale.data.api.V5DressChangeSaveRequest
import com.pelvivio.islettale.data.api.V5PrivateAlbumUnlockRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.PaymentMethodV3Data
import com.pelvivio.islettale.data.model.remote.PaymentV3Data
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData
import com.pelvivio.islettale.data.model.remote.chat.DressChangeData
import com.pelvivio.islettale.data.model.remote.chat.IdentitySaveData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyBoostByAdData
import com.pelvivio.islettale.data.model.remote.harem.AiScriptGenerateData
import com.pelvivio.islettale.data.model.remote.harem.AiScriptItemData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineChatData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineEntryData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineFinishData
import com.pelvivio.islettale.data.model.remote.harem.GuessWinePlayData
import com.pelvivio.islettale.data.model.remote.harem.GuessWinePunishData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineStartData
import com.pelvivio.islettale.data.model.remote.harem.HaremCheckJoinData
import com.pelvivio.islettale.data.model.remote.harem.HaremDungeonConfigData
import com.pelvivio.islettale.data.model.remote.harem.HaremDungeonStatusData
import com.pelvivio.islettale.data.model.remote.harem.HaremExpandData
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepListData
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepUnlockData
import com.pelvivio.islettale.data.model.remote.member.GiftNewUserPurchaseData
import com.pelvivio.islettale.data.model.remote.member.MemberPackageData
import com.pelvivio.islettale.data.model.remote.member.MemberSubscribeData
import com.pelvivio.islettale.data.model.remote.member.MemberSubscribeRequest
import com.pelvivio.islettale.data.model.remote.member.PayEntranceMethodData
import com.pelvivio.islettale.data.model.remote.ranking.HallOfFameData
import com.pelvivio.islettale.data.model.remote.ranking.IntimacyData
import com.pelvivio.islettale.data.model.remote.ranking.IntimacyRankingData
import com.pelvivio.islettale.data.model.remote.role.AlbumListData
import com.pelvivio.islettale.data.model.remote.role.CharacterDetailData
import com.pelvivio.islettale.data.model.remote.role.GuideHobbyTagV5Data
import com.pelvivio.islettale.data.model.remote.role.GuideHobbyTagsData
import com.pelvivio.islettale.data.model.remote.role.GuidePreferenceV5Data
import com.pelvivio.islettale.data.model.remote.role.MomentsGetData
import com.pelvivio.islettale.data.model.remote.role.UserLoveData
import com.pelvivio.islettale.data.model.remote.search.SearchQueryData
import com.pelvivio.islettale.data.model.remote.search.SearchSuggestData
import com.pelvivio.islettale.data.model.remote.user.AIConfigData
import com.pelvivio.islettale.data.model.remote.user.MyRoleListData
import com.pelvivio.islettale.data.model.remote.user.RoleListData
import com.pelvivio.islettale.data.model.remote.user.RolePageListData
import retrofit2.Response

// Holds the lazily created content API service and the suspending calls that fetch
// ad configuration, featured and recommended content, and search suggestions and results.
class ContentRepository : BaseRepository() {
    /**
     * The Retrofit service is built on first access, not when the repository is constructed.
     * Kotlin's default lazy is synchronized, so concurrent first calls still get one instance.
     * contentService.value and getContentService() both read this same instance.
     */
    private val contentService = lazy { RetrofitConfig.createService(ContentApiService::class.java) }
    private fun getContentService() = contentService.value
    /**
     * current, size, gender and type go into the request unchanged, with no range check here. The
     * request's string form is logged with a plainBody prefix under the OkHttp client tag before
     * the call is made.
     */
    suspend fun contentAiAdConfigPage(current: Int, size: Int, gender: Int, type: String): AIConfigData {
        val requestBody = AiAdConfigPageRequest(current, size, gender, type)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
            // Extension-style chain: the value from requestIO goes through handleResult() and then
            // checkResponse(), whose result must match the declared AIConfigData.
            requestIO { contentService.value.contentAiAdConfigPage(requestBody) }.handleResult()
            .checkResponse().let {
                // let is inline, so this return exits contentAiAdConfigPage itself with
                // checkResponse's value. Nothing after the let block runs.
                return it
            }

    }

    /**
     * Takes no arguments and sends a freshly built RecommendFeaturedRequest with its own defaults.
     * Unlike most neighbouring calls, it logs nothing before sending.
     */
    suspend fun recommendFeatured(): List<RoleListData> {
        val requestBody = RecommendFeaturedRequest()
        requestIO { contentService.value.recommendFeatured(requestBody) }.handleResult()
            .checkResponse().let {
                return it
            }
    }

    /**
     * Paging and gender values pass through unchanged, and the body is logged first. checkResponse
     * unwraps the reply to a RolePageListData.
     */
    suspend fun recommendAll(current: Int, size: Int, gender: Int): RolePageListData {
        val requestBody = RecommendAllRequest(current, size, gender)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        requestIO { contentService.value.recommendAll(requestBody) }.handleResult()
            .checkResponse().let {
                return it
            }
    }

    /**
     * size is the only input. It is sent as given, with no lower or upper bound applied here.
     */
    suspend fun searchSuggest(size: Int): SearchSuggestData {
        val requestBody = SearchSuggestRequest(size)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        requestIO { contentService.value.searchSuggest(requestBody) }.handleResult()
            .checkResponse().let {
                return it
            }
    }

    /**
     * keyword is forwarded exactly as typed, so untrimmed text reaches the server unchanged. page
     * and size are not validated.
     */
    suspend fun searchQuery(keyword: String, searchType: String, page: Int,size: Int): SearchQueryData {
        val requestBody = SearchQueryRequest(keyword, searchType, page,size)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        requestIO { contentService.value.searchQuery(requestBody) }.handleResult()
            .checkResponse().let {
                return it
            }
    }


    /**
     * 查询 AI 广告解锁记录
     */
    suspend fun contentAiAdUnlockDetailIsUnlocked(id: String): Boolean {
        // Function-call style: handleResult receives requestIO's result and gives back a Retrofit
        // Response. That Response's HTTP code, message and BaseResponse body are then handed
        // separately to checkResponse, which yields the Boolean.
        val response: Response<BaseResponse<Boolean>> = handleResult(requestIO {
            getContentService().contentAiAdUnlockDetailIsUnlocked(IsUnlockedRequest(id))
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 新增 AI 广告解锁记录
     */
    suspend fun contentAiAdUnlockDetailAdd(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String
    ): Boolean {
        // The four identifiers are sent exactly as received, none parsed or checked, and the built
        // request is logged before the call.
        val request = UnlockDetailAddRequest(aiAdConfigId, unlockType, groupId, unlockScene)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response: Response<BaseResponse<Boolean>> = handleResult(requestIO {
            getContentService().contentAiAdUnlockDetailAdd(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 亲密度总榜
     */
    suspend fun ranking(aiId: String, gender: Int): IntimacyRankingData {
        // aiId stays a String here, unlike the character calls below that parse it. It is sent
        // with gender as one RankingRequest.
        val request = RankingRequest(aiId, gender)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response: Response<BaseResponse<IntimacyRankingData>> = handleResult(requestIO {
            getContentService().ranking(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 名人堂
     */
    suspend fun celebrityHall(current: Int, size: Int, gender: Int, aiName: String): HallOfFameData {
        // Combines paging (current, size) with gender and aiName in one request. The reply is
        // unwrapped to HallOfFameData.
        val request = CelebrityHallRequest(current, size, gender, aiName)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response: Response<BaseResponse<HallOfFameData>> = handleResult(requestIO {
            getContentService().celebrityHall(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 亲密度详情
     */
    suspend fun aiRankingDetail(aiId: String, gender: Int): IntimacyData {
        // Same inputs as ranking but a different endpoint. The result is unwrapped to IntimacyData
        // instead of the ranking list.
        val request = RankingDetailRequest(aiId, gender)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response: Response<BaseResponse<IntimacyData>> = handleResult(requestIO {
            getContentService().aiRankingDetail(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取角色详情
     * @param aiId 角色ID
     */
    suspend fun characterDetail(aiId: String): CharacterDetailData {
        // aiId arrives as a String but the request needs an Int. "42" becomes 42, while text such
        // as "abc" or "4.2" makes toInt() throw NumberFormatException before any request is made.
        val request = CharacterDetailRequest(aiId.toInt())
        val response = handleResult(requestIO {
            getContentService().characterDetail(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 获取私密相册列表
     * @param aiId 角色ID
     */
    suspend fun privateAlbumList(aiId: String): List<AlbumListData> {
        // Sends the same CharacterDetailRequest body as characterDetail, so the same aiId parsing
        // rule applies. The reply is unwrapped to a list of albums.
        val request = com.pelvivio.islettale.data.api.CharacterDetailRequest(aiId.toInt())
        val response = handleResult(requestIO {
            getContentService().privateAlbumList(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 解锁私密相册
     * @param aiId 角色ID
     * @param albumId 相册ID
     * @param groupId 分组ID
     */
    suspend fun privateAlbumUnlock(
        aiId: String,
        albumId: Int,
        groupId: String
    ): Boolean {
        // Only aiId is parsed from text; albumId and groupId are passed through unchanged. A
        // non-numeric aiId throws before the network call.
        val request = PrivateAlbumUnlockRequest(aiId.toInt(), albumId, groupId)
        val response = handleResult(requestIO {
            getContentService().privateAlbumUnlock(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * V5 版本解锁私密相册
     * @param aiId AI ID
     * @param albumId 相册 ID
     * @param operationId 操作 ID
     */
    suspend fun v5PrivateAlbumUnlock(
        aiId: Int,
        albumId: Int,
        operationId: String
    ): Boolean {
        // Here aiId is already an Int, so no parsing step can fail. operationId takes the place of
        // the groupId used by privateAlbumUnlock.
        val request = V5PrivateAlbumUnlockRequest(aiId, albumId, operationId)
        val response = handleResult(requestIO {
            getContentService().v5PrivateAlbumUnlock(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Carries the parsed aiId and groupId in a DressChangeUnlockRequest, the same body shape
     * dressChangeUnlock uses, and returns the checked Boolean.
     */
    suspend fun momentsUnlock(aiId: String, groupId: String): Boolean {
        val request = DressChangeUnlockRequest(aiId.toInt(), groupId)
        val response = handleResult(requestIO {
            getContentService().momentsUnlock(request)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }


    /**
     * 获取动态
     */
    suspend fun momentsGet(aiId: String): MomentsGetData {
        // The body is built before requestIO runs, so a non-numeric aiId throws here rather than
        // inside the request block.
        val requestBody = CharacterDetailRequest(aiId.toInt())
        val response = handleResult(
            requestIO { getContentService().momentsGet(requestBody) }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
    
    /**
     * 获取引导选项
     */
    suspend fun guideHobbyTags(): List<GuideHobbyTagsData> {
        // The service call takes no body; only the response is handled.
        val response = handleResult(
            requestIO { getContentService().guideHobbyTags() }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
    
    /**
     * 根据性别获取引导选项池（v5.0）
     */
    suspend fun guideHobbyTagsByGender(gender: Int): List<GuideHobbyTagV5Data> {
        // gender is the single field of the request, and the reply is a list of
        // GuideHobbyTagV5Data.
        val requestBody = GuideHobbyTagsByGenderRequest(gender)
        val response = handleResult(
            requestIO { getContentService().guideHobbyTagsByGender(requestBody) }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
    
    /**
     * 提交引导偏好
     */
    suspend fun guideSubmit(
        gender: Int?,
        hobbyTagIds: List<Int>?,
        personality: String?,
        appearancePref: String?,
        status: String?
    ): UserLoveData {
        // Every argument is nullable and is forwarded as is. A null gender or tag list reaches
        // GuideSubmitRequest unchanged, without being replaced by a default here.
        val requestBody = GuideSubmitRequest(gender, hobbyTagIds, personality, appearancePref, status)
        val response = handleResult(
            requestIO { 
                getContentService().guideSubmit(requestBody) 
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
    
    /**
     * 提交引导偏好（v5.0）
     */
    suspend fun guideSubmitV5(
        gender: Int,
        hobbyTagIds: List<Long>,
        personality: String,
        appearancePref: String,
        status: Int
    ): GuidePreferenceV5Data {
        // The V5 submit takes non-null values, Long tag ids and an Int status, matching
        // GuideSubmitV5Request field for field.
        val requestBody = GuideSubmitV5Request(gender, hobbyTagIds, personality, appearancePref, status)
        val response = handleResult(
            requestIO { 
                getContentService().guideSubmitV5(requestBody) 
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }


    /**
     * 聊天模式解锁
     * @param aiId AI ID
     * @param groupId 组ID
     * @param chatMode 聊天模式
     * @param isFree 是否免费
     * @return 解锁结果
     */
    suspend fun chatModeUnlock(
        aiId: Int,
        groupId: String,
        chatMode: Int,
        isFree: Int
    ): ChatModeUnlockData? {
        // The ChatModeUnlockRequest is built inside the requestIO lambda, so it is created only
        // when that block runs. Named arguments keep aiId, groupId, chatMode and isFree from being
        // swapped.
        val resultApiRequest = requestIO {
            getContentService().chatModeUnlock(
                ChatModeUnlockRequest(
                    aiId = aiId,
                    groupId = groupId,
                    chatMode = chatMode,
                    isFree = isFree
                )
            )
        }
        // The Response from handleResult is unpacked into code, message and body for
        // checkResponse, and that value is returned under the nullable ChatModeUnlockData type.
        val result = handleResult(resultApiRequest)
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * 聊天模式保存
     * @param aiId AI ID
     * @param chatMode 聊天模式
     * @return 保存结果
     */
    suspend fun chatModeSave(aiId: Int, chatMode: Int): ChatModeUnlockData? {
        // Reuses ChatModeUnlockRequest with a fixed empty groupId and isFree = 1, so only aiId and
        // chatMode vary per call. It goes to the save endpoint, not the unlock endpoint.
        val resultApiRequest = requestIO {
            getContentService().chatModeSave(
                ChatModeUnlockRequest(
                    aiId = aiId,
                    groupId = "",
                    chatMode = chatMode,
                    isFree = 1
                )
            )
        }
        val result = handleResult(resultApiRequest)
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * 聊天模式获取
     * @param aiId AI ID
     * @return 聊天模式数据
     */
    suspend fun chatModeGet(aiId: Int): ChatModeUnlockData? {
        // Only aiId is needed, carried in a CharacterDetailRequest. Save, unlock and get all
        // declare the same ChatModeUnlockData result.
        val resultApiRequest = requestIO {
            getContentService().chatModeGet(
                CharacterDetailRequest(aiId = aiId)
            )
        }
        val result = handleResult(resultApiRequest)
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * 场景换装解锁
     * @param aiId AI ID
     * @param groupId 组ID
     * @return 解锁结果
     */
    suspend fun dressChangeUnlock(aiId: String, groupId: String): Boolean? {
        // aiId is parsed inside the lambda, so a non-numeric value throws from within the block
        // that requestIO runs, not before it.
        val resultApiRequest = requestIO {
            getContentService().dressChangeUnlock(
                DressChangeUnlockRequest(
                    aiId = aiId.toInt(),
                    groupId = groupId
                )
            )
        }
        val result = handleResult(resultApiRequest)
        return checkResponse(result.code(), result.message(), result.body())
    }

    /**
     * V5 保存换装
     * @param aiId AI ID
     * @param bgUrl 背景URL
     * @param resourceId 资源ID
     * @param operationId 操作ID
     * @return 保存结果
     */
    suspend fun dressChangeSave(aiId: Int, bgUrl: String, resourceId: String, operationId: String): Boolean? {
        // Posts to the v5DressChangeSave endpoint. aiId is already an Int, and bgUrl, resourceId
        // and operationId are sent unchanged.
        val resultApiRequest = requestIO {
            getContentService().v5DressChangeSave(
                V5DressChangeSaveRequest(
                    aiId = aiId,
                    bgUrl = bgUrl,
                    resourceId = resourceId,
                    operationId = operationId
                )
            )
        }
        val result = handleResult(resultApiRequest)
        return checkResponse(result.code(), result.message(), result.body())
    }


    // ── 装扮 ──

    suspend fun dressChangeGet(aiId: String): DressChangeData {
        // Parses aiId into a CharacterDetailRequest inside the request block and unwraps the reply
        // to DressChangeData.
        val response = handleResult(
            requestIO { getContentService().dressChangeGet(CharacterDetailRequest(aiId.toInt())) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ── 亲密度提升 ──

    suspend fun intimacyBoostByAd(aiId: String, groupId: String): IntimacyBoostByAdData {
        // Sends the same DressChangeUnlockRequest shape as dressChangeUnlock and momentsUnlock,
        // with parsed aiId and groupId, to the intimacy endpoint.
        val response = handleResult(
            requestIO { getContentService().intimacyBoostByAd(DressChangeUnlockRequest(aiId.toInt(), groupId)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ── 自定义身份 ──

    suspend fun identitySave(aiId: String, exclusiveName: String, bgPersona: String, roleRelation: String): IdentitySaveData {
        // Only aiId is converted; exclusiveName, bgPersona and roleRelation are sent as given.
        // identityGet and both unlock calls return the same IdentitySaveData type, so callers can
        // handle all four replies alike.
        val response = handleResult(
            requestIO {
                getContentService().identitySave(
                    IdentitySaveRequest(aiId.toInt(), exclusiveName, bgPersona, roleRelation)
                )
            })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Reads the saved identity for one character, using the same aiId parsing as the other
     * CharacterDetailRequest calls.
     */
    suspend fun identityGet(aiId: String): IdentitySaveData {
        val response = handleResult(
            requestIO { getContentService().identityGet(CharacterDetailRequest(aiId.toInt())) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 解锁身份关系 */
    suspend fun identityUnlockRoleRelation(aiId: String, groupId: String): IdentitySaveData {
        // Builds an UnlockRoleRelationRequest from the parsed aiId and groupId, then returns the
        // identity data the server sends back.
        val response = handleResult(
            requestIO { getContentService().identityUnlockRoleRelation(UnlockRoleRelationRequest(aiId.toInt(), groupId)) })
        return checkResponse(response.code(), response.message(), response.body())
    }


    /**
     * 身份关系解锁
     */
    suspend fun identityUnlockBgPersona(
        aiId: String, groupId: String
    ): IdentitySaveData {
        // Same request shape as identityUnlockRoleRelation, but posted to the bgPersona endpoint.
        // The request is built before requestIO, so a bad aiId throws before the call starts.
        val request = UnlockRoleRelationRequest(aiId.toInt(), groupId)
        val result = requestIO { getContentService().identityUnlockBgPersona(request) }
        // let hands handleResult's Response to checkResponse, and let's value becomes the method's
        // return value.
        return handleResult(result).let {
            checkResponse(it.code(), it.message(), it.body())
        }
    }

    /**
     * 卡组加入
     * @param operationId 类型ID
     * @param resourceId 资源组ID
     * @param aiId 角色ID
     */
    suspend fun haremJoin(
        operationId: String, resourceId: String, aiId: Int
    ): Boolean {
        // aiId is an Int here, so nothing is parsed. operationId and resourceId are sent as given,
        // and the checked Boolean is returned.
        val request = HaremJoinRequest(operationId, resourceId, aiId)
        val result = requestIO { getContentService().haremJoin(request) }
        return handleResult(result).let {
            checkResponse(it.code(), it.message(), it.body())
        }
    }

    /**
     * 卡组扩容
     * @param operationId 类型ID
     * @param resourceId 资源组ID
     */
    suspend fun haremExpand(
        operationId: String, resourceId: String
    ): HaremExpandData {
        // Sends only the two ids; the reply type HaremExpandData is shared with haremOverview.
        val request = HaremExpandUnlockRequest(operationId, resourceId)
        val result = requestIO { getContentService().haremExpand(request) }
        return handleResult(result).let {
            checkResponse(it.code(), it.message(), it.body())
        }
    }

    /**
     * 检查角色是否已加入卡组
     * @param aiId 角色ID
     */
    suspend fun haremCheckJoin(aiId: String): HaremCheckJoinData {
        // aiId is parsed before the request block, and the reply is unwrapped to
        // HaremCheckJoinData.
        val request = CharacterDetailRequest(aiId.toInt())
        val result = requestIO { getContentService().haremCheckJoin(request) }
        return handleResult(result).let {
            checkResponse(it.code(), it.message(), it.body())
        }
    }

    /**
     * 获取卡组概览信息
     */
    suspend fun haremOverview(): HaremExpandData {
        // No request body. The result has the same HaremExpandData type as haremExpand.
        val result = requestIO { getContentService().haremOverview() }
        return handleResult(result).let {
            checkResponse(it.code(), it.message(), it.body())
        }
    }

    /**
     * 冷宫
     */
    suspend fun haremColdPalace(
        palaceId: Int,
        aiRoleId: Int,
        resourceId: String,
        operationId: String?
    ) = handleResult(
        requestIO {
            // Expression body: the return type is inferred from what checkResponse() yields for
            // this endpoint. If the service's declared response changes, this method's type
            // changes with it. operationId may be null and is forwarded as is.
            getContentService().haremColdPalace(
                HaremColdPalaceRequest(palaceId, aiRoleId, resourceId, operationId)
            )
        }
    ).checkResponse()

    /**
     * 后宫洗澡
     */
    suspend fun haremBath(
        aiRoleId: Int,
        resourceId: String,
        operationId: String? = null
    ) = handleResult(
        requestIO {
            // aiRoleId is widened to Long for HaremBathRequest, for example 12 becomes 12L.
            // operationId defaults to null when the caller leaves it out.
            getContentService().haremBath(
                HaremBathRequest(aiRoleId.toLong(), resourceId, operationId)
            )
        }
    ).checkResponse()

    /**
     * 后宫主页-宫殿列表
     */
    suspend fun haremPalaceList(
        aiId: Int?
    ) = handleResult(
        requestIO {
            // aiId?.toLong() keeps a null id as null, and otherwise widens it, so 7 becomes 7L.
            getContentService().haremPalaceList(
                HaremCosmeticListRequest(aiId = aiId?.toLong())
            )
        }
    ).checkResponse()

    /**
     * 后宫主页-头饰列表（空白的 gender 按未传处理）
     */
    suspend fun haremHeadwearList(
        aiId: Int?,
        gender: String? = null
    ) = handleResult(
        requestIO {
            // takeIf turns a blank gender such as "   " into null, so it is sent the same as an
            // omitted gender. A non-blank value is passed through untrimmed.
            getContentService().haremHeadwearList(
                HaremCosmeticListRequest(aiId = aiId?.toLong(), gender = gender?.takeIf { it.isNotBlank() })
            )
        }
    ).checkResponse()

    /**
     * 后宫主页-在宫殿装备指定皮肤
     */
    suspend fun haremCosmeticEquip(
        palaceId: Int,
        cosmeticCode: String
    ) = handleResult(
        requestIO {
            // palaceId is widened to Long, while cosmeticCode is sent as given. The return type is
            // inferred from checkResponse().
            getContentService().haremCosmeticEquip(
                HaremCosmeticEquipRequest(palaceId.toLong(), cosmeticCode)
            )
        }
    ).checkResponse()

    /** 睡奸梦列表。 */
    suspend fun haremSleepList(): List<HaremSleepListData>? {
        // No request body; the reply is unwrapped to a nullable list.
        val response = handleResult(requestIO { getContentService().haremSleepList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** [aiId] 必填。 */
    suspend fun haremSleepUnlock(
        operationId: String,
        resourceId: String,
        aiId: Int,
    ): HaremSleepUnlockData? {
        // Named arguments fill the request so that the two String ids cannot be swapped by
        // position.
        val request = HaremSleepUnlockRequest(operationId = operationId, resourceId = resourceId, aiId = aiId)
        val response = handleResult(requestIO { getContentService().haremSleepUnlock(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 合欢池状态。 */
    suspend fun haremDungeonStatus(): HaremDungeonStatusData? {
        // No request body; the reply is unwrapped to nullable status data.
        val response = handleResult(requestIO { getContentService().haremDungeonStatus() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 合欢池配置；不经 checkResponse，直接取 body 中的 data。 */
    suspend fun haremDungeonConfig(): HaremDungeonConfigData? {
        // Returns null when the Response has no body, otherwise the body's data field. No code or
        // message is examined in this method.
        val response = handleResult(requestIO { getContentService().haremDungeonConfig() })
        return response.body()?.data
    }

    /** 猜酒副本入场。 */
    suspend fun guessWineEntry(aiId: Int, operationId: String): GuessWineEntryData? {
        // Both values go into the entry request unchanged, and the reply is unwrapped to nullable
        // entry data.
        val request = GuessWineEntryRequest(aiId = aiId, operationId = operationId)
        val response = handleResult(requestIO { getContentService().guessWineEntry(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // Guess-wine game calls: start, play, punish, chat in and finish a game.

    suspend fun guessWineStart(
        aiId: Int,
        operationId: String,
        methodCode: String?
    ): GuessWineStartData {
        // methodCode may be null and is forwarded as is, alongside aiId and operationId.
        val request = GuessWineStartRequest(aiId, operationId, methodCode)
        val resp = handleResult(requestIO {
            getContentService().guessWineStart(request)
        })
        return checkResponse(resp.code(), resp.message(), resp.body())
    }

    /**
     * gameNo, move and requestId are sent unchanged in one GuessWinePlayRequest. The checked
     * GuessWinePlayData is returned.
     */
    suspend fun guessWinePlay(
        gameNo: String,
        move: String,
        requestId: String
    ): GuessWinePlayData {
        val request = GuessWinePlayRequest(gameNo, move, requestId)
        val resp = handleResult(requestIO {
            getContentService().guessWinePlay(request)
        })
        return checkResponse(resp.code(), resp.message(), resp.body())
    }

    /**
     * punishId is a Long and is paired with gameNo in the request.
     */
    suspend fun guessWinePunish(
        gameNo: String,
        punishId: Long
    ): GuessWinePunishData {
        val request = GuessWinePunishRequest(gameNo, punishId)
        val resp = handleResult(requestIO {
            getContentService().guessWinePunish(request)
        })
        return checkResponse(resp.code(), resp.message(), resp.body())
    }

    /**
     * requestId defaults to null, so callers may omit it. content is sent exactly as given.
     */
    suspend fun guessWineChat(
        gameNo: String,
        content: String,
        requestId: String? = null
    ): GuessWineChatData {
        val request = GuessWineChatRequest(gameNo, content, requestId)
        val resp = handleResult(requestIO {
            getContentService().guessWineChat(request)
        })
        return checkResponse(resp.code(), resp.message(), resp.body())
    }

    /**
     * Wraps gameNo in a GuessWineGameRequest, the same body guessWineAbandon uses. The reply is
     * unwrapped to GuessWineFinishData.
     */
    suspend fun guessWineFinish(gameNo: String): GuessWineFinishData {
        val resp = handleResult(requestIO {
            getContentService().guessWineFinish(GuessWineGameRequest(gameNo))
        })
        return checkResponse(resp.code(), resp.message(), resp.body())
    }


    /**
     * Same request shape as guessWineFinish, but the checked result is a plain String rather than
     * a data object.
     */
    suspend fun guessWineAbandon(gameNo: String): String {
        val response =
            handleResult(requestIO { getContentService().guessWineAbandon(GuessWineGameRequest(gameNo)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * No request body; the reply is a list of script items.
     */
    suspend fun aiScriptList(): List<AiScriptItemData> {
        val response = handleResult(requestIO { getContentService().aiScriptList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * aid, text and sceneType are forwarded unchanged, and the reply is unwrapped to
     * AiScriptGenerateData.
     */
    suspend fun aiScriptGenerate(aid: Int, text: String, sceneType: String): AiScriptGenerateData {
        val request = AiScriptGenerateRequest(aid, text, sceneType)
        val response = handleResult(requestIO { getContentService().aiScriptGenerate(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * No request body; the reply is a list of MyRoleListData.
     */
    suspend fun myRoleList(): List<MyRoleListData> {
        val response = handleResult(requestIO { getContentService().myRoleList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * packageCode defaults to null, and whatever value it holds is passed straight to the service
     * call.
     */
    suspend fun memberPackageList(packageCode: String? = null): List<MemberPackageData> {
        val response = handleResult(requestIO { getContentService().memberPackageList(packageCode) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * memberPackageId is passed directly to the service, with no request wrapper object.
     */
    suspend fun giftNewUserPurchaseStatus(memberPackageId: Long): GiftNewUserPurchaseData {
        val response = handleResult(requestIO { getContentService().giftNewUserPurchaseStatus(memberPackageId) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Calls the same getPaymentMethodV3 endpoint as getPaymentMethodV3() below but returns its
     * entries unchanged. The inner return leaves the function from inside the inline let.
     */
    suspend fun paymentMethodList(): List<PayEntranceMethodData> {
        return handleResult(requestIO { getContentService().getPaymentMethodV3() }).let { response ->
            return checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * The caller builds the MemberSubscribeRequest; this method only logs its string form and
     * sends it.
     */
    suspend fun memberSubscribe(request: MemberSubscribeRequest): MemberSubscribeData {
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        return handleResult(requestIO {
            getContentService().memberSubscribe(request)
        }).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * Copies each returned PayEntranceMethodData into a PaymentMethodV3Data, field by field for
     * eleven fields, keeping the list order. An empty reply gives an empty list. toMutableList
     * produces a new list that the caller can change.
     */
    suspend fun getPaymentMethodV3(): MutableList<PaymentMethodV3Data> {
        return handleResult(requestIO {
            getContentService().getPaymentMethodV3()
        }).let { response ->
            checkResponse(response.code(), response.message(), response.body()).map {
                PaymentMethodV3Data(
                    entranceCode = it.entranceCode,
                    entranceName = it.entranceName,
                    entranceIcon = it.entranceIcon,
                    sortOrder = it.sortOrder,
                    payPlatform = it.payPlatform,
                    payScene = it.payScene,
                    selected = it.selected,
                    title = it.title,
                    icon = it.icon,
                    accountType = it.accountType,
                    type = it.type
                )
            }.toMutableList()
        }
    }

    /**
     * Fills the request from the arguments plus App.getChannel() and VersionUtil's version code,
     * turned into a String. callbackUrl is empty when the caller omits it.
     */
    suspend fun initiationOfPaymentsV3(entranceCode: String, priceId: Long, purchaseSource: String, callbackUrl: String = ""): PaymentV3Data {
        // deviceUserId uses toLongOrNull on App.userInfo.id, so "1024" gives 1024L and a
        // non-numeric id falls back to 0L instead of throwing.
        val request = InitiationOfPaymentsV3Request(
            entranceCode = entranceCode,
            priceId = priceId,
            channelId = App.getChannel(),
            purchaseSource = purchaseSource,
            versionCode = VersionUtil.getVersionCode().toString(),
            deviceUserId = App.userInfo.id.toLongOrNull() ?: 0L,
            callbackUrl = callbackUrl
        )
        // The request is fully built before requestIO runs, and the reply is unwrapped to
        // PaymentV3Data.
        return handleResult(requestIO {
            getContentService().initiationOfPaymentsV3(request)
        }).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    /**
     * orderId is sent as given in the query request, and the checked String result is returned.
     */
    suspend fun queryPatmentResult(orderId: String): String {
        val request = QueryPatmentRequest(orderId)
        return handleResult(requestIO {
            getContentService().queryPaymentResult(request)
        }).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }
}
