/*
 * Feeds DYPayEntryActivity different callback intents and reads the code it posts to
 * DouyinPayResultHolder. pay_result 0 gives 0, and a cancel given as an extra or in the link gives
 * -2. An unknown status or an empty intent gives -1.
 */
package com.pelvivio.islettale.douyinapi

import android.content.Intent
import android.net.Uri
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.wxapi.DouyinPayResultHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DYPayEntryActivityTest {

    /**
     * Resets the holder so each call reads only its own result. The activity must be finishing
     * right after launch. The wait is capped at 2 seconds, so a case that posts nothing returns
     * null and fails its assertion.
     */
    private fun callback(intent: Intent): Int? {
        DouyinPayResultHolder.reset()
        val entry = TestHost.launch(DYPayEntryActivity::class.java,
            intent.setClass(RuntimeEnvironment.getApplication(), DYPayEntryActivity::class.java))
        assertTrue(entry.isFinishing)
        TestHost.waitFor(2_000) { DouyinPayResultHolder.result.value != null }
        return DouyinPayResultHolder.result.value
    }

    @Test
    fun theCallbackReportsTheResultFromExtrasOrItsLink() {
        assertEquals(0, callback(Intent().putExtra("pay_result", 0)))
        assertEquals(-2, callback(Intent().putExtra("result", "user_cancel")))
        // The link's result wins over the extras.
        assertEquals(-2, callback(Intent(Intent.ACTION_VIEW, Uri.parse("islettale://dypay?result=cancel")).putExtra("errCode", 0)))
        assertEquals(-1, callback(Intent(Intent.ACTION_VIEW, Uri.parse("islettale://dypay?status=unknown"))))
        assertEquals(-1, callback(Intent()))
    }
}
