/*
 * Checks that the coin ledger screen shows the server's newest coin movement, with its title and
 * signed amount.
 */
package com.pelvivio.islettale.ui.activity

import android.view.View
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CurrencyDetailsActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun ledgerShowsTheStandInsCoinFlows() {
        // a coin movement to show: a task reward, when nothing has moved coins yet
        if (ask("content/coin/flow/page").getAsJsonObject("data").getAsJsonArray("records").size() == 0) {
            ask("activity/task/report", body = """{"taskType":"WATCH_AD"}""")
            ask("activity/task/claim", body = """{"taskId":1}""")
        }
        // The newest record; the screen adds （赠送） after its sceneDesc.
        val first = ask("content/coin/flow/page").getAsJsonObject("data").getAsJsonArray("records")[0].asJsonObject
        val activity = TestHost.launch(CurrencyDetailsActivity::class.java)
        val root = activity.binding.root
        val amount = first.get("changeAmount").asLong
        val title = first.get("sceneDesc").asString + "（赠送）"
        assertTrue(TestHost.waitFor { title in TestHost.texts(root) })
        // Positive amounts get a plus sign: 5 shows as "+5", -30 as "-30" and 0 as "+0".
        assertTrue((if (amount >= 0) "+$amount" else "$amount") in TestHost.texts(root))
        // With at least one record, the empty view stays hidden.
        assertEquals(View.GONE, activity.binding.emptyLayout.visibility)
    }
}
