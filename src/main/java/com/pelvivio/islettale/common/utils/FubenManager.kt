/*
 * Tracks the dungeon's phase for the current day. The server's enabled flag and config live only
 * in memory for the process lifetime, while the day the dungeon was last seen enabled is stored
 * through SpUtil as a yyyy-MM-dd string. state combines the two, so updateStatus must run before
 * state reflects the server. A per-story flag separately records whether roles were selected.
 */
package com.pelvivio.islettale.common.utils

import android.content.Context
import com.pelvivio.islettale.data.model.remote.harem.HaremDungeonConfigData
import com.pelvivio.islettale.data.model.remote.harem.HaremDungeonStatusData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 副本状态管理：开启状态与配置保存在内存中，
 * 开启日记录在 SP 中，用于判断当日是否已结束。
 */
object FubenManager {

    private const val KEY_ROLES_SELECTED_PREFIX = "fuben_roles_selected_"

    private var enabled: Boolean = false
    private var config: HaremDungeonConfigData? = null

    /** 刷新开启状态；开启时落 SP「开启日」锚点 */
    fun updateStatus(context: Context, status: HaremDungeonStatusData) {
        enabled = status.enabled
        // Nothing here clears the stored day when enabled turns false, which is what lets state
        // report ENDED for the rest of that day.
        if (enabled) SpUtil.putString(context, "fuben_enabled_day", today())
    }

    /** 刷新配置（传 null 即清空配置） */
    fun updateConfig(data: HaremDungeonConfigData?) {
        config = data
    }

    /** 当前配置，暂无配置时为 null */
    fun config(): HaremDungeonConfigData? = config

    /**
     * 当前阶段：
     * - [FubenState.NOT_STARTED]：未开启且当日未开过
     * - [FubenState.ONGOING]：进行中（服务端当前开启）
     * - [FubenState.ENDED]：当日已结束（过 24:00 自然回退到 [NOT_STARTED]）
     */
    fun state(context: Context): FubenState = when {
        enabled -> FubenState.ONGOING
        // This is plain string equality on the formatted date, so once the device's date no longer
        // matches the stored string the result falls back to NOT_STARTED.
        isEnabledToday(context) -> FubenState.ENDED   // 当日开启过 → 已结束
        else -> FubenState.NOT_STARTED
    }

    /** 未开启弹窗文案：优先用配置文案，否则按起止时间拼接（如"今晚18:00~21:00限时副本即将开启"） */
    fun notEnabledText(): String {
        config?.notEnabledPopupText?.takeIf { it.isNotBlank() }?.let { return it }
        val start = config?.startTime.orEmpty()
        val end = config?.endTime.orEmpty()
        // 时间不全时退化为固定句（不拼半截时间）
        if (start.isBlank() || end.isBlank()) return "\u9650\u65f6\u526f\u672c\u5373\u5c06\u5f00\u542f\uff0c\u656c\u8bf7\u671f\u5f85"
        return "\u4eca\u665a${start}~${end}\u9650\u65f6\u526f\u672c\u5373\u5c06\u5f00\u542f"
    }

    /** 当日是否开启过：SP 记的「开启日」等于今天 */
    private fun isEnabledToday(context: Context): Boolean =
        SpUtil.getStringOrEmpty(context, "fuben_enabled_day") == today()

    // ---- 按剧本的角色选择标记 ----

    /** 角色选择成功后落标记 */
    fun markRolesSelected(context: Context, storyId: String) {
        // A blank id would produce the bare prefix as a key, so it is ignored here, and
        // hasSelectedRoles reports false for it.
        if (storyId.isBlank()) return
        SpUtil.putBoolean(context, rolesSelectedKey(storyId), true)
    }

    /** 该剧本是否已选过角色 */
    fun hasSelectedRoles(context: Context, storyId: String): Boolean =
        storyId.isNotBlank() && SpUtil.getBoolean(context, rolesSelectedKey(storyId), false)

    private fun rolesSelectedKey(storyId: String) = KEY_ROLES_SELECTED_PREFIX + storyId

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
}
