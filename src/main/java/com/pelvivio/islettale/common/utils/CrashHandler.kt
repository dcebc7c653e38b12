package com.pelvivio.islettale.common.utils

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 全局未捕获异常处理：收集崩溃信息交给回调上报，再交回系统原来的处理器
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * 一次崩溃的信息
     */
    data class CrashInfo(
        val exceptionName: String,
        val message: String?,
        val threadName: String,
        val time: Long,
        val stackTrace: String,
        val appInfo: Map<String, String>
    ) {
        fun toJsonString(): String = Gson().toJson(this)
    }

    companion object {
        private const val TAG = "CrashHandler"

        @Volatile
        private var instance: CrashHandler? = null

        @JvmStatic
        fun getInstance(): CrashHandler =
            instance ?: synchronized(this) { instance ?: CrashHandler().also { instance = it } }
    }

    private var appContext: Context? = null
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var crashReportCallback: ((CrashInfo) -> Unit)? = null

    /**
     * 注册为默认未捕获异常处理器，原处理器保留用于交回
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current !== this) {
            defaultHandler = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    fun setCrashReportCallback(callback: (CrashInfo) -> Unit) {
        crashReportCallback = callback
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            crashReportCallback?.invoke(buildCrashInfo(thread, throwable))
        } catch (e: Throwable) {
            LogUtil.e(TAG, "crash report failed: ${e.message}")
        }
        // The previous handler ends the process as before.
        defaultHandler?.uncaughtException(thread, throwable)
    }

    private fun buildCrashInfo(thread: Thread, throwable: Throwable): CrashInfo {
        val writer = StringWriter()
        PrintWriter(writer).use { throwable.printStackTrace(it) }
        return CrashInfo(
            exceptionName = throwable.javaClass.name,
            message = throwable.message,
            threadName = thread.name,
            time = System.currentTimeMillis(),
            stackTrace = writer.toString(),
            appInfo = collectAppInfo()
        )
    }

    @Suppress("DEPRECATION")
    private fun collectAppInfo(): Map<String, String> {
        val info = linkedMapOf(
            "brand" to Build.MANUFACTURER.orEmpty(),
            "model" to Build.MODEL.orEmpty(),
            "osVersion" to Build.VERSION.RELEASE.orEmpty(),
            "sdkInt" to Build.VERSION.SDK_INT.toString()
        )
        val context = appContext ?: return info
        info["packageName"] = context.packageName
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            info["versionName"] = packageInfo.versionName.orEmpty()
            info["versionCode"] = packageInfo.versionCode.toString()
        } catch (e: Exception) {
            LogUtil.e(TAG, "package info failed: ${e.message}")
        }
        return info
    }
}
