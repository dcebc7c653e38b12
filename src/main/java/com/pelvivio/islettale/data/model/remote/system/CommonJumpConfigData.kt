/*
 * Exposes the external-app jump config: selfEnabled alone decides canShow, while the category
 * getters read through the nullable configs. short and game fall back to videoShortPlay and
 * gameLibraryAds when their own list is null or empty.
 */
package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * 通用第三方应用跳转配置
 */
data class CommonJumpConfigData(
    // 功能总开关
    @SerializedName("selfEnabled") val selfEnabled: Boolean = true,
    // 应用分类集合
    @SerializedName("configs") val configs: CommonJumpConfigCategoriesData? = null
) {
    /** 是否可展示前往第三方入口 */
    val canShow: Boolean get() = selfEnabled

    /** 获取小说类应用列表 */
    val novel get() = configs?.novel

    /** 获取短剧/视频类应用列表 (short 为空时使用 videoShortPlay) */
    val short get() = configs?.short?.takeIf { it.isNotEmpty() } ?: configs?.videoShortPlay

    /** 获取 AI 聊天类应用列表 */
    val aiChat get() = configs?.aiChat

    /** 获取游戏类应用列表 (game 为空时使用 gameLibraryAds) */
    val game get() = configs?.game?.takeIf { it.isNotEmpty() } ?: configs?.gameLibraryAds

    /** 获取二次元类应用列表 */
    val anime get() = configs?.anime

    /** 获取漫画类应用列表 */
    val comic get() = configs?.comic

    /** 聚合所有分类的应用 */
    fun getAllApps(): List<CommonJumpAppItemData> {
        val list = mutableListOf<CommonJumpAppItemData>()
        novel?.let { list.addAll(it) }
        // For example, if short is empty and videoShortPlay holds two apps, those two are added.
        short?.let { list.addAll(it) }
        aiChat?.let { list.addAll(it) }
        comic?.let { list.addAll(it) }
        game?.let { list.addAll(it) }
        anime?.let { list.addAll(it) }
        // An entry listed in several categories appears once per category, and a null configs
        // yields an empty list.
        return list
    }
}
