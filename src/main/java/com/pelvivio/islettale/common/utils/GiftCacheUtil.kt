/*
 * Keeps downloaded gift resources in a gift_cache folder under the app cache directory, named by a
 * hash of their URL. getLocalFile checks the cache first and otherwise downloads synchronously on
 * the calling thread, so it can block until the connection timeouts expire.
 */
package com.pelvivio.islettale.common.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

object GiftCacheUtil {

    private const val DIR_NAME = "gift_cache"

    /**
     * MD5 gives a 32-character hex name; if hashing fails, the URL's hashCode is used instead.
     */
    private fun fileNameOf(url: String): String = try {
        MessageDigest.getInstance("MD5")
            .digest(url.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    } catch (e: Throwable) {
        url.hashCode().toString()
    }

    private fun getCacheDir(context: Context): File =
        File(context.cacheDir, DIR_NAME).apply { mkdirs() }

    /** 同步获取本地缓存路径：已存在直接返回，否则下载；下载失败返回 null 不抛异常 */
    fun getLocalFile(context: Context, url: String?): String? {
        if (url.isNullOrBlank()) return null
        val localPath = File(getCacheDir(context), fileNameOf(url))
        // A zero-length file is treated as missing and is downloaded again.
        if (localPath.exists() && localPath.length() > 0) return localPath.absolutePath

        return runCatching {
            download(url, localPath)
            // The Boolean that download returns is not used; success is judged by the file being
            // present and non-empty.
            if (localPath.exists() && localPath.length() > 0) localPath.absolutePath else null
        }.getOrNull()
    }

    /**
     * 同步下载到 [target]；下载失败主动删除残缺文件，避免下次启用残留。
     * 15s 超时保护：网络异常快速失败。
     */
    private fun download(url: String, target: File): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 15000
                readTimeout = 15000
                instanceFollowRedirects = true
            }
            connection.inputStream.use { input ->
                FileOutputStream(target).use { output ->
                    input.copyTo(output)
                }
            }
            true
        } catch (e: Exception) {
            // Deleting the partial file keeps the next call from taking it for a cached copy.
            target.delete()
            false
        } finally {
            connection?.disconnect()
        }
    }
}
