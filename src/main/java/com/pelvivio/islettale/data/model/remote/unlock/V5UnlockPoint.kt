/*
 * Defines the fixed set of unlock points as an enum whose entries each carry a code string, a
 * title and a description used as prompt text. Callers either hold an entry and read its three
 * strings through the getters, or start from a code string and resolve it back to an entry with
 * fromCode in the companion, which scans the entries in declaration order. The companion also
 * keeps extra title and content strings apart from the entries, and one content string sits at top
 * level so an entry can use it. Every value here is a constant, and nothing changes after the
 * class is initialized.
 */
package com.pelvivio.islettale.data.model.remote.unlock

/**
 * This stays outside the companion object because AI_V5_PHOTO_TEMPLATE_SELECT reads it during
 * enum initialization, before the companion object exists.
 */
const val TEMPLATE_TEXT_DUO_CONTENT = "多款合照风格任你挑，选一张最心动的。"

/**
 * V5UnlockPoint
 *
 * 作用：
 * - 集中维护 V5 所有解锁点及其提示文案。
 * - 通过 [getCode] 提供解锁码，[getTitle]/[getDesc] 提供标题与描述文案。
 */
enum class V5UnlockPoint(
    private val code: String,
    private val title: String,
    private val desc: String
) {
    /**
     * Every entry in this list passes a code identical to its own constant name, so
     * fromCode("AI_V5_CHAT_WITH_CHARACTER") returns this entry. The code is still a separate
     * field, so renaming an entry in source does not change the code string it reports.
     */
    AI_V5_CHAT_WITH_CHARACTER(
        code = "AI_V5_CHAT_WITH_CHARACTER",
        title = "解锁与TA聊天",
        desc = "TA 正等你说悄悄话，心跳都快了半拍。解锁后开聊。"
    ),
    /**
     * The description speaks of a one-time or permanent mode, but an entry stores only three
     * strings, so no such mode can be read from it. The wording here is display text only.
     */
    AI_V5_SEARCH_RESULT_VIEW(
        code = "AI_V5_SEARCH_RESULT_VIEW",
        title = "搜索结果查看",
        desc = "搜索结果页打开受限内容时解锁；默认永久，运营可配置单次或永久。"
    ),
    AI_V5_MULTI_SCENE_CREATE(
        code = "AI_V5_MULTI_SCENE_CREATE",
        title = "解锁多人场景创建",
        desc = "多位 TA 同场吃醋拌嘴，热闹里全是暧昧火花。"
    ),
    AI_V5_MULTI_SCENE_ENTER(
        code = "AI_V5_MULTI_SCENE_ENTER",
        title = "解锁多人场景",
        desc = "一群 TA 围着你聊天起哄，心动这就开场。"
    ),
    AI_V5_SQUARE_STORY(
        code = "AI_V5_SQUARE_STORY",
        title = "解锁剧情故事",
        desc = "解锁专属剧情线，开启跌宕起伏的故事体验"
    ),
    AI_V5_DIALOGUE_TO_IMAGE(
        code = "AI_V5_DIALOGUE_TO_IMAGE",
        title = "生成专属回忆图片",
        desc = "把暧昧聊天定格成专属照片，心动瞬间随时回看。"
    ),
    AI_V5_PERSONA_SETTING(
        code = "AI_V5_PERSONA_SETTING",
        title = "解锁人设设定",
        desc = "性格、口吻、背景都由你定，聊出最合心意的人。"
    ),
    AI_V5_PERSONA_ADD(
        code = "AI_V5_PERSONA_ADD",
        title = "解锁新增人设",
        desc = "新增自定义对话人设时解锁。"
    ),
    AI_V5_CHAT_MODE_SWITCH(
        code = "AI_V5_CHAT_MODE_SWITCH",
        title = "切换对话模式",
        desc = "切换到受限对话模式时解锁。"
    ),
    AI_V5_DRESS_CHANGE(
        code = "AI_V5_DRESS_CHANGE",
        title = "解锁更衣功能",
        desc = "亲手为 TA 换上你最爱的装扮，每一眼都心动"
    ),
    AI_V5_VOICE_SELECTION(
        code = "AI_V5_VOICE_SELECTION",
        title = "解锁音色选择",
        desc = "换个心动的声音听 TA 说话，耳边都变得温柔"
    ),
    AI_V5_GIFT(
        code = "AI_V5_GIFT",
        title = "解锁送礼互动",
        desc = "礼物已经为 TA 挑好，把这份偏爱当面送出去。"
    ),
    AI_V5_PUNISH_GAME(
        code = "AI_V5_PUNISH_GAME",
        title = "解锁互动惩罚游戏",
        desc = "输了就接受小惩罚，暧昧打闹间心跳悄悄加速。"
    ),
    AI_V5_LOVE_RECORD(
        code = "AI_V5_LOVE_RECORD",
        title = "解锁恋爱记录",
        desc = "你们的心动瞬间都存进专属恋爱档案，随时回头重温。"
    ),
    AI_V5_TRANSFER(
        code = "AI_V5_TRANSFER",
        title = "把偏爱转账给 TA",
        desc = "把偏爱转给 TA，让 TA 收到你的心意。"
    ),
    AI_V5_PRIVATE_ALBUM(
        code = "AI_V5_PRIVATE_ALBUM",
        title = "解锁Ta的私密相册",
        desc = "你们的心动瞬间都存进专属恋爱档案，随时回头重温。"
    ),
    AI_V5_MOMENTS_INVITE_AI(
        code = "AI_V5_MOMENTS_INVITE_AI",
        title = "让 TA 住进你的朋友圈",
        desc = "让 TA 住进你朋友圈，心情都有 TA 惦记"
    ),
    AI_V5_MOMENTS_COMMENT(
        code = "AI_V5_MOMENTS_COMMENT",
        title = "解锁评论互动",
        desc = "每条动态 TA 都抢着评论回应。点击「解锁」，别冷落 TA。"
    ),
    AI_V5_MOMENTS_PUBLISH(
        code = "AI_V5_MOMENTS_PUBLISH",
        title = "解锁发表朋友圈",
        desc = "日常心情都分享给 TA，让 TA 惦记你的生活。"
    ),
    /**
     * Not every code starts with AI_V5_ (this one, the HAREM_ ones, and the check-in, wheel,
     * adventure and red-rain ones below). A prefix test would therefore miss entries, while
     * fromCode compares whole strings exactly and is case-sensitive.
     */
    MOMENTS_BLUR_IMAGE(
        code = "MOMENTS_BLUR_IMAGE",
        title = "解锁查看图片",
        desc = "TA 朋友圈藏着只给你看的照片，等你一一看懂。"
    ),
    AI_V5_PHOTO_TOGETHER(
        code = "AI_V5_PHOTO_TOGETHER",
        title = "解锁合照功能",
        desc = "解锁合照权限，生成你们专属的合影画面"
    ),
    /**
     * The desc reads a top-level constant: enum entries are built before the companion object, so
     * they cannot read its members.
     */
    AI_V5_PHOTO_TEMPLATE_SELECT(
        code = "AI_V5_PHOTO_TEMPLATE_SELECT"
        , title = "解锁合照模板"
        , desc = TEMPLATE_TEXT_DUO_CONTENT
    ),
    AI_V5_CUSTOM_ROLE_CREATE(
        code = "AI_V5_CUSTOM_ROLE_CREATE",
        title = "解锁创建角色功能",
        desc = "亲手捏一个只黏你的专属 TA，性格长相随你定。"
    ),
    AI_V5_CUSTOM_ROLE_DELETE(
        code = "AI_V5_CUSTOM_ROLE_DELETE",
        title = "解锁删除智能体功能",
        desc = "清掉不心动的 TA。"
    ),
    AI_V5_CUSTOM_ROLE_EDIT(
        code = "AI_V5_CUSTOM_ROLE_EDIT",
        title = "解锁编辑智能体功能",
        desc = "把 TA 的人设台词，改成你最喜欢的样子。"
    ),
    AI_V5_CUSTOM_ROLE_CLEAR_MEMORY(
        code = "AI_V5_CUSTOM_ROLE_CLEAR_MEMORY",
        title = "解锁清除记忆功能",
        desc = "想和 TA 重新暧昧一次？清空记忆，从头再心动。"
    ),
    AI_V5_HAREM_ENTER_PALACE_UNLOCK(
        code = "AI_V5_HAREM_ENTER_PALACE_UNLOCK",
        title = "解锁入宫",
        desc = "解锁入宫权限，进入专属宫殿开启互动"
    ),
    HAREM_DUNGEON_UNLOCK(
        code = "HAREM_DUNGEON_UNLOCK",
        title = "解锁限时副本",
        desc = "限定剧情限时开放，错过就要等下次。"
    ),
    AI_V5_HAREM_EXPAND_UNLOCK(
        code = "AI_V5_HAREM_EXPAND_UNLOCK",
        title = "解锁宫殿扩建",
        desc = "解锁扩建权限，扩充你的专属宫殿"
    ),
    AI_V5_HAREM_GARDEN_GROUP_PHOTO_UNLOCK(
        code = "AI_V5_HAREM_GARDEN_GROUP_PHOTO_UNLOCK",
        title = "生成御园合影图片",
        desc = "一群 TA 同框入镜，生成你们的专属大合影。"
    ),
    AI_V5_HAREM_PHOTO_TOGETHER_UNLOCK(
        code = "AI_V5_HAREM_PHOTO_TOGETHER_UNLOCK",
        title = "解锁御园合影",
        desc = "御园春色正好，和 TA 定格一张专属合影。"
    ),
    GUESS_WINE_UNLOCK(
        code = "GUESS_WINE_UNLOCK",
        title = "解锁猜拳拼酒玩法",
        desc = "古风酒桌猜拳，输了罚酒也藏着暧昧拉扯。"
    ),
    HAREM_BATH_UNLOCK(
        code = "HAREM_BATH_UNLOCK",
        title = "解锁共浴场景",
        desc = "共享一段松弛惬意的独处时光，暧昧悄悄升温"
    ),
    HAREM_PILLOW_TALK_UNLOCK(
        code = "HAREM_PILLOW_TALK_UNLOCK",
        title = "解锁枕边私语",
        desc = "解锁枕边闲谈互动，聆听夜色下的私密告白。"
    ),
    HAREM_BEDROOM_REPAIR_UNLOCK(
        code = "HAREM_BEDROOM_REPAIR_UNLOCK",
        title = "修缮寝殿",
        desc = "进入后宫夜话的修缮寝殿子功能时解锁；每次进入单独解锁。"
    ),
    HAREM_PROMOTION_UNLOCK(
        code = "HAREM_PROMOTION_UNLOCK",
        title = "小主晋封",
        desc = "进入后宫夜话的小主晋封子功能时解锁；每次进入单独解锁。"
    ),
    HAREM_COLD_PALACE_UNLOCK(
        code = "HAREM_COLD_PALACE_UNLOCK",
        title = "一入冷宫深似海",
        desc = "恩宠暂别，让 TA 从宫殿退场，留下这段心动回忆。"
    ),
    AI_V5_CHECKIN(
        code = "AI_V5_CHECKIN",
        title = "签到",
        desc = "签到领奖励"
    ),
    AI_V5_CHECKIN_MAKEUP(
        code = "AI_V5_CHECKIN_MAKEUP",
        title = "补签",
        desc = "补领指定日期签到奖励时解锁；每次补签单独解锁。"
    ),
    /**
     * The doubling entries are codes separate from the actions they double (AI_V5_CHECKIN,
     * LUCKY_WHEEL_UNLOCK, ADVENTURE_UNLOCK). Looking up a doubling therefore needs its own code,
     * not the base action's.
     */
    CHECKIN_DOUBLE_UNLOCK(
        code = "CHECKIN_DOUBLE_UNLOCK",
        title = "签到奖励翻倍",
        desc = "签到完成后看视频翻倍奖励时解锁；每次翻倍单独解锁。"
    ),
    LUCKY_WHEEL_UNLOCK(
        code = "LUCKY_WHEEL_UNLOCK",
        title = "大转盘",
        desc = "进行一次大转盘操作时解锁；每次操作单独解锁。"
    ),
    LUCKY_WHEEL_DOUBLE_UNLOCK(
        code = "LUCKY_WHEEL_DOUBLE_UNLOCK",
        title = "大转盘奖励翻倍",
        desc = "大转盘中奖后看视频翻倍奖励时解锁；每次翻倍单独解锁。"
    ),
    ADVENTURE_UNLOCK(
        code = "ADVENTURE_UNLOCK",
        title = "心动冒险，一触即发",
        desc = "前方藏着心动币宝藏，快和TA一起，开启心动冒险之旅"
    ),
    ADVENTURE_DOUBLE_UNLOCK(
        code = "ADVENTURE_DOUBLE_UNLOCK",
        title = "心动大冒险奖励翻倍",
        desc = "心动大冒险领取阶段奖励时看视频翻倍解锁；每次翻倍单独解锁。"
    ),
    /**
     * The semicolon after this last entry closes the entry list and is required because members
     * follow. A new entry goes before it, with a comma added after the entry that precedes it.
     */
    RED_RAIN_DOUBLE_UNLOCK(
        code = "RED_RAIN_DOUBLE_UNLOCK",
        title = "红包雨奖励翻倍",
        desc = "红包雨结束后看视频翻倍奖励时解锁；每次翻倍单独解锁。"
    );

    /** 解锁码，例 `"AI_V5_MULTI_SCENE_CREATE"`。 */
    fun getCode(): String = code

    /**
     * Returns the constructor-supplied title unchanged. The backing properties are private, so
     * these getters are the only way to read an entry's strings from outside the enum.
     */
    fun getTitle(): String = title

    /**
     * Entries may share the same description text. AI_V5_PHOTO_TEMPLATE_SELECT's description comes
     * from the top-level constant rather than a literal, so editing that constant changes this
     * entry's text too.
     */
    fun getDesc(): String = desc

    /**
     * No entry reads the constants in this object. TEMPLATE_TEXT_DUO_TITLE and the
     * AI_V5_PHOTO_TEMPLATE_SELECT title are two separate literals with the same text, so both must
     * be edited together for them to stay equal.
     */
    companion object {
        /** 资料/形象编辑（头像、昵称等）解锁点文案。 */
        const val PROFILE_EDIT_TITLE = "焕新形象，让 TA 眼前一亮"
        /**
         * No enum entry exists for profile editing, so this pair can only be read directly as
         * constants and never through getTitle or getDesc.
         */
        const val PROFILE_EDIT_CONTENT = "焕新昵称和头像，让 TA 眼前一亮、再心动一次。"

        /** 合照模板解锁文案。 */
        const val TEMPLATE_TEXT_DUO_TITLE = "解锁合照模板"

        /** 御园合影模板解锁文案。 */
        const val TEMPLATE_TEXT_PALACE_DUO_TITLE = "解锁合影模板"
        /**
         * The palace strings come in _TITLE and _CONTENT pairs. The plain duo template breaks this
         * pattern: its title is here, but its content is the top-level TEMPLATE_TEXT_DUO_CONTENT.
         */
        const val TEMPLATE_TEXT_PALACE_DUO_CONTENT = "多款御园合影模板任你挑，挑出最般配的一张。"
        /**
         * The group-photo pair is not attached to any entry. AI_V5_HAREM_GARDEN_GROUP_PHOTO_UNLOCK
         * has its own, different title and description, so changing these constants does not
         * affect it.
         */
        const val TEMPLATE_TEXT_PALACE_GROUP_TITLE = "解锁大合影模板"
        const val TEMPLATE_TEXT_PALACE_GROUP_CONTENT = "大合影风格随你挑，全员同框也般配。"

        /** 按解锁码逆查枚举；未命中返回 null。 */
        fun fromCode(code: String): V5UnlockPoint? =
            entries.firstOrNull { it.getCode() == code }
    }
}
