/*
 * Names each in-app spot that can trigger an ad, pairing a string value with a Chinese label in
 * desc. fromValue turns a value back into its constant by exact, case-sensitive comparison,
 * returning the first match in declaration order or null when none matches. Values begin with
 * either "AI" or "ai", and several differ in spelling or casing from their constant names, so any
 * lookup must use the string exactly as declared here.
 */
package com.pelvivio.islettale.ad

enum class AdTrigger(
    val value: String,
    val desc: String
) {
    AI_LOAD_SPLASH("AILoadSplash", "加载页开屏"),
    /**
     * The value is spelled "AIFirstRewared", not after the constant name, and fromValue matches
     * only that spelling.
     */
    AI_FIRST_REWARDED("AIFirstRewared", "首次进入激励"),
    AI_SELECT_FIRST_UNLOCK("AISelectFirstUnlock", "精选首次解锁角色"),
    AI_RANKING_FIRST_UNLOCK("AIRankingFirstUnlock", "排行榜首次解锁角色"),
    AI_AGAIN_UNLOCK("AIAgainUnlock", "角色续费"),
    AI_LOOK_ADS_OPEN_VIP("AILookAdsOpenVip", "聊天页看视频开通会员"),
    AI_TASK_SIGN("AITaskSign", "任务中心7日签到解锁"),
    AI_TASK_MAKEUP("AITaskMakeup", "任务中心7日签到补签"),
    AI_TASK_SIGN_DOUBLE("AITaskSignDouble", "任务中心7日签到翻倍"),
    AI_TASK_WATCH_AD("AITaskWatchAd", "任务中心看视频任务"),
    AI_INPUT_SIDE_CLICK("AIInputSideClick", "聊天页侧边点击"),
    AI_CHAT_TIMER_DIALOG("AIChatTimer", "聊天页计时弹窗"),
    AI_CHAT_RETAIN_DIALOG("AIChatRetain", "聊天页挽留弹窗"),
    AI_INTIMACY_EXPLAIN("AIIntimacyExplain", "聊天页亲密度说明"),
    AI_AGAIN_LOOK("AIAgainLook", "聊天页再看一次"),
    AI_CHAT_RECORD_INTIMACY_UP("AIChatRecordIntimacyUp", "聊天记录涨亲密度"),
    AI_CHAT_RECORD_TIMER_REWARD_DIALOG("AIChatRecordTimerReward", "聊天记录计时激励"),
    AI_HALL_OF_FAME_UNLOCK("AIHallOfFameUnlock", "名人堂解锁"),
    AI_SCENE_PEOPLE_UNLOCK("AIScenePeopleUnlock", "场景列表解锁AI人物"),
    AI_RANK_INTIMACY_UP("AIRankIntimacyUp", "排行榜涨亲密度"),
    /**
     * Its desc marks it as a timed interstitial, alongside the three interstitial triggers at the
     * end of the list.
     */
    AI_TIME_INTERS("AITimeInters", "计时插屏"),
    AI_INTO_THERE_SCENE("AIIntoThereScene", "进入三人场景"),
    AI_INTO_TWO_SCENE("AIIntoTwoScene", "进入二人场景"),
    AI_CHAT_RECORD_TIMER_DIALOG("AIChatRecordTimer", "聊天记录计时"),
    /**
     * Entries from here through AI_RETAIN_DIALOG_NATIVE have NATIVE in the name and desc labels
     * tied to dialogs; DIALOG_H5_NATIVE is the only one without the AI prefix.
     */
    AI_UNLOCK_DIALOG_NATIVE("AIUnlockDialogNative", "解锁弹窗底部信息流"),
    AI_Renew_DIALOG_NATIVE("AIRenewDialogNative", "续费弹窗底部信息流"),
    DIALOG_H5_NATIVE("DialogH5Native", "h5弹窗"),
    AI_TIMER_DIALOG_NATIVE("AITimerDialogNative", "定时弹窗底部"),
    AI_INTIMACY_UP_DIALOG_NATIVE("AIIntimacyUpDialogNative", "获取亲密度弹窗底部"),
    AI_RETAIN_DIALOG_NATIVE("AIRetainDialogNative", "挽留弹窗底部"),
    AI_ALL_FIRST_UNLOCK("AIAllFirstUnlock", "全部首次解锁角色"),
    AI_LOOK_ADS_UNLOCK_BG_PERSONA("AILookAdsUnlockBgPersona", "专属身份解锁背景设定"),
    AI_LOOK_ADS_UNLOCK_ROLE_RELATION("AILookAdsUnlockRoleRelation", "专属身份解锁人物关系"),
    AI_GROUP_PHOTO_UNLOCK("AIGroupPhotoUnlock", "合照解锁模版"),
    AI_GROUP_PHOTO_CLICK_BTN("AIGroupPhotoClickBtn", "合照点击合成照片"),
    /**
     * From here most values use a lowercase "ai" prefix; the exceptions are the
     * AIDialogCloseShowInters and AIgroundReturnShowInters values near the end.
     */
    AI_MAIN_CHAT_UP_INTIMACY("aiMainChatUpIntimacy", "单人聊天看广告涨亲密度"),
    AI_MAIN_CHAT_GIFT_UNLOCK("aiMainChatGiftUnlock", "单人聊天礼物解锁"),
    AI_MAIN_CHAT_ADD_HAREM_ADS("aiMainChatAddHaremAds", "单人聊天加入后宫"),
    AI_MAIN_CHAT_PUNISHMENT_GAME_UNLOCK("aiMainChatPunishmentGameUnlock", "单人聊天惩罚游戏解锁"),
    AI_MAIN_CHAT_CHANGE_CLOTHES_UNLOCK("aiMainChatChangeClothesUnlock", "单人聊天更衣解锁"),
    AI_MAIN_CHAT_CHANGE_MODEL_UNLOCK("aiMainChatChangeModelUnlock", "单人聊天更换模式解锁"),
    AI_MAIN_CHAT_ADD_PALACE_UNLOCK("aiMainChatAddPalaceUnlock", "单人聊天增加宫殿"),
    AI_MAIN_CHAT_LOVE_RECORD_UNLOCK("aiMainChatLoveRecordUnlock", "单人聊天恋爱记录解锁"),
    AI_MAIN_CHAT_GROUP_PHOTO_UNLOCK("aiMainChatGroupPhotoUnlock", "单人聊天合照解锁"),
    AI_MAIN_CHAT_TRANSFER_UNLOCK("aiMainChatTransferUnlock", "单人聊天转账解锁"),
    AI_MAIN_CHAT_IMAGE_UNLOCK("aiMainChatImageUnlock", "单人聊天对话转图片解锁"),
    AI_MAIN_CHAT_VOICE_UNLOCK("aiMainChatVoiceUnlock", "单人聊天音色选择解锁"),
    AI_MAIN_CHAT_PERSONA_UNLOCK("aiMainChatPersonaUnlock", "单人聊天对话人设解锁"),
    AI_FRIEND_MOMENTS_UNLOCK("aiFriendMomentsUnlock", "共同朋友圈解锁"),
    AI_ROLE_CENTER_ADD_HAREM_UNLOCK("aiRoleCenterAddHaremUnlock", "人物详情加入后宫解锁"),
    AI_ROLE_CENTER_FRIEND_UNLOCK("aiRoleCenterFriendUnlock", "人物详情朋友圈解锁"),
    AI_ROLE_CENTER_ADD_PALACE_UNLOCK("aiRoleCenterAddPalaceUnlock", "人物详情增加宫殿"),
    AI_SLEEP_UNLOCK("aiSleepUnlock", "哄睡文本解锁"),
    AI_CREATE_PLOT_UNLOCK("aiCreatePlotUnlock", "创建剧情聊天解锁"),
    AI_CREATE_SCENE_UNLOCK("aiCreateSceneUnlock", "创建场景聊天解锁"),
    AI_ADD_PALACE_UNLOCK("aiAddPalaceUnlock", "后宫增加宫殿"),
    AI_ADD_HAREM_UNLOCK("aiAddHaremUnlock", "后宫加入后宫"),
    AI_HAREM_GAME_UNLOCK("aiHaremGameUnlock", "后宫夜话子功能解锁"),
    AI_ALL_ADD_HAREM_UNLOCK("aiAllAddHaremUnlock", "全部页加入后宫"),
    AI_ALL_ADD_PALACE_UNLOCK("aiAllAddPalaceUnlock", "全部页增加宫殿"),
    AI_ALBUM_UNLOCK("aiAlbumUnlock", "私密相册解锁"),
    AI_ROLE_CENTER_UP_INTIMACY("aiRoleCenterUpIntimacy", "人物详情增加亲密度"),
    AI_SQUARE_CREATE_ROLE_UNLOCK("aiSquareCreateRoleUnlock", "广场创建角色解锁"),
    AI_SQUARE_CREATE_SCENE_UNLOCK("aiSquareCreateSceneUnlock", "广场创建场景解锁"),
    AI_SQUARE_ADD_HAREM_UNLOCK("aiSquareAddHaremUnlock", "广场加入后宫解锁"),
    AI_TIP_DIALOG_BOTTOM("aiTipDialogBottom", "提示弹窗底部"),
    /**
     * The last three entries are interstitial triggers, per their desc: closing a dialog,
     * returning from the background and leaving a time-limited instance page.
     */
    AI_DIALOG_CLOSE_SHOW_INTERS("AIDialogCloseShowInters", "弹窗关闭展示插屏"),
    AI_GROUND_RETURN_SHOW_INTERS("AIgroundReturnShowInters", "后台返回展示插屏"),
    /**
     * New entries go before this semicolon, which Kotlin requires because the companion object
     * follows the entry list.
     */
    AI_FUBEN_EXIT_SHOW_INTERS("aiFubenExitShowInters", "限时副本退出页面插屏");

    companion object {
        fun fromValue(value: String): AdTrigger? {
            return entries.find { it.value == value }
        }
    }
}
