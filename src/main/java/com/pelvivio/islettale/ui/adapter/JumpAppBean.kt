/*
 * Builds the jump-app entries from a remote config. It makes at most one entry per category, taken
 * from the first item of that category's list, in the fixed order novel, short, game, anime,
 * comic.
 */
package com.pelvivio.islettale.ui.adapter

import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.system.CommonJumpAppItemData
import com.pelvivio.islettale.data.model.remote.system.CommonJumpConfigData

data class JumpAppBean(
    val iconRes: Int = 0,
    val name: String = "",
    val desc: String = "",
    val tag: String = "",
    val isMore: Boolean = false,
    val packageName: String? = null,
    val downloadUrl: String? = null
) {
    companion object {
        fun fromConfig(config: CommonJumpConfigData?): List<JumpAppBean> {
            // A null config, or one with canShow false, yields an empty list, which
            // JumpAppAdapter.setData turns into zero rows.
            if (config == null || !config.canShow) return emptyList()

            val result = mutableListOf<JumpAppBean>()

            // A null or empty category list adds nothing. For a list of three items, only the
            // first supplies packageName and downloadUrl, while name, desc, tag and icon come from
            // the call site.
            fun addConfigItem(items: List<CommonJumpAppItemData>?, tag: String, name: String, desc: String, iconRes: Int) {
                items?.firstOrNull()?.let { item ->
                    result.add(JumpAppBean(
                        iconRes = iconRes,
                        name = name,
                        desc = desc,
                        tag = tag,
                        packageName = item.packageName,
                        downloadUrl = item.downloadUrl
                    ))
                }
            }

            addConfigItem(config.novel, "novel", "小说", "热门精品小说", R.drawable.ic_jump_book)
            addConfigItem(config.short, "short", "短剧", "海量爽感短剧", R.drawable.ic_jump_video)
            addConfigItem(config.game, "game", "游戏", "超多精品游戏", R.drawable.ic_jump_game)
            addConfigItem(config.anime, "anime", "动漫", "全网热门动漫", R.drawable.ic_jump_dongman)
            addConfigItem(config.comic, "comic", "漫画", "精彩全彩漫画", R.drawable.ic_jump_comic)

            return result
        }
    }
}
