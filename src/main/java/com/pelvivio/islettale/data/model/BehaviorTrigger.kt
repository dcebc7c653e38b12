/*
 * Defines a fixed catalogue of behaviour-tracking events, each constant pairing a `value` string
 * with a Chinese `desc` label. Constants are grouped by screen or flow: app lifecycle, home feed,
 * ad unlock dialogs, chat, chat record, scenes, ranking, search, payment, and page-level actions.
 * Two spellings of `value` coexist: AI-prefixed camel-case strings, and lower snake_case strings
 * in the page-event groups near the end. The companion's fromValue maps a received string back to
 * a constant by scanning entries in declaration order. So where two constants share a value, the
 * earlier one is returned and the later one cannot be reached through lookup.
 */
package com.pelvivio.islettale.data.model

/**
 * `value` is the only field fromValue compares, matched exactly and case-sensitively. It is not
 * built from the constant name: AI_GIFT_SHOW carries "AIGiftEvent", AI_APP_EXIT carries "AIAppEnd"
 * and AI_MINE_EVENT carries "AIMineShowEvent", so lookups must use the stored string. `desc` is a
 * readable label that nothing in this type reads, so identical descs across groups, such as
 * "弹框关闭", cause no conflict.
 */
enum class BehaviorTrigger(val value: String, val desc: String) {
    AI_APP_START("AIAppStart", "APP 启动"),
    AI_APP_EXIT("AIAppEnd", "APP 关闭"),

    /**
     * Home feed events covering page show, gender and tab switches, card slides, refresh, load
     * errors, ranking display and exposure, and item clicks.
     */
    AI_SELECT_SHOW("AISelectShow", "精选页展示"),
    AI_GENDER_CHANGE("AIGenderChange", "性别切换"),
    AI_TAB_CHANGE("AITabChange", "Tab 切换"),
    AI_CARD_SLIDE("AICardSlide", "卡片滑动"),
    AI_HOME_BUTTON_CLICK("AIHomeButtonClick", "开启互动按钮点击"),
    AI_HOME_REFRESH("AIHomeRefresh", "下拉刷新"),
    AI_HOME_CONTENT_ERROR("AIHomeContentError", "内容加载失败"),
    /**
     * AI_RANKING_SHOW and AI_RANKING_ITEM_CLICK two lines below both carry "AIRankingItemClick".
     * fromValue returns the first match in declaration order, so fromValue("AIRankingItemClick")
     * yields AI_RANKING_SHOW, and reordering these two lines changes that result.
     */
    AI_RANKING_SHOW("AIRankingItemClick", "排行榜展示"),
    AI_HOME_ITEM_CLICK("AIHomeItemlick", "首页图片点击"),
    /**
     * This constant shares its value with AI_RANKING_SHOW, which is declared earlier, so fromValue
     * never returns it. Code that holds this constant can still read its value directly.
     */
    AI_RANKING_ITEM_CLICK("AIRankingItemClick", "排行榜点击"),
    AI_HOME_EXPOSURE("AIHomeExposure", "首页图片曝光"),
    AI_RANKING_EXPOSURE("AIRankingExposure", "排行榜曝光"),

    /**
     * Pre-roll ad dialog flow. AI_ADS_FAIL has the same desc "解锁失败" as the unlock-dialog groups
     * below, but its value is distinct, so it still resolves to itself.
     */
    AI_ADS_DIALOG_SHOW("AIAdsDialogShow", "前置广告弹框展示"),
    AI_ADS_BUTTON_CLICK("AIAdsButtonClick", "立即观看按钮点击"),
    AI_ADS_PROGRESS_UPDATE("AIAdsProgress", "前置进度更新"),
    AI_ADS_COMPLETE("AIAdsComplete", "前置广告全部完成"),
    AI_ADS_FAIL("AIAdsFail", "解锁失败"),
    AI_ADS_CLOSE("AIAdsClose", "弹框关闭"),

    /**
     * The select, rank and renew unlock groups each hold six steps with the same six descs in the
     * same order. Only the Select, Rank or Renew infix in `value` tells them apart, so any step
     * added to one group needs its own distinct value.
     */
    AI_SELECT_ADS_DIALOG_SHOW("AISelectAdsDialogShow", "解锁弹框展示"),
    AI_SELECT_ADS_DIALOG_CLICK("AISelectAdsDialogClick", "解锁视频点击"),
    AI_SELECT_ADS_DIALOG_COMPLETE("AISelectAdsDialogComplete", "解锁视频完成"),
    AI_SELECT_ADS_DIALOG_UNLOCK("AISelectAdsDialogUnlock", "解锁成功"),
    AI_SELECT_ADS_DIALOG_FAIL("AISelectAdsDialogFail", "解锁失败"),
    AI_SELECT_ADS_DIALOG_CLOSE("AISelectAdsDialogClose", "弹框关闭"),


    AI_RANK_ADS_DIALOG_SHOW("AIRankAdsDialogShow", "解锁弹框展示"),
    AI_RANK_ADS_DIALOG_CLICK("AIRankAdsDialogClick", "解锁视频点击"),
    AI_RANK_ADS_DIALOG_COMPLETE("AIRankAdsDialogComplete", "解锁视频完成"),
    AI_RANK_ADS_DIALOG_UNLOCK("AIRankAdsDialogUnlock", "解锁成功"),
    AI_RANK_ADS_DIALOG_FAIL("AIRankAdsDialogFail", "解锁失败"),
    AI_RANK_ADS_DIALOG_CLOSE("AIRankAdsDialogClose", "弹框关闭"),

    AI_RENEW_ADS_DIALOG_SHOW("AIRenewAdsDialogShow", "解锁弹框展示"),
    AI_RENEW_ADS_DIALOG_CLICK("AIRenewAdsDialogClick", "解锁视频点击"),
    AI_RENEW_ADS_DIALOG_COMPLETE("AIRenewAdsDialogComplete", "解锁视频完成"),
    AI_RENEW_ADS_DIALOG_UNLOCK("AIRenewAdsDialogUnlock", "解锁成功"),
    AI_RENEW_ADS_DIALOG_FAIL("AIRenewAdsDialogFail", "解锁失败"),
    AI_RENEW_ADS_DIALOG_CLOSE("AIRenewAdsDialogClose", "弹框关闭"),

    /**
     * Core chat page events: show, send result, back, and sensitive-word interception.
     */
    AI_CHAT_SHOW("AIChatShow", "聊天页展示"),
    AI_MESSAGE_SEND_SUCCESS("AIMessageSendSuccess", "消息发送成功"),
    AI_MESSAGE_SEND_FAIL("AIMessageSendFail", "消息发送失败"),
    AI_CHAT_BACK("AIChatBack", "返回按钮点击"),
    AI_WORD_INTERCEPTION("AIWordInterception", "敏感词拦截"),



    /**
     * Lifecycle events separate from AI_APP_START and AI_APP_EXIT: moving to background, returning
     * to foreground, and crash.
     */
    AI_APP_BACKGROUND("AIAppBackground", "APP切后台"),
    AI_APP_RECEPTION("AIAppReception", "APP切前台\t"),
    AI_APP_ERROR("AIAppError", "应用崩溃"),
    AI_CLICK_FLOAT_BTN("AIClickFloatBtn", "点击前置广告悬浮按钮"),
    AI_HOME_CLICK_HOME_MENU("AIHomeClickHomeMenu", "首页点击首页菜单"),
    AI_HOME_CLICK_FEEDBACK_BTN("AIHomeClickFeedbackBtn", "首页点击反馈按钮"),
    AI_HOME_CLICK_NINEGRID("AIHomeClickNinegrid", "首页点击九宫格卡片"),

    AI_HOME_FLICKER_DIALOG_SHOW("AIHomeFlickerDialogShow", "首页展示闪动弹窗"),
    AI_HOME_CLICK_FLICKER_DIALOG("AIHomeClickFlickerDialog", "首页点击闪动弹窗"),
    AI_HOME_FLICKER_DIALOG_CLOSE("AIHomeFlickerDialogClose", "首页关闭闪动弹窗"),

    AI_HOME_SCENE_ENTRY_SHOW("AIHomeSceneEntryShow", "首页展示场景入驻弹窗"),
    AI_HOME_SCENE_ENTRY_CLICK("AIHomeSceneEntryClick", "首页点击场景入驻弹窗"),
    AI_HOME_SCENE_ENTRY_CLOSE("AIHomeSceneEntryCLose", "首页关闭场景入驻弹窗"),

    AI_HOME_MASK_LAYER_SHOW("AIHomeMaskLayerShow", "首页蒙层展示"),
    AI_HOME_MASK_LAYER_CLICK("AIHomeMaskLayerClick", "首页蒙层点击"),
    AI_HOME_MASK_LAYER_CLOSE("AIHomeMaskLayerClose", "首页蒙层关闭"),

    AI_HOME_FEEDBACK_DIALOG_SHOW("AIHomeFeedbackDialogShow", "首页展示反馈弹框"),
    AI_HOME_FEEDBACK_DIALOG_SUBMIT("AIHomeFeedbackDialogSubmit", "首页反馈弹框提交成功"),
    AI_HOME_FEEDBACK_DIALOG_CLOSE("AIHomeFeedbackDialogClose", "首页关闭反馈弹框"),

    /**
     * Chat page detail actions covering intimacy, nickname, VIP and download buttons, the
     * back-retain dialog, the timer dialog, and feedback. Each dialog's show, close and action
     * steps get separate values.
     */
    AI_CHAT_INTIMACY_DIALOG_CLICK("AIChatIntimacyDialogClick", "聊天页亲密度框条点击"),
    AI_CHAT_INPUT_AREA_AD_BTN_CLICK("AIChatInputAreaAdBtnClick", "聊天页输入区广告按钮点击"),
    AI_CHAT_SET_NICKNAME_CLICK("AIChatSetNicknameClick", "聊天页专属称呼按钮点击"),
    AI_CHAT_SET_NICKNAME_SUBMIT("AIChatSetNicknameSubmit", "聊天页专属称呼按钮提交成功"),
    AI_CHAT_INTIMACY_LOOK_ADS_CLICK("AIChatIntimacyLookAdsClick", "聊天页亲密度说明弹框的看视频涨亲密按钮点击"),
    AI_CHAT_INTIMACY_VIP_CLICK("AIChatIntimacyVipClick", "聊天页亲密度说明弹框的开通会员加速按钮点击"),
    AI_CHAT_VIP_DIALOG_LOOK_ADS_CLICK("AIChatVipDialogLookAdsClick", "聊天页会员弹框立即观看按钮点击"),
    AI_CHAT_DOWNLOAD_BTN_CLICK("AIChatDownloadBtnClick", "聊天页【完成下载，领取会员】按钮点击"),
    AI_CHAT_OPEN_VIP_SUBMIT("AIChatOpenVipSubmit", "聊天页提交开通成功"),
    AI_CHAT_BACK_RETAIN_DIALOG_SHOW("AIChatBackRetainDialogShow", "聊天页返回挽留弹窗拉起"),
    AI_CHAT_BACK_RETAIN_DIALOG_CLOSE("AIChatBackRetainDialogClose", "聊天页返回挽留弹窗关闭"),
    AI_CHAT_BACK_RETAIN_DIALOG_LEAVE("AIChatBackRetainDialogLeave", "聊天页返回挽留弹窗离开"),
    AI_CHAT_BACK_RETAIN_DIALOG_LOOK_ADS("AIChatBackRetainDialogLookAds", "聊天页返回挽留弹窗观看激励视频"),
    AI_CHAT_TIMER_DIALOG_SHOW("AIChatTimerDialogShow", "聊天页定时弹窗拉起"),
    AI_CHAT_TIMER_DIALOG_CLOSE("AIChatTimerDialogClose", "聊天页定时弹窗关闭"),
    AI_CHAT_TIMER_DIALOG_LOOK_ADS("AIChatTimerDialogLookAds", "聊天页定时弹窗观看激励视频"),
    AI_CHAT_FEEDBACK_CLICK("AIChatFeedbackClick", "聊天页反馈按钮点击"),
    AI_CHAT_FEEDBACK_DIALOG_SHOW("AIChatFeedbackDialogShow", "聊天页反馈弹窗展示"),
    AI_CHAT_FEEDBACK_DIALOG_SUBMIT("AIChatFeedbackDialogSubmit", "聊天页反馈弹窗提交成功"),
    AI_CHAT_FEEDBACK_DIALOG_CLOSE("AIChatFeedbackDialogClose", "聊天页反馈弹窗关闭"),


    /**
     * Chat record list events: navigation, item clicks, the intimacy claim dialog, the timer
     * dialog and the feedback dialog.
     */
    AI_RECORD_BACK_BTN_CLICK("AIRecordBackBtnClick", "聊天记录返回按钮点击"),
    AI_RECORD_FEEDBACK_BTN_CLICK("AIRecordFeedbackClick", "聊天记录反馈按钮点击"),
    AI_RECORD_CHAT_ITEM_CLICK("AIRecordChatItemClick", "聊天记录单条聊天项点击"),
    AI_RECORD_ADD_INTIMAY_CLICK("AIRecordAddIntimayClick", "聊天记录立即增加按钮点击"),
    AI_RECORD_INTIMAY_CLAIM_DIALOG_SHOW("AIRecordIntimayClaimDialogShow", "聊天记录亲密度领取成功弹窗展示"),
    AI_RECORD_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK(
        "AIRecordIntimayClaimDialogAgainClick",
        "聊天记录亲密度领取成功弹窗继续表达心意按钮点击"
    ),
    AI_RECORD_INTIMAY_CLAIM_DIALOG_CLOSE("AIRecordIntimayClaimDialogClose", "聊天记录亲密度领取成功弹窗关闭"),
    AI_RECORD_TIMER_DIALOG_SHOW("AIRecordTimerDialogShow", "聊天记录定时弹框弹窗展示"),
    AI_RECORD_TIMER_DIALOG_LOOK_ADS_CLICK("AIRecordTimerDialogLookAds", "聊天记录定时弹窗看视频加速按钮点击"),
    AI_RECORD_TIMER_DIALOG_CLOSE("AIRecordTimerDialogClose", "聊天记录定时弹框弹窗关闭"),
    AI_RECORD_FEEDBACK_DIALOG_SHOW("AIRecordFeedbackDialogShow", "聊天记录反馈弹窗展示"),
    AI_RECORD_FEEDBACK_DIALOG_SUBMIT("AIRecordFeedbackDialogSubmit", "聊天记录反馈弹窗提交成功"),
    AI_RECORD_FEEDBACK_DIALOG_CLOSE("AIRecordFeedbackDialogClose", "聊天记录反馈弹窗关闭"),

    /**
     * Scene list events. The four stage-label clicks are separate constants, one per relationship
     * stage, rather than one constant with a parameter.
     */
    AI_SCENE_BACK_BTN_CLICK("AISceneBackBtnClick", "场景列表返回按钮点击"),
    AI_SCENE_FEEDBACK_BTN_CLICK("AISceneFeedbackClick", "场景列表反馈按钮点击"),
    AI_SCENE_HEARTTHROB_LABEL_CLICK("AISceneHeartthrobLabelClick", "场景列表心动阶段标签点击"),
    AI_SCENE_INTIMATE_LABEL_CLICK("AISceneIntimateLabelClick", "场景列表亲密阶段标签点击"),
    AI_SCENE_AMBIGUOUS_LABEL_CLICK("AISceneAmbiguousLabelClick", "场景列表暧昧阶段标签点击"),
    AI_SCENE_LOVE_LABEL_CLICK("AISceneLoveLabelClick", "场景列表恋爱阶段标签点击"),
    AI_SCENE_SCENE_ITEM_CLICK("AISceneSceneItemClick", "场景列表单条场景项点击"),
    AI_SCENE_SCENE_ITEM_INTRO("AISceneSceneItemInto", "场景列表场景进入"),
    AI_SCENE_FEEDBACK_DIALOG_SHOW("AISceneFeedbackDialogShow", "场景列表反馈弹框展示"),
    AI_SCENE_FEEDBACK_DIALOG_SUBMIT("AISceneFeedbackDialogSubmit", "场景列表反馈弹框提交成功"),
    AI_SCENE_FEEDBACK_DIALOG_CLOSE("AISceneFeedbackDialogClose", "场景列表反馈弹框关闭"),
    AI_SCENE_SELECT_PEOPLE_DIALOG_SHOW("AISceneSelectPeopleDialogShow", "场景列表选人弹窗展示"),
    AI_SCENE_SELECT_PEOPLE_DIALOG_CLICK("AISceneSelectPeopleDialogClick", "场景列表选择该人物按钮点击"),
    AI_SCENE_SELECT_PEOPLE_LOOK_ADS_CLICK("AISceneSelectPeopleLookAds", "看视频解锁按钮点击"),
    AI_SCENE_TIMER_DIALOG_SHOW("AISceneTimerDialogShow", "场景列表定时弹框展示"),
    AI_SCENE_TIMER_DIALOG_LOOK_ADS_CLICK("AISceneTimerDialogLookAds", "场景列表定时弹框看视频加速按钮点击"),
    AI_SCENE_TIMER_DIALOG_CLOSE("AISceneTimerDialogClose", "场景列表定时弹框关闭"),

    /**
     * Ranking page events for character selection, nickname change, rank climbing, and the
     * intimacy claim dialog.
     */
    AI_RANK_SELECT_PEOPLE_PULL_CLICK("AIRankSelectPeoplePullClick", "排行榜AI人物切换下拉框点击"),
    AI_RANK_SELECT_PEOPLE_CLICK("AIRankSelectPeopleClick", "排行榜AI人物选择点击"),
    AI_RANK_CHANGE_NAME_CLICK("AIRankChangeNameClick", "排行榜更改昵称按钮点击"),
    AI_RANK_CHANGE_NAME_SUBMIT("AIRankChangeNameSubmit", "排行榜更改昵称确认提交"),
    AI_RANK_RANKCLIMBING_BTN_CLICK("AIRankRankclimbingBtnClick", "排行榜冲榜按钮点击"),
    AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW("AIRankIntimayClaimDialogShow", "排行榜亲密度领取成功弹框展示"),
    AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK(
        "AIRankIntimayClaimDialogAgainClick",
        "排行榜亲密度领取成功弹框继续表达心意按钮点击"
    ),
    AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE("AIRankIntimayClaimDialogClose", "排行榜亲密度领取成功弹框关闭"),
    AI_RANK_CHANGE_NAME_DIALOG_SHOW("AIRankChangeNameDialogShow", "排行榜更改昵称弹窗展示"),
    AI_RANK_CHANGE_NAME_DIALOG_CLOSE("AIRankChangeNameDialogClose", "排行榜更改昵称弹窗关闭"),

    /**
     * The two-person and three-person scene groups below mirror each other step for step. Their
     * values differ only by the "AITwo" or "AIThere" prefix, and lookup depends on that exact
     * prefix.
     */
    AI_TWO_BACK_BTN_CLICK("AITwoBackBtnClick", "两人场景返回按钮点击"),
    AI_TWO_FEEDBACK_BTN_CLICK("AITwoFeedbackClick", "两人场景反馈按钮点击"),
    AI_TWO_MESSAGE_SEND_CLICK("AITwoMessageSendClick", "两人场景发送消息按钮点击"),
    AI_TWO_CONTINUED_CHAT_DIALOG_SHOW("AITwoContinuedChatDialogShow", "两人场景续聊弹框展示"),
    AI_TWO_CONTINUED_CHAT_DIALOG_CLICK("AITwoContinuedChatDialogClick", "两人场景续聊弹框按钮点击"),
    AI_TWO_CONTINUED_CHAT_DIALOG_CLOSE("AITwoContinuedChatDialogClose", "两人场景续聊弹框关闭"),
    AI_TWO_FEEDBACK_DIALOG_SHOW("AITwoFeedbackDialogShow", "两人场景反馈弹框展示"),
    AI_TWO_FEEDBACK_DIALOG_SUBMIT("AITwoFeedbackDialogSubmit", "两人场景反馈弹框提交成功"),
    AI_TWO_FEEDBACK_DIALOG_CLOSE("AITwoFeedbackDialogClose", "两人场景反馈弹框关闭"),

    AI_THERE_BACK_BTN_CLICK("AIThereBackBtnClick", "三人场景返回按钮点击"),
    AI_THERE_FEEDBACK_BTN_CLICK("AIThereFeedbackClick", "三人场景反馈按钮点击"),
    AI_THERE_MESSAGE_SEND_CLICK("AIThereMessageSendClick", "三人场景发送消息按钮点击"),
    AI_THERE_CONTINUED_CHAT_DIALOG_SHOW("AIThereContinuedChatDialogShow", "三人场景续聊弹框展示"),
    AI_THERE_CONTINUED_CHAT_DIALOG_CLICK("AIThereContinuedChatDialogClick", "三人场景续聊弹框立即深入按钮点击"),
    AI_THERE_CONTINUED_CHAT_DIALOG_CLOSE("AIThereContinuedChatDialogClose", "三人场景续聊弹框关闭"),
    AI_THERE_FEEDBACK_DIALOG_SHOW("AIThereFeedbackDialogShow", "三人场景反馈弹框展示"),
    AI_THERE_FEEDBACK_DIALOG_SUBMIT("AIThereFeedbackDialogSubmit", "三人场景反馈弹框提交成功"),
    AI_THERE_FEEDBACK_DIALOG_CLOSE("AIThereFeedbackDialogClose", "三人场景反馈弹框关闭"),

    /**
     * Hall of fame events, limited to back, feedback button and the feedback dialog lifecycle.
     */
    AI_FAME_BACK_BTN_CLICK("AIFameBackBtnClick", "名人堂返回按钮点击"),
    AI_FAME_FEEDBACK_BTN_CLICK("AIFameFeedbackClick", "名人堂反馈按钮点击"),
    AI_FAME_FEEDBACK_DIALOG_SHOW("AIFameFeedbackDialogShow", "名人堂反馈弹框展示"),
    AI_FAME_FEEDBACK_DIALOG_SUBMIT("AIFameFeedbackDialogSubmit", "名人堂反馈弹框提交成功"),
    AI_FAME_FEEDBACK_DIALOG_CLOSE("AIFameFeedbackDialogClose", "名人堂反馈弹框关闭"),

    /**
     * From here most AI-prefixed entries are coarse per-page names ending in "Event" or "Show",
     * one constant per screen rather than one per action.
     */
    AI_SELECT_CARD_EVENT("AISelectCardEvent","精选页卡片事件"),
    AI_All_SHOW("AIAllShow","全部页展示"),
    AI_ALL_CARD_EVENT("AIAllCardEvent","全部页事件"),
    AI_INTO_MAINCHAT("AIIntoMainchat","进入单人聊天页"),
    AI_MAIN_CHAT_CLICK_EVENT("AIMainChatClickEvent","单人聊天点击事件"),
    AI_PUNISHMENT_GAME_EVENT("AIPunishmentGameEvent","惩罚游戏事件"),
    AI_LOVE_RECORD_EVENT("AILoveRecordEvent","恋爱记录事件"),
    AI_GIFT_SHOW("AIGiftEvent","送礼物事件"),
    AI_MODEL_CHANGE_EVENT("AIModelChangeEvent","模式解锁事件"),
    AI_ROLE_DETAILS_EVENT("AIRoleDetailsEvent","人物详情页事件"),
    AI_UP_INTIMACY_EVENT("AIUpIntimacyEvent","提升亲密度页面事件"),
    AI_ALBUM_EVENT("AIAlbumEvent","私密相册页面事件"),
    AI_FRIEND_EVENT("AIFriendEvent","朋友圈页面事件"),
    AI_GROUP_PHOTO_EVENT("AIGroupPhotoEvent","合照页面事件"),
    AI_CHANGE_NAME_EVENT("AIChangeNameEvent","专属身份页面事件"),


    /**
     * Square, creation, harem, unlock, sleep, mine and VIP page events. AI_CREATE_ROLE_EVENT
     * carries "AICreatRoleEvent", and lookups must match that spelling.
     */
    AI_SQUARE_EVENT("AISquareEvent","广场页面事件"),
    AI_CREATE_MULTI_CHAT_EVENT("AICreateMultiChatEvent","创建多人聊天事件"),
    AI_CREATE_PLOT_CHAT_EVENT("AICreatePlotChatEvent","创建剧情聊天事件"),
    AI_CREATE_ROLE_EVENT("AICreatRoleEvent","创建角色页面事件"),
    AI_HAREM_EVENT("AIHaremEvent","后宫事件"),
    AI_V5_UNLOCK_EVENT("AIV5UnlockEvent","V5二选一解锁事件"),
    AI_SLEEP_EVENT("AISleepEvent","哄睡界面事件"),
    AI_MINE_EVENT("AIMineShowEvent","我的页面事件"),
    AI_VIP_EVENT("AIVIPShowEvent","VIP页面事件"),

    // 搜搜页面
    AI_SEARCH_CLICK("AISearchClick","点击搜索入口"),
    /**
     * AI_TASK_CLICK sits in the search group but records the task entry click. Its position has no
     * effect on lookup, which depends only on value.
     */
    AI_TASK_CLICK("AITaskClick","点击任务入口"),
    AI_SEARCH_INPUT_SUBMIT("AISearchInputSubmit","搜索提交"),
    AI_SEARCH_RESULT_ITEM_CLICK("AISearchResultItemClick","搜索结果卡片点击"),
    AI_SEARCH_HISTORY_DELETE_ALL("AISearchHistoryDeleteAll","搜索历史全部删除"),
    AI_SEARCH_EMPTY_SHOW("AISearchEmptyShow","搜索暂无结果显示"),
    AI_SEARCH_REFRESH_GUESS("AISearchRefreshGuess","刷新猜你想搜"),
    /**
     * Result-card clicks split by result type. The values shorten the constant name's
     * "QueryResult" to "Query", for example "AISearchQueryCharacterClick".
     */
    AI_SEARCH_QUERY_RESULT_CHARACTER_CLICK("AISearchQueryCharacterClick","搜索结果-人气榜卡片点击"),
    AI_SEARCH_QUERY_RESULT_MULTI_SCENE_CLICK("AISearchQueryMultiSceneClick","搜索结果-多人场景卡片点击"),
    AI_SEARCH_QUERY_RESULT_STORY_CLICK("AISearchQueryStoryClick","搜索结果-剧情故事卡片点击"),

    // 搜索解锁
    AI_SEARCH_UNLOCK_SHOW("AISearchUnlockShow","搜索-解锁弹窗展示"),
    /**
     * Search unlock paths branch into video, with complete or fail, and coin. Success and close
     * are recorded separately, so one dialog session can log several of these constants.
     */
    AI_SEARCH_UNLOCK_VIDEO_CLICK("AISearchUnlockVideoClick","搜索-解锁-观看视频按钮点击"),
    AI_SEARCH_UNLOCK_VIDEO_COMPLETE("AISearchUnlockVideoComplete","搜索-解锁-视频看完"),
    AI_SEARCH_UNLOCK_VIDEO_FAIL("AISearchUnlockVideoFail","搜索-解锁-视频未看完"),
    AI_SEARCH_UNLOCK_COIN_CLICK("AISearchUnlockCoinClick","搜索-解锁-心动币按钮点击"),
    AI_SEARCH_UNLOCK_SUCCESS("AISearchUnlockSuccess","搜索-解锁成功"),
    AI_SEARCH_UNLOCK_CLOSE("AISearchUnlockClose","搜索-解锁弹窗关闭"),


    // 6元礼包
    AI_GIFT_POPUP_SHOW("AIGiftPopupShow", "6元礼包弹窗展示"),
    /**
     * Gift pack popup lifecycle from show to post-purchase jump. AI_GIFT_PAY_INVOKE and
     * AI_GIFT_RIGHTS_UNLOCK below continue this flow, even though they are listed after the
     * force-pay entries.
     */
    AI_GIFT_POPUP_CLOSE("AIGiftPopupClose", "6元礼包弹窗关闭"),
    AI_GIFT_BUY_CLICK("AIGiftBuyClick", "6元礼包立即抢购点击"),
    AI_GIFT_PAY_RESULT("AIGiftPayResult", "6元礼包支付结果"),
    AI_GIFT_PAY_SUCCESS_JUMP("AIGiftPaySuccessJump", "6元礼包购买后跳转"),

    // 强制付费追踪
    AI_FORCE_AD_COMPLETE("AIForceAdComplete", "强制付费-广告完播"),
    /**
     * Force-pay steps run from ad completion through the VIP page, plan click, payment start and
     * success, to entering home. The first-charge entry steps that follow use their own distinct
     * values.
     */
    AI_FORCE_VIP_PAGE_SHOW("AIForceVipPageShow", "强制付费-会员充值页曝光"),
    AI_FORCE_PLAN_CLICK("AIForcePlanClick", "强制付费-套餐点击"),
    AI_FORCE_PAY_INVOKE("AIForcePayInvoke", "强制付费-支付发起"),
    AI_FORCE_PAY_SUCCESS("AIForcePaySuccess", "强制付费-支付成功"),
    AI_FORCE_ENTER_HOME("AIForceEnterHome", "强制付费-进入首页"),
    AI_GIFT_PAY_INVOKE("AIGiftPayInvoke", "首充弹窗-支付发起"),
    AI_GIFT_RIGHTS_UNLOCK("AIGiftRightsUnlock", "首充弹窗-权益解锁"),
    AI_FIRST_CHARGE_ENTRY_SHOW("AIFirstChargeEntryShow", "首充入口-入口曝光"),
    AI_FIRST_CHARGE_ENTRY_CLICK("AIFirstChargeEntryClick", "首充入口-入口点击"),
    AI_FIRST_CHARGE_PAY_INVOKE("AIFirstChargePayInvoke", "首充入口-支付发起"),
    AI_FIRST_CHARGE_PAY_SUCCESS("AIFirstChargePaySuccess", "首充入口-支付成功"),

    // 聊天引导
    AI_CHAT_GUIDE_MSG_SEND("AIChatGuideMsgSend", "聊天引导-消息发送"),
    /**
     * Chat guide funnel: message sent, threshold reached, dialog shown, VIP click, payment
     * success.
     */
    AI_CHAT_GUIDE_THRESHOLD("AIChatGuideThreshold", "聊天引导-达到阈值"),
    AI_CHAT_GUIDE_DIALOG_SHOW("AIChatGuideDialogShow", "聊天引导-弹窗曝光"),
    AI_CHAT_GUIDE_VIP_CLICK("AIChatGuideVipClick", "聊天引导-开通点击"),
    AI_CHAT_GUIDE_PAY_SUCCESS("AIChatGuidePaySuccess", "聊天引导-VIP支付成功"),

    // 跳转其他应用
    AI_JUMP_APP_SHOW("AIJumpAppShow", "跳转应用-展示"),
    /**
     * Jump-to-other-app events. Success and failure of the jump are separate constants.
     */
    AI_JUMP_APP_CLICK("AIJumpAppClick", "跳转应用-点击"),
    AI_JUMP_APP_CLOSE("AIJumpAppClose", "跳转应用-关闭"),
    AI_JUMP_APP_JUMP_SUCCESS("AIJumpAppJumpSuccess", "跳转应用-跳转成功"),
    AI_JUMP_APP_JUMP_FAIL("AIJumpAppJumpFail", "跳转应用-跳转失败"),

    // 页面事件类型
    PAGE_EVENT_TAB_SWITCH("tab_switch", "顶部Tab切换"),
    /**
     * From here values are lower snake_case instead of AI-prefixed. Both families share one enum,
     * so fromValue resolves either, and every value must stay unique across both. Matching uses
     * the whole string: fromValue("page_view") returns PAGE_EVENT_SEARCH_PAGE_VIEW, while
     * "vip_page_view" returns PAGE_EVENT_VIP_PAGE_VIEW.
     */
    PAGE_EVENT_ROLE_SWITCH("role_switch", "大图左右切换角色"),
    PAGE_EVENT_SEARCH_PAGE_VIEW("page_view", "搜索页展示"),
    PAGE_EVENT_SEARCH_SUBMIT("search_submit", "发起搜索"),

    // Mine 页面事件
    PAGE_EVENT_MINE_CLICK_GO_CURRENCY("click_go_currency", "点击去心动币页面"),
    /**
     * Mine page actions. PAGE_EVENT_MORE_TAG_SELECT ("tag_select") closes this block, and its
     * value does not contain "mine".
     */
    PAGE_EVENT_MINE_CLICK_TASK("click_mine_task", "点击任务"),
    PAGE_EVENT_MINE_CLICK_INVITE("click_mine_invite", "点击邀请"),
    PAGE_EVENT_MINE_CLICK_TEACH("click_mine_teach", "点击视频教学"),
    PAGE_EVENT_MINE_CLICK_ROLE("click_mine_role", "点击角色"),
    PAGE_EVENT_MINE_CLICK_BACKPACK("click_mine_backpack", "点击背包"),
    PAGE_EVENT_MINE_CLICK_POST("click_mine_post", "点击帖子"),
    PAGE_EVENT_MINE_CLICK_ORDER("click_mine_order", "点击会员订单"),
    PAGE_EVENT_MINE_CLICK_FEEDBACK("click_mine_feedback", "点击许愿与反馈"),
    PAGE_EVENT_MINE_CLICK_CURRENCY_DETAIL("click_currency_detail", "点击去心动币明细页面"),
    PAGE_EVENT_MINE_INVITE_CODE_SUBMIT("invite_code_submit", "邀请码提交"),
    PAGE_EVENT_MORE_TAG_SELECT("tag_select", "标签选择完成"),

    // VIP/支付页面事件
    PAGE_EVENT_VIP_PAGE_VIEW("vip_page_view", "查看会员套餐"),
    /**
     * VIP plan events. The generic "pay_invoke", "pay_success" and "pay_fail" below are distinct
     * from the AI-prefixed force-pay, gift and first-charge payment values, so each resolves to
     * its own constant.
     */
    PAGE_EVENT_VIP_PLAN_CLICK("vip_plan_click", "点击会员套餐"),
    PAGE_EVENT_VIP_PACKAGE_BUY("vip_package_buy", "会员套餐购买"),
    PAGE_EVENT_VIP_BUY_SUCCESS("vip_buy_success", "会员购买成功"),
    PAGE_EVENT_VIP_BUY_FAIL("vip_buy_fail", "会员购买失败"),
    PAGE_EVENT_PAY_INVOKE("pay_invoke", "调起支付面板"),
    PAGE_EVENT_PAY_SUCCESS("pay_success", "支付成功"),
    PAGE_EVENT_PAY_FAIL("pay_fail", "支付失败"),

    // 充值页面事件
    PAGE_EVENT_RECHARGE_PAGE_SHOW("recharge_page_show", "充值页面展示"),
    /**
     * Recharge page events, including the two outcomes of the retention prompt: continue paying,
     * or exit.
     */
    PAGE_EVENT_RECHARGE_PLAN_CLICK("recharge_plan_click", "点心动币套餐"),
    PAGE_EVENT_COIN_HOUR_REPURCHASE("coin_hour_repurchase", "查看心动币1小时复购"),
    PAGE_EVENT_RETENTION_PAY("retention_pay", "挽留充值继续支付"),
    PAGE_EVENT_RETENTION_EXIT("retention_exit", "挽留充值退出"),

    // 邀请页面事件
    PAGE_EVENT_INVITE_COPY_CODE("copy_invite_code", "复制邀请码"),
    /**
     * Invite page actions for copying the code, claiming rewards, and opening share details.
     */
    PAGE_EVENT_INVITE_CLAIM_REWARD("claim_invite_reward", "领取奖励"),
    PAGE_EVENT_INVITE_ENTER_SHARE_DETAIL("enter_share_detail", "进入分享详情页"),

    // 种草计划事件
    PAGE_EVENT_SEED_PLAN_COPY_COPYWRITING("copy_copywriting", "种草官话术复制"),
    /**
     * Seed plan actions, with copywriting copy and poster download as separate values.
     */
    PAGE_EVENT_SEED_PLAN_DOWNLOAD_POSTER("download_poster", "种草官海报下载"),

    // 任务页面事件
    PAGE_EVENT_TASK_RED_RAIN_OPEN("red_rain_open", "开启红包雨"),
    /**
     * Task page entries for red rain, lucky wheel, adventure, and daily sign-in.
     */
    PAGE_EVENT_TASK_ENTER_LUCKY_WHEEL("enter_lucky_wheel", "进入大转盘页面"),
    PAGE_EVENT_TASK_ENTER_ADVENTURE("enter_adventure", "进入大冒险页面"),
    PAGE_EVENT_TASK_DAILY_SIGN_IN("daily_sign_in", "每日签到"),

    // 大转盘页面事件
    PAGE_EVENT_WHEEL_DRAW_WATCH_VIDEO("draw_watch_video", "看视频"),
    /**
     * Lucky wheel actions. Drawing by video and drawing by coin are separate values, as are the
     * two navigation targets.
     */
    PAGE_EVENT_WHEEL_DRAW_PAY_COIN("draw_pay_coin", "支付心动币"),
    PAGE_EVENT_WHEEL_ENTER_TASK_PAGE("enter_task_page", "进入心动任务页面"),
    PAGE_EVENT_WHEEL_ENTER_VIP_PAGE("enter_vip_page", "进入会员充值页面"),

    // 朋友圈页面事件
    PAGE_EVENT_MOMENTS_COMMENT("moments_comment", "朋友圈评论"),
    /**
     * Moments page actions for commenting, inviting the AI, and publishing.
     */
    PAGE_EVENT_MOMENTS_INVITE_AI("invite_ai", "邀请 AI 进朋友圈"),
    PAGE_EVENT_MOMENTS_PUBLISH("moments_publish", "发布朋友圈"),

    // 反馈页面事件
    PAGE_EVENT_FEEDBACK_SUBMIT("feedback_submit", "反馈提交");

    /**
     * The semicolon after the last constant ends the entry list, and Kotlin requires it before
     * this companion object. Members here are called on the type, as
     * BehaviorTrigger.fromValue(...), with no instance needed.
     */
    companion object {
        /**
         * Scans entries in declaration order and compares `value` with ==, so matching is exact,
         * case-sensitive and untrimmed. "tab_switch" gives PAGE_EVENT_TAB_SWITCH, while
         * "Tab_Switch", " tab_switch" or a constant name such as "AI_APP_START" gives null. The
         * inferred return type is nullable, so callers must handle unknown strings. No map is
         * cached, so each call walks the list until the first match.
         */
        fun fromValue(value: String) = entries.find { it.value == value }
    }
}
