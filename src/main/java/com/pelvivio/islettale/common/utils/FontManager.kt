/*
 * Applies remotely delivered fonts to text views. A weight constant (0–2) or the short key in a
 * view's tag is mapped to a font file name, and loading, caching and applying are handed to
 * RemoteFontManager. The tree-walking helpers recurse through ViewGroup children and call
 * RemoteFontManager.applyFont on each TextView they reach. preload starts downloads of the three
 * weights, and clearCache forwards to the same manager.
 */
package com.pelvivio.islettale.common.utils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * 字体管理器（远程下发版）
 *
 * 字体文件由 [RemoteFontManager] 负责下载、缓存与应用；
 * 业务代码通过 [applyFont] / [getTypeface] / [applyFontByTag] 按字体类型或 tag 使用。
 */
object FontManager {

    // 使用 TextView.tag 时自动解析：
    // tag = "remote-font:regular" → TAG_FONT_MAP["regular"] = "sourcehansanscn_regular.otf"
    private const val TAG_PREFIX = "remote-font:"

    // tag 短键 → 远程字体包文件名
    private val TAG_FONT_MAP = mapOf(
        "regular"      to "sourcehansanscn_regular.otf",
        "medium"       to "sourcehansanscn_medium.otf",
        "bold"         to "sourcehansanscn_bold.otf",
        "serif_heavy"  to "source_han_serif_cn_heavy.otf",
        "xingmou"      to "zihunxingmouhei_trial.ttf"
    )

    /**
     * 扫描所有带 tag = "remote-font:<short-name>" 的 TextView 并应用对应字体。
     */
    fun applyFontByTag(root: View?) {
        if (root == null) return
        // A matching tag is applied with font padding left open (false), unlike the weight-based
        // overloads; unknown short keys such as "remote-font:thin" are skipped without error.
        if (root is TextView) {
            val tagValue = root.tag
            if (tagValue is String && tagValue.startsWith(TAG_PREFIX)) {
                val short = tagValue.removePrefix(TAG_PREFIX)
                TAG_FONT_MAP[short]?.let { fontName ->
                    RemoteFontManager.applyFont(root, fontName, false)
                }
            }
        }
        // Children are visited even when this view had no matching tag, so tagged views anywhere
        // below the root are still reached.
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                applyFontByTag(root.getChildAt(i))
            }
        }
    }

    /**
     * Integer 常量（用于调用方传参）：REGULAR/MEDIUM/BOLD
     */
    const val REGULAR = 0
    const val MEDIUM = 1
    const val BOLD = 2

    private fun fontNameOf(fontType: Int): String {
        // Out-of-range values are clamped rather than rejected: 5 becomes 2 (bold) and -1 becomes
        // 0 (regular).
        return when (fontType.coerceIn(0, 2)) {
            1    -> "sourcehansanscn_medium.otf"
            2    -> "sourcehansanscn_bold.otf"
            else -> "sourcehansanscn_regular.otf"
        }
    }

    fun getTypeface(context: Context, fontType: Int): Typeface? =
        RemoteFontManager.getTypeface(context, fontNameOf(fontType))

    /** 预下载 3 个默认字体变体（regular / medium / bold）。 */
    fun preload(context: Context) {
        // Each call gets the application context; any exception thrown while starting the
        // downloads is swallowed, so preload never fails its caller.
        try {
            RemoteFontManager.downloadAsync(context.applicationContext, "sourcehansanscn_regular.otf")
            RemoteFontManager.downloadAsync(context.applicationContext, "sourcehansanscn_medium.otf")
            RemoteFontManager.downloadAsync(context.applicationContext, "sourcehansanscn_bold.otf")
        } catch (e: Exception) {
            // no-op
        }
    }

    /** 将字体应用到单个 TextView 上 */
    fun applyFont(tv: TextView?, fontType: Int = 0, closeFontPadding: Boolean = true) {
        if (tv == null) return
        RemoteFontManager.applyFont(tv, fontNameOf(fontType), closeFontPadding)
    }

    /**
     * 统一入口：递归应用字体到整个 View 树
     *
     * - `applyFont(view, REGULAR, true)` → 递归 + 应用 regular
     * - `applyFont(textView, BOLD)`      → 单点应用
     * - `applyFont(rootView, MEDIUM, false)` → 仅根节点
     */
    fun applyFont(root: View?, fontType: Int = 0, recursive: Boolean = true) {
        if (root == null) return
        // This overload always passes closeFontPadding = true; with recursive = false only the
        // root itself is styled, and only if it is a TextView.
        applyFontToHierarchy(root, fontNameOf(fontType), recursive, true)
    }

    /** 递归应用字体到整个 View 树 */
    private fun applyFontToHierarchy(view: View, fontName: String, recursive: Boolean, closeFontPadding: Boolean) {
        if (view is TextView) {
            RemoteFontManager.applyFont(view, fontName, closeFontPadding)
        }
        if (recursive && view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyFontToHierarchy(view.getChildAt(i), fontName, true, closeFontPadding)
            }
        }
    }

    /** 递归应用到容器内所有 TextView（含嵌套） */
    fun applyFont(viewGroup: ViewGroup?, fontType: Int = 0) {
        // A ViewGroup is not a TextView, so this call resolves to the View overload above with
        // recursive = true.
        applyFont(viewGroup, fontType, true)
    }

    /** 清除缓存 */
    fun clearCache() = RemoteFontManager.clearCache()
}
