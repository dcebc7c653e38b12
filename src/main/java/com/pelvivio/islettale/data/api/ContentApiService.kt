package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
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
import com.pelvivio.islettale.data.model.remote.harem.HaremBathData
import com.pelvivio.islettale.data.model.remote.harem.HaremCheckJoinData
import com.pelvivio.islettale.data.model.remote.harem.HaremCosmeticData
import com.pelvivio.islettale.data.model.remote.harem.HaremCosmeticEquipData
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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// 内容相关接口服务，涉及角色、剧本、关系等内容
interface ContentApiService {
    //广告角色配置页
    @POST("content/aiAdConfig/page")
    suspend fun contentAiAdConfigPage(
        @Body request: AiAdConfigPageRequest
    ): Response<BaseResponse<AIConfigData>>

    //添加解锁记录
    @POST("content/aiAdUnlockDetail/add")
    suspend fun contentAiAdUnlockDetailAdd(
        @Body request: UnlockDetailAddRequest
    ): Response<BaseResponse<Boolean>>


    //查询角色是否已解锁
    @POST("content/aiAdUnlockDetail/isUnlocked")
    suspend fun contentAiAdUnlockDetailIsUnlocked(
        @Body request: IsUnlockedRequest
    ): Response<BaseResponse<Boolean>>


    //根据账号登录信息查询使用角色列表信息
    @POST("content/myRole/list")
    suspend fun myRoleList(
    ): Response<BaseResponse<List<MyRoleListData>>>

    // 推荐页接口
    @POST("content/recommend/all")
    suspend fun recommendAll(@Body request: RecommendAllRequest): Response<BaseResponse<RolePageListData>>

    // APP 查询角色列表
    @POST("content/recommend/featured")
    suspend fun recommendFeatured(@Body request: RecommendFeaturedRequest): Response<BaseResponse<List<RoleListData>>>

    //亲密度排行榜
    @POST("content/aiAdConfig/ranking")
    suspend fun ranking(@Body request: RankingRequest): Response<BaseResponse<IntimacyRankingData>>

    //广告解锁聊天模式
    @POST("content/chatMode/unlock")
    suspend fun chatModeUnlock(@Body request: ChatModeUnlockRequest): Response<BaseResponse<ChatModeUnlockData>>

    //角色详情配置信息
    @POST("content/character/detail")
    suspend fun characterDetail(@Body request: CharacterDetailRequest): Response<BaseResponse<CharacterDetailData>>

    //临时保存聊天模式
    @POST("content/chatMode/save")
    suspend fun chatModeSave(@Body request: ChatModeUnlockRequest): Response<BaseResponse<ChatModeUnlockData>>

    //查询聊天模式
    @POST("content/chatMode/get")
    suspend fun chatModeGet(@Body request: CharacterDetailRequest): Response<BaseResponse<ChatModeUnlockData>>

    //搜索查询
    @POST("content/search/query")
    suspend fun searchQuery(@Body request: SearchQueryRequest): Response<BaseResponse<SearchQueryData>>

    //搜索关键词联想
    @POST("content/search/suggest")
    suspend fun searchSuggest(@Body request: SearchSuggestRequest): Response<BaseResponse<SearchSuggestData>>


    //获取偏好标签
    @POST("content/guide/hobbyTags")
    suspend fun guideHobbyTags(): Response<BaseResponse<List<GuideHobbyTagsData>>>

    //按性别获取偏好标签（V5）
    @POST("content/guide/hobbyTagsByGender")
    suspend fun guideHobbyTagsByGender(@Body request: GuideHobbyTagsByGenderRequest): Response<BaseResponse<List<GuideHobbyTagV5Data>>>

    // 偏好登记-提交
    @POST("content/guide/submit")
    suspend fun guideSubmit(@Body request: GuideSubmitRequest): Response<BaseResponse<UserLoveData>>

    // 偏好登记-提交（V5）
    @POST("content/guide/submitV5")
    suspend fun guideSubmitV5(@Body request: GuideSubmitV5Request): Response<BaseResponse<GuidePreferenceV5Data>>


    //新手礼包购买状态
    @POST("content/member/gift-new-user/purchase-status")
    suspend fun giftNewUserPurchaseStatus(@Query("memberPackageId") memberPackageId: Long): Response<BaseResponse<GiftNewUserPurchaseData>>

    //会员套餐列表
    @POST("content/member/member-package/list")
    suspend fun memberPackageList(@Query("packageCode") packageCode: String? = null): Response<BaseResponse<List<MemberPackageData>>>


    //会员订阅
    @POST("content/member/subscribe")
    suspend fun memberSubscribe(@Body request: MemberSubscribeRequest): Response<BaseResponse<MemberSubscribeData>>

    //获取支付渠道
    @POST("content/member/getPaymentMethodV3")
    suspend fun getPaymentMethodV3(): Response<BaseResponse<List<PayEntranceMethodData>>>


    //发起支付（V3）
    @POST("content/member/initiationOfPaymentsV3")
    suspend fun initiationOfPaymentsV3(@Body request: InitiationOfPaymentsV3Request): Response<BaseResponse<PaymentV3Data>>


    //校验支付结果
    @POST("content/member/queryPaymentResult")
    suspend fun queryPaymentResult(@Body request: QueryPatmentRequest): Response<BaseResponse<String>>

    // 解锁私房相册（V5）
    @POST("v5/privateAlbum/unlock")
    suspend fun v5PrivateAlbumUnlock(@Body request: V5PrivateAlbumUnlockRequest): Response<BaseResponse<Boolean>>


    // 查询私房相册
    @POST("v5/privateAlbum/list")
    suspend fun privateAlbumList(@Body request: CharacterDetailRequest): Response<BaseResponse<List<AlbumListData>>>

    // 后宫 - 进入后宫前检查
    @POST("content/harem/checkJoin")
    suspend fun haremCheckJoin(@Body request: CharacterDetailRequest): Response<BaseResponse<HaremCheckJoinData>>

    // 解锁私房相册
    @POST("content/privateAlbum/unlock")
    suspend fun privateAlbumUnlock(@Body request: PrivateAlbumUnlockRequest): Response<BaseResponse<Boolean>>

    // 换装获取
    @POST("content/dressChange/get")
    suspend fun dressChangeGet(@Body request: CharacterDetailRequest): Response<BaseResponse<DressChangeData>>

    // 换装解锁
    @POST("content/dressChange/unlock")
    suspend fun dressChangeUnlock(@Body request: DressChangeUnlockRequest): Response<BaseResponse<Boolean>>

    // 换装保存
    @POST("content/dressChange/save")
    suspend fun dressChangeSave(@Body request: DressChangeSaveRequest): Response<BaseResponse<Boolean>>

    // 换装解锁（V5）
    @POST("v5/dressChange/unlock")
    suspend fun v5DressChangeUnlock(@Body request: V5DressChangeUnlockRequest): Response<BaseResponse<Boolean>>

    //广告提升亲密度
    @POST("content/intimacy/boostByAd")
    suspend fun intimacyBoostByAd(@Body request: DressChangeUnlockRequest): Response<BaseResponse<IntimacyBoostByAdData>>

    // 换装保存（V5）
    @POST("v5/dressChange/save")
    suspend fun v5DressChangeSave(@Body request: V5DressChangeSaveRequest): Response<BaseResponse<Boolean>>

    // 后宫功能区状态查询
    @POST("content/harem/dungeonStatus")
    suspend fun haremDungeonStatus(): Response<BaseResponse<HaremDungeonStatusData>>

    // 后宫功能区配置查询
    @POST("content/harem/dungeonConfig")
    suspend fun haremDungeonConfig(): Response<BaseResponse<HaremDungeonConfigData>>

    // 获取睡姿列表
    @POST("content/harem/sleepList")
    suspend fun haremSleepList(): Response<BaseResponse<List<HaremSleepListData>>>

    // 睡姿解锁
    @POST("ai/harem/sleepUnlock")
    suspend fun haremSleepUnlock(@Body request: HaremSleepUnlockRequest): Response<BaseResponse<HaremSleepUnlockData>>

    // 猜酒-开始游戏
    @POST("content/harem/guessWine/start")
    suspend fun guessWineStart(@Body request: GuessWineStartRequest): Response<BaseResponse<GuessWineStartData>>
    
    // 猜酒-聊天
    @POST("content/harem/guessWine/chat")
    suspend fun guessWineChat(@Body request: GuessWineChatRequest): Response<BaseResponse<GuessWineChatData>>

    /** 后宫 - 生成 AI 专属剧本 */
    @POST("content/aiScript/generate")
    suspend fun aiScriptGenerate(@Body request: AiScriptGenerateRequest): Response<BaseResponse<AiScriptGenerateData>>

    /** 后宫 - 获取 AI 专属剧本列表 */
    @POST("content/aiScript/list")
    suspend fun aiScriptList(): Response<BaseResponse<List<AiScriptItemData>>>

    // 猜酒-游戏进入
    @POST("content/harem/guessWine/entry")
    suspend fun guessWineEntry(@Body request: GuessWineEntryRequest): Response<BaseResponse<GuessWineEntryData>>

    // 猜酒-进行游戏
    @POST("content/harem/guessWine/play")
    suspend fun guessWinePlay(@Body request: GuessWinePlayRequest): Response<BaseResponse<GuessWinePlayData>>

    // 猜酒-完成游戏
    @POST("content/harem/guessWine/finish")
    suspend fun guessWineFinish(@Body request: GuessWineGameRequest): Response<BaseResponse<GuessWineFinishData>>

    // 猜酒-放弃游戏
    @POST("content/harem/guessWine/abandon")
    suspend fun guessWineAbandon(@Body request: GuessWineGameRequest): Response<BaseResponse<String>>

    // 猜酒-惩罚
    @POST("content/harem/guessWine/punish")
    suspend fun guessWinePunish(@Body request: GuessWinePunishRequest): Response<BaseResponse<GuessWinePunishData>>

    //排行详情
    @POST("content/aiRanking/detail")
    suspend fun aiRankingDetail(@Body request: RankingDetailRequest): Response<BaseResponse<IntimacyData>>

    //名人堂
    @POST("content/aiAdConfig/celebrityHall")
    suspend fun celebrityHall(@Body request: CelebrityHallRequest): Response<BaseResponse<HallOfFameData>>

    // 后宫-浴室
    @POST("ai/harem/bath")
    suspend fun haremBath(@Body request: HaremBathRequest): Response<BaseResponse<HaremBathData>>


    // 后宫-冷宫
    @POST("ai/harem/coldPalace")
    suspend fun haremColdPalace(@Body request: HaremColdPalaceRequest): Response<BaseResponse<String>>

    //获取身份背景绑定数据
    @POST("content/identity/get")
    suspend fun identityGet(@Body request: CharacterDetailRequest): Response<BaseResponse<IdentitySaveData>>

    //保存身份背景
    @POST("content/identity/save")
    suspend fun identitySave(@Body request: IdentitySaveRequest): Response<BaseResponse<IdentitySaveData>>


    //后宫-扩建
    @POST("ai/harem/expand")
    suspend fun haremExpand(@Body request: HaremExpandUnlockRequest): Response<BaseResponse<HaremExpandData>>

    //后宫-概览
    @GET("ai/harem/overview")
    suspend fun haremOverview(): Response<BaseResponse<HaremExpandData>>


    /** 解锁背景人设 */
    @POST("content/identity/unlockBgPersona")
    suspend fun identityUnlockBgPersona(
        @Body request: UnlockRoleRelationRequest
    ): Response<BaseResponse<IdentitySaveData>>


    /** 解锁角色关系 */
    @POST("content/identity/unlockRoleRelation")
    suspend fun identityUnlockRoleRelation(
        @Body request: UnlockRoleRelationRequest
    ): Response<BaseResponse<IdentitySaveData>>

    // 朋友圈-查询
    @POST("content/moments/get")
    suspend fun momentsGet(@Body request: CharacterDetailRequest): Response<BaseResponse<MomentsGetData>>

    // 朋友圈-解锁
    @POST("content/moments/unlock")
    suspend fun momentsUnlock(@Body request: DressChangeUnlockRequest): Response<BaseResponse<Boolean>>

    // 后宫 - 头饰列表
    @POST("ai/harem/headwear/list")
    suspend fun haremHeadwearList(@Body request: HaremCosmeticListRequest): Response<BaseResponse<List<HaremCosmeticData>>>

    // 后宫 - 装扮穿戴
    @POST("ai/harem/cosmetic/equip")
    suspend fun haremCosmeticEquip(@Body request: HaremCosmeticEquipRequest): Response<BaseResponse<HaremCosmeticEquipData>>

    // 加入后宫
    @POST("ai/harem/join")
    suspend fun haremJoin(@Body request: HaremJoinRequest): Response<BaseResponse<Boolean>>

    // 后宫 - 宫殿列表
    @POST("ai/harem/palace/list")
    suspend fun haremPalaceList(@Body request: HaremCosmeticListRequest): Response<BaseResponse<List<HaremCosmeticData>>>
}
