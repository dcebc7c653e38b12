/*
 * Holds a process-wide, in-memory cache of script dictionary entries and of generated script text
 * per role and scene. save replaces the sorted list only when given non-empty input, and the
 * lookups return null on a miss.
 */
package com.pelvivio.islettale.manage

import com.pelvivio.islettale.data.model.remote.harem.AiScriptItemData

/**
 * AI 沉浸脚本字典内存缓存。
 */
object AiScriptManager {

    /** 按 sort 排序的脚本字典列表 */
    @Volatile
    private var scriptItems: List<AiScriptItemData> = emptyList()
    /**
     * Entries are keyed by aid and sceneType joined with a pipe. For example, aid 7 with scene
     * "chat" gives the key "7|chat".
     */
    private val generatedScripts = mutableMapOf<String, String>()

    private fun generatedKey(aid: Int, sceneType: String): String = "$aid|$sceneType"

    fun generatedScript(aid: Int, sceneType: String): String? {
        return generatedScripts[generatedKey(aid, sceneType)]
    }

    fun saveGenerated(aid: Int, sceneType: String, content: String) {
        // Non-positive ids and blank scene or content are ignored, so any earlier entry for that
        // key stays.
        if (aid <= 0 || sceneType.isBlank() || content.isBlank()) return
        generatedScripts[generatedKey(aid, sceneType)] = content
    }

    fun items(): List<AiScriptItemData> = scriptItems

    fun hasCache(): Boolean = scriptItems.isNotEmpty()

    /** 写入缓存，非空时才覆盖 */
    fun save(list: List<AiScriptItemData>?) {
        if (list.isNullOrEmpty()) return
        // The list is sorted into a new list and the field is then reassigned, so readers see
        // either the whole old list or the whole new one.
        scriptItems = list.sortedBy { it.sort }
    }

    /** 按 sceneType 查找内容，未命中返回 null */
    fun item(sceneType: String): AiScriptItemData? =
        scriptItems.firstOrNull { it.sceneType == sceneType }

    /** 将 {{角色名}} 占位符渲染为实际角色名，角色名为空白时原样返回 */
    fun renderTemplate(template: String, roleName: String): String {
        if (roleName.isBlank()) return template
        return template.replace("{{角色名}}", roleName)
    }
}
