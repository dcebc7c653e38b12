/*
 * Runs a foreground service that only posts a minimal, ongoing notification so the process keeps
 * running in the background. Callers use the companion start and stop. On Android 12 and later,
 * start first checks whether the app appears to be in the foreground and returns without starting
 * otherwise, since starting foreground services from the background is restricted there.
 * onStartCommand then promotes the service with a notification, whose channel is created just
 * before the notification is built.
 */
package com.pelvivio.islettale.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.LogUtil

/**
 * 后台页面保活服务
 */
class KeepAliveService : Service() {

    companion object {
        private const val NOTIFICATION_ID = 1001
        private const val CHANNEL_ID = "keep_alive_channel"
        private const val CHANNEL_NAME = "后台服务"

        /**
         * 启动前台服务（仅在应用处于前台时）
         */
        fun start(context: Context) {
            // 检查应用是否在前台
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
                val recentTasks = activityManager?.appTasks
                // The app counts as foreground if it has any app task, or if a running process
                // with this package name has foreground importance.
                val isForeground = recentTasks?.isNotEmpty() == true ||
                         activityManager?.runningAppProcesses?.any {
                             it.processName == context.packageName &&
                             it.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                         } == true

                // 如果应用不在前台，跳过启动前台服务
                if (!isForeground) {
                    LogUtil.d("KeepAliveService", "应用不在前台，跳过启动前台服务")
                    return
                }
            }

            // startForegroundService can throw, for example when the platform refuses a background
            // start, so the failure is logged and swallowed.
            try {
                // 启动前台服务
                val intent = Intent(context, KeepAliveService::class.java)
                context.startForegroundService(intent)
            } catch (e: Exception) {
                LogUtil.e("KeepAliveService", "启动前台服务失败: ${e.message}")
            }
        }

        /**
         * 停止前台服务
         */
        fun stop(context: Context) {
            context.stopService(Intent(context, KeepAliveService::class.java))
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 启动前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                // Android 14 and later require a foreground service type, so special use is passed
                // here, while older versions use the untyped overload.
                startForeground(NOTIFICATION_ID, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
            } catch (e: Exception) {
                LogUtil.e("KeepAliveService", "启动前台服务失败: ${e.message}")
            }
        } else {
            try {
                startForeground(NOTIFICATION_ID, createNotification())
            } catch (e: Exception) {
                LogUtil.e("KeepAliveService", "启动前台服务失败: ${e.message}")
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which is harmless because the intent is never read.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun createNotification(): Notification {
        // The channel must exist before posting on Android 8 and later, and creating a channel
        // that already exists with the same ID is allowed.
        createNotificationChannel()

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("应用运行中")
            .setContentText("点击返回应用")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setOngoing(true)
            .build()
    }

    private fun createNotificationChannel() {
        // Minimum importance and no badge keep the notification as unobtrusive as the platform
        // allows.
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_MIN
        ).apply {
            description = "保持应用后台运行"
            setShowBadge(false)
        }

        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)
    }
}
