package com.pelvivio.islettale.ui.activity.harem

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HaremGameListActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()

        private const val ROLE = 102
    }

    /** Runs the looper clock ahead of real time while the app waits on its animations. */
    private fun fast(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Opens the palace as PalaceAdapter does and dismisses the opening greeting. */
    private fun openPalace(palaceId: Int = 1): HaremGameListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HaremGameListActivity::class.java)
            .putExtra("aiId", ROLE.toString()).putExtra("aiName", "沈知意").putExtra("aiAvatar", "")
            .putExtra("palaceId", palaceId)
        val activity = TestHost.launch(HaremGameListActivity::class.java, intent)
        val know = activity.findViewById<View>(R.id.ivKnow)
        assertTrue(fast { know.visibility == View.VISIBLE })
        know.performClick()
        assertTrue(fast { activity.findViewById<View>(R.id.ivRps).visibility == View.VISIBLE })
        return activity
    }

    @Test
    fun openingGreetingShowsTheSceneLineFromTheServer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HaremGameListActivity::class.java)
            .putExtra("aiId", ROLE.toString()).putExtra("aiName", "沈知意").putExtra("palaceId", 1)
        val activity = TestHost.launch(HaremGameListActivity::class.java, intent)
        assertTrue(fast { activity.findViewById<View>(R.id.ivKnow).visibility == View.VISIBLE })
        assertEquals("欢迎来到你的宫殿。", activity.findViewById<TextView>(R.id.tvGreeting).text.toString())
    }

    @Test
    fun repairAndPromoteOpenTheDecorScreenOnTheirTabs() {
        val activity = openPalace()
        activity.findViewById<View>(R.id.ivRepairPalace).performClick()
        val repair = TestHost.nextStarted()!!
        assertEquals(HaremDecorActivity::class.java.name, repair.component!!.className)
        assertEquals(1, repair.getIntExtra("extra_default_tab", -1))
        activity.findViewById<View>(R.id.ivPromote).performClick()
        assertEquals(0, TestHost.nextStarted()!!.getIntExtra("extra_default_tab", -1))
        assertTrue(SpUtil.getBoolean(activity, "harem_repair_dot_clicked", false))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivPromoteDot).visibility)
    }
}
