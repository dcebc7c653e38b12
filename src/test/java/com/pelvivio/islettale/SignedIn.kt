package com.pelvivio.islettale

import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.ui.activity.SplashActivity
import org.junit.Assert.assertTrue

/**
 * The state that the app's start leaves behind (sign-in, system, intimacy and unlock configuration),
 * reached through the splash as on a device; the screens of the role pages are opened after it.
 */
object SignedIn {

    fun start() {
        if (AppDataManager.intimacyConfigData != null && AppDataManager.unlockConfigGetAllData != null) return
        TestHost.launch(SplashActivity::class.java)
        assertTrue(TestHost.waitFor(30_000) { TestHost.nextStarted() != null })
        while (TestHost.nextStarted() != null) Unit
    }

    private var lastAd = 0L

    /**
     * The app ignores a second reward ad asked for within 3 s of the last one (a double tap);
     * a person watches one ad at a time, so a test lets that time pass before the next one.
     */
    fun beforeAd() {
        val wait = lastAd + 3_100 - System.currentTimeMillis()
        if (wait > 0) TestHost.settle(wait)
        lastAd = System.currentTimeMillis()
    }
}

/** The message that ToastUtil shows last: drawn inside the current activity's window, or a system toast. */
object ShownToast {

    fun text(): String? {
        val decor = App.getCurrentActivity()?.window?.decorView as? android.view.ViewGroup
        val view = decor?.findViewWithTag<android.view.View>("custom_toast_view")
        return view?.findViewById<android.widget.TextView>(R.id.text)?.text?.toString()
            ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
    }
}
