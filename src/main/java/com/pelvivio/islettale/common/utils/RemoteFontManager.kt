/*
 * Turns font files into cached Typeface objects for TextViews, downloading them into internal
 * storage when they are missing. getTypeface checks the in-process cache, then the file in
 * filesDir, and otherwise starts downloadAsync. That runs downloadFont on a new thread, caches the
 * Typeface, and posts notifyFontReady to the main thread. Callers that received null register
 * through addListener. Their listeners are kept per font name, released once on success and
 * discarded on failure. The cache, the in-flight set and the listener map are all shared across
 * threads.
 */
package com.pelvivio.islettale.common.utils

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object RemoteFontManager {

    private const val TAG = "RemoteFontManager"

    // 字体服务器基础地址
    private val FONT_BASE_URL = System.getProperty("islettale.fontBaseUrl") ?: "https://fonts.example/font/"

    // 远程文件名映射（有些字体远程文件名和本地存储名称不同）
    private val REMOTE_NAMES = mapOf(
        "zihunxingmouhei_trial.ttf" to "zihunxingmouhei.ttf"
    )

    // 可选字体
    const val FONT_SERIF_HEAVY = "source_han_serif_cn_heavy.otf"      // 思源宋体 Heavy
    const val FONT_SANS_REGULAR = "sourcehansanscn_regular.otf"        // 思源黑体常规
    const val FONT_SANS_MEDIUM = "sourcehansanscn_medium.otf"          // 思源黑体中等
    const val FONT_SANS_BOLD = "sourcehansanscn_bold.otf"              // 思源黑体加粗
    const val FONT_ZIHUN_XINGMOU = "zihunxingmouhei_trial.ttf" // 字魂字体（试用版）

    // 预加载时下载的全部字体
    private val ALL_FONTS = arrayOf(
        FONT_SERIF_HEAVY, FONT_SANS_REGULAR, FONT_SANS_MEDIUM, FONT_SANS_BOLD, FONT_ZIHUN_XINGMOU,
    )

    // 进程级单例Typeface缓存（线程安全）
    private val sTypefaceCache = ConcurrentHashMap<String, Typeface>()

    // 正在下载的字体（防重复下载）
    private val downloading: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap())

    // 主线程Handler，字体加载完成后回调到主线程
    private val mainHandler = Handler(Looper.getMainLooper())

    // 字体加载完成的监听（多页面监听同一字体时复用一次下载）
    private val listeners = ConcurrentHashMap<String, MutableList<FontReadyListener>>()

    /**
     * When a download finishes, this is called on the main thread. From addListener it runs
     * synchronously on the caller's thread if the font is already cached.
     */
    fun interface FontReadyListener {
        fun onFontReady(typeface: Typeface)
    }

    /**
     * True only once a Typeface is in memory; a font file that merely exists on disk still reports
     * false.
     */
    fun isReady(fontName: String): Boolean = sTypefaceCache.containsKey(fontName)

    /** 获取本地缓存的字体文件路径（不判断文件是否存在） */
    fun getFontFile(context: Context, fontName: String): File =
        File(context.filesDir, fontName)

    /**
     * 获取字体 Typeface。
     * 1) 进程内缓存 -> 直接返回
     * 2) 本地文件存在且有效 -> 读本地文件并缓存
     * 3) 本地没有 -> 触发异步下载，下载完成后回调主线程并缓存
     */
    fun getTypeface(context: Context, fontName: String): Typeface? {
        sTypefaceCache[fontName]?.let { return it }

        val appContext = context.applicationContext

        val localFile = getFontFile(appContext, fontName)
        // A zero-length file is treated as missing and falls through to a download.
        if (localFile.exists() && localFile.length() > 0) {
            try {
                val tf = Typeface.createFromFile(localFile)
                sTypefaceCache[fontName] = tf
                return tf
            } catch (e: Exception) {
                LogUtil.e(TAG, "加载本地字体失败[$fontName]: ${e.message}")
                // The unreadable file is deleted so the download writes a fresh copy. The caller
                // gets null and must rely on addListener.
                localFile.delete()
                downloadAsync(appContext, fontName)
                return null
            }
        }

        downloadAsync(appContext, fontName)
        return null
    }

    /** 异步下载字体到内部存储目录 */
    fun downloadAsync(context: Context, fontName: String) {
        // These are fast unlocked checks; the locked re-check below keeps two concurrent callers
        // from both starting a thread for the same font.
        if (sTypefaceCache.containsKey(fontName)) return
        if (downloading.contains(fontName)) return

        val appContext = context.applicationContext
        synchronized(downloading) {
            if (downloading.contains(fontName) || sTypefaceCache.containsKey(fontName)) return
            downloading.add(fontName)
        }

        // Each font gets its own raw thread, so preloadAll can start one per entry in ALL_FONTS.
        Thread {
            try {
                val file = downloadFont(appContext, fontName)
                if (file != null) {
                    val tf = Typeface.createFromFile(file)
                    // The cache is filled before the post, so an addListener call arriving in
                    // between is answered straight from the cache.
                    sTypefaceCache[fontName] = tf
                    LogUtil.d(TAG, "字体下载并加载成功[$fontName]")
                    mainHandler.post { notifyFontReady(fontName, tf) }
                } else {
                    LogUtil.e(TAG, "字体下载失败[$fontName]")
                    // On failure, pending listeners are dropped without a callback; a later
                    // getTypeface or downloadAsync retries.
                    synchronized(listeners) { listeners.remove(fontName) }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "字体下载异常[$fontName]: ${e.message}")
                synchronized(listeners) { listeners.remove(fontName) }
            } finally {
                // Always clears the in-flight mark, so a failed font can be requested again.
                downloading.remove(fontName)
            }
        }.start()
    }

    /** 预加载（启动时调用，非阻塞） */
    fun preloadAll(context: Context) {
        // Returns immediately; fonts already cached or in flight are skipped by downloadAsync.
        for (font in ALL_FONTS) {
            downloadAsync(context, font)
        }
    }

    /** 实际执行下载：先写入临时文件，成功后替换为正式文件 */
    private fun downloadFont(context: Context, fontName: String): File? {
        val targetFile = getFontFile(context, fontName)
        val tmpFile = File(context.filesDir, "$fontName.tmp")
        // 有些字体远程文件名和本地存储名称不同（如 zihunxingmouhei_trial.ttf）
        val remoteName = REMOTE_NAMES[fontName] ?: fontName
        var connection: HttpURLConnection? = null
        try {
            val url = "$FONT_BASE_URL$remoteName"
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 15_000
                readTimeout = 30_000
                requestMethod = "GET"
                instanceFollowRedirects = true
            }
            connection.connect()

            // Any status other than 200 counts as failure and leaves no file behind.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "字体下载失败[$fontName]，code=${connection.responseCode}, url=$url")
                return null
            }

            // Writing into the .tmp file keeps a partial download from appearing under the name
            // getTypeface loads.
            FileOutputStream(tmpFile).use { fos ->
                connection.inputStream.use { input ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        fos.write(buffer, 0, bytesRead)
                    }
                }
                fos.flush()
            }

            // 用临时文件替换正式文件
            if (targetFile.exists()) targetFile.delete()
            if (tmpFile.renameTo(targetFile)) return targetFile

            LogUtil.e(TAG, "字体文件重命名失败[$fontName]")
            return null
        } catch (e: Exception) {
            LogUtil.e(TAG, "下载字体出错[$fontName]: ${e.message}")
            return null
        } finally {
            connection?.disconnect()
            // After a successful rename the tmp file is gone; otherwise a leftover partial file is
            // removed.
            if (tmpFile.exists() && !targetFile.exists()) tmpFile.delete()
        }
    }

    fun addListener(fontName: String, listener: FontReadyListener) {
        // A cached font is delivered at once and the listener is not stored.
        sTypefaceCache[fontName]?.let {
            listener.onFontReady(it)
            return
        }
        synchronized(listeners) {
            listeners.getOrPut(fontName) { mutableListOf() }.add(listener)
        }
    }

    private fun notifyFontReady(fontName: String, typeface: Typeface) {
        // Removing the list under the lock makes each registered listener fire at most once.
        val pending = synchronized(listeners) { listeners.remove(fontName) }
        pending?.forEach { it.onFontReady(typeface) }
    }

    /**
     * 应用字体到 TextView。
     * @param closeFontPadding 是否同时关闭字体额外内边距（默认 true）
     */
    fun applyFont(tv: TextView?, fontName: String, closeFontPadding: Boolean = true) {
        if (tv == null) return
        // Padding is turned off immediately, even while the font is still downloading.
        if (closeFontPadding) tv.includeFontPadding = false
        // On null, the lambda keeps a reference to tv until the download succeeds or fails.
        getTypeface(tv.context, fontName)?.let {
            tv.typeface = it
        } ?: addListener(fontName) { loaded ->
            tv.typeface = loaded
        }
    }

    /**
     * 递归对 View 树下所有 TextView 注册字体（布局加载后一次性调用）。
     * @param closeFontPadding 是否同时关闭字体额外内边距（默认 true）
     */
    fun applyFont(root: View?, fontName: String, closeFontPadding: Boolean = true) {
        if (root == null) return
        // The smart cast sends a TextView to the TextView overload rather than back into this one.
        if (root is TextView) {
            applyFont(root, fontName, closeFontPadding)
        }
        (root as? ViewGroup)?.let { group ->
            for (i in 0 until group.childCount) {
                // The walk is depth-first over every descendant; each TextView found gets its own
                // cache lookup or listener.
                applyFont(group.getChildAt(i), fontName, closeFontPadding)
            }
        }
    }

    /** 绑定字体：onBindViewHolder 中调用，字体未加载时异步回调生效 */
    fun bind(tv: TextView?, fontName: String) {
        // Uses the default closeFontPadding of true.
        applyFont(tv, fontName)
    }

    fun clearCache() {
        // Only memory is cleared; font files stay in filesDir, so the next getTypeface reloads
        // from disk without downloading.
        sTypefaceCache.clear()
    }
}
