package com.pelvivio.islettale.ui.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.ui.dialog.CheckInDialog
import com.pelvivio.islettale.ui.dialog.NewTaskDialog
import com.pelvivio.islettale.ui.dialog.NextDayGiftDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The main screen's startup dialogs where the server recommends the next-day gift's popup. */
@RunWith(RobolectricTestRunner::class)
class MainActivityNextDayGiftTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty("islettale.day2GiftPopup", "true")
            TestHost.startServer()
        }
    }

    private fun <T : Dialog> showing(type: Class<T>): T? =
        ShadowDialog.getShownDialogs().lastOrNull { type.isInstance(it) && it.isShowing }?.let { type.cast(it) }

    @Test
    fun nextDayGiftComesAfterCheckInAndBeforeTheNewTasks() {
        val app = RuntimeEnvironment.getApplication()
        // The new-user gift was already shown.
        SpUtil.putBoolean(app, "key_new_user_gift_shown", true)
        TestHost.signIn()
        val main = TestHost.launch(MainActivity::class.java)
        assertTrue(TestHost.waitFor(15_000) { showing(CheckInDialog::class.java) != null })
        TestHost.settle(1_000)
        assertNull(showing(NextDayGiftDialog::class.java))
        showing(CheckInDialog::class.java)!!.findViewById<View>(R.id.btn_close).performClick()

        assertTrue(TestHost.waitFor(15_000) { showing(NextDayGiftDialog::class.java) != null })
        val gift = showing(NextDayGiftDialog::class.java)!!
        assertNull(showing(NewTaskDialog::class.java))
        assertTrue(SpUtil.getBoolean(main, "key_next_day_gift_auto_shown", false))
        // The run is the user's second day: the gift is claimable, with the day's time left (the stand-in's hour).
        assertTrue(TestHost.waitFor { gift.findViewById<View>(R.id.button).isEnabled })
        assertTrue(TestHost.waitFor {
            val time = listOf(R.id.tv_hour, R.id.tv_minute).joinToString(":") { gift.findViewById<TextView>(it).text }
            time == "01:00" || time == "00:59"
        })

        // a claim grants it once; the entry is no longer claimable after
        gift.findViewById<View>(R.id.button).performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "领取成功" && !gift.isShowing })
        assertTrue(TestHost.ask("v5/activity/entries", "GET").contains("\"status\":\"CLAIMED\""))
        assertTrue(TestHost.waitFor(15_000) { showing(NewTaskDialog::class.java) != null })
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing && (it is NextDayGiftDialog || it is NewTaskDialog || it is CheckInDialog) })
    }
}
