package com.pelvivio.islettale.common.utils

import android.content.Context
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 搜索历史本地管理（SP存储，持久化）
 *
 * 复用项目已有的 SpUtil + Gson 泛型工具：
 *  - 插入去重 + 置顶
 *  - 最多保留 MAX_SIZE 条（超出截断）
 *  - clear 全清
 */
object SearchHistoryManager {

    private const val SP_KEY  = "search_history"
    const val MAX_SIZE        = 10          // 最多保留 10 条

    /**
     * 泛型类型缓存：Gson 反序列化 List<String> 必须传 Type（type erasure 限制）。
     */
    private val listType: Type = object : TypeToken<MutableList<String>>() {}.type

    // ── 读 ──────────────────────────────────────────────────────────────

    /**
     * 读取搜索历史。
     * 存储内容不是列表时返回空列表。
     */
    fun getHistory(context: Context): MutableList<String> {
        // Returns an empty list when nothing is stored or the stored value is not a list.
        return (SpUtil.getObject(context, SP_KEY, listType) as? MutableList<String>) ?: mutableListOf()
    }

    // ── 写 ──────────────────────────────────────────────────────────────

    /**
     * 添加关键词：
     *  - 去除首尾空格，空字符串直接忽略
     *  - 已存在 → 先删后插到首位（置顶）
     *  - 超出 MAX_SIZE → 只保留前 MAX_SIZE 条
     * @return 返回最新的历史列表
     */
    fun addKeyword(context: Context, keyword: String?): MutableList<String> {
        val kw = keyword?.trim() ?: ""
        if (kw.isEmpty()) return getHistory(context)

        val list = getHistory(context)
        // 去重 + 置顶
        list.removeAll { it == kw }
        // Removes every equal entry, then puts the keyword first. For example, [a, b, c] plus "b"
        // gives [b, a, c].
        list.add(0, kw)

        // 截断
        if (list.size > MAX_SIZE) {
            // subList is only a view. Copying it makes the saved and returned list independent of
            // the untrimmed one. With MAX_SIZE 10, the 11th keyword drops the oldest entry.
            val trimmed = list.subList(0, MAX_SIZE).toMutableList()
            SpUtil.putObject(context, SP_KEY, trimmed)
            return trimmed
        }
        SpUtil.putObject(context, SP_KEY, list)
        return list
    }

    /** 删除单条，返回最新的历史列表 */
    fun removeKeyword(context: Context, keyword: String): MutableList<String> {
        val list = getHistory(context)
        // The keyword is not trimmed here, so it must match the stored trimmed text exactly.
        list.removeAll { it == keyword }
        SpUtil.putObject(context, SP_KEY, list)
        return list
    }

    /** 全部清空 */
    fun clear(context: Context) {
        SpUtil.remove(context, SP_KEY)
    }
}
