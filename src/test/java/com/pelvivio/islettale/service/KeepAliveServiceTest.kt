/*
 * Checks KeepAliveService's start and stop helpers and its foreground setup. The first test starts
 * the service, builds it from the started intent and runs onStartCommand. It then checks
 * START_STICKY, the foreground notification with id 1001, its title and its minimum-importance
 * channel, the manifest's special-use type, and that stop issues a stop for the same class. The
 * second test lists the app's only process at cached importance and checks that start then sends
 * no intent.
 */
package com.pelvivio.islettale.service

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ServiceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeepAliveServiceTest {

    @Test
    fun startedServiceRunsInTheForegroundWithItsQuietNotification() {
        val app = RuntimeEnvironment.getApplication()
        KeepAliveService.start(app)
        // Robolectric records startService calls instead of running them, so the intent is taken
        // from the shadow and the service is driven by hand.
        val intent = shadowOf(app).nextStartedService!!
        assertEquals(KeepAliveService::class.java.name, intent.component!!.className)

        val service = Robolectric.buildService(KeepAliveService::class.java, intent).create().get()
        // START_STICKY asks the system to recreate the service after it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1))
        val shadow = shadowOf(service)
        assertEquals(1001, shadow.lastForegroundNotificationId)
        assertFalse(shadow.isForegroundStopped)
        // the manifest declares the type that startForeground names (a device refuses it otherwise)
        val declared = app.packageManager.getServiceInfo(ComponentName(app, KeepAliveService::class.java), 0)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, declared.foregroundServiceType)
        val notification = shadow.lastForegroundNotification
        assertEquals("应用运行中", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("keep_alive_channel", notification.channelId)
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("keep_alive_channel")
        assertNotNull(channel)
        assertEquals(NotificationManager.IMPORTANCE_MIN, channel.importance)

        KeepAliveService.stop(app)
        assertEquals(KeepAliveService::class.java.name, shadowOf(app).nextStoppedService!!.component!!.className)
    }

    @Test
    fun notStartedWhileTheAppIsInTheBackground() {
        val app = RuntimeEnvironment.getApplication()
        val am = app.getSystemService(ActivityManager::class.java)
        // Marking the app's own process IMPORTANCE_CACHED is what makes start treat the app as
        // being in the background.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
        KeepAliveService.start(app)
        assertNull(shadowOf(app).nextStartedService)
    }
}
