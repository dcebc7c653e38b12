/*
 * Drives one reward ad end to end under Robolectric. It launches a settings screen, initialises
 * the ad SDK and waits for it, then has AdShowManager.showRewardAd run an anonymous
 * RewardAdStateDelegate subclass. Each override calls the real delegate first and then records its
 * event. The end checks can therefore test both the order of the callbacks and the state the real
 * code leaves behind: the value passed to the result lambda and isRewardArrived.
 */
package com.pelvivio.islettale.ad

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A reward ad started from a screen runs the reward code of the screen's delegate, then its close. */
@RunWith(RobolectricTestRunner::class)
class RewardAdFlowTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun rewardThenCloseReachTheScreensDelegate() {
        val activity = TestHost.launch(SettingActivity::class.java)
        App.instance.initADSDK {}
        // initADSDK gets an empty callback, so readiness is learned only by polling
        // initAdSdkSuccess before any ad is shown.
        assertTrue(TestHost.waitFor { App.initAdSdkSuccess })

        val events = ArrayList<String>()
        var rewarded: Boolean? = null
        val delegate = object : RewardAdStateDelegate(
            App.getAdsViewModel(), AdTrigger.AI_LOOK_ADS_OPEN_VIP.value, "group", false, 0, null, { rewarded = it }
        ) {
            // super runs first so the delegate's own reward handling has happened before the event
            // is recorded.
            override fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
                events.add("reward")
            }

            override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                super.onAdClose(adEcpmInfo, transId)
                events.add("close")
            }
        }
        AdShowManager.showRewardAd(activity, delegate, App.isVIP())

        // Waiting for close alone is enough, because the whole list is compared next and a missing
        // or late reward fails there.
        assertTrue(TestHost.waitFor { events.contains("close") })
        assertEquals(listOf("reward", "close"), events)
        // rewarded is set only through the constructor's last argument, so true shows the delegate
        // handed its reward result to that callback.
        assertEquals(true, rewarded)
        assertTrue(delegate.isRewardArrived())
    }
}
