/*
 * Reads the app's version name and code from the package manager, using the App instance's own
 * package name.
 */
package com.pelvivio.islettale.common.utils

import com.pelvivio.islettale.App

object VersionUtil {
    fun getVersionName(): String? {
        try {
            val packageInfo = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0)
            return packageInfo.versionName
        } catch (e: Exception) {
            // Any lookup failure is rethrown unchanged to the caller.
            throw e
        }
    }

    fun getVersionCode(): Int {
        try {
            val packageInfo = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0)
            return packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures here are logged and reported as 0.
            return 0
        }
    }
}
