package com.pelvivio.islettale.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object JumpAppUtil {

    /**
     * 打开已安装的应用；未安装时用下载地址打开浏览器。能跳转时返回true
     */
    fun openApp(context: Context?, packageName: String?, downloadUrl: String?): Boolean {
        context ?: return false
        if (!packageName.isNullOrBlank()) {
            val launch = context.packageManager.getLaunchIntentForPackage(packageName)
            if (launch != null) {
                return start(context, launch)
            }
        }
        if (!downloadUrl.isNullOrBlank()) {
            return start(context, Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
        return false
    }

    private fun start(context: Context, intent: Intent): Boolean {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            LogUtil.e("JumpAppUtil", "start failed: ${e.message}")
            false
        }
    }
}
