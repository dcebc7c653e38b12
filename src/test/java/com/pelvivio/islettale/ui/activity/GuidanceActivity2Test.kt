/*
 * Tests the second guide page: it is opened with the gender and tag ids the first page sends,
 * fills in the hero's character and hobby, and checks that Next opens the main screen and saves
 * gender and the guide flag.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GuidanceActivity2Test {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun nextSubmitsTheHeroAndOpensMain() {
        // As the first page opens it: the gender and the chosen tag ids.
        val intent = Intent(RuntimeEnvironment.getApplication(), GuidanceActivity2::class.java)
            .putExtra("gender", 1).putExtra("tagIds", arrayListOf(2L, 4L))
        val guide = TestHost.launch(GuidanceActivity2::class.java, intent)
        guide.binding.characterText.setText("温柔体贴")
        guide.binding.hobbyText.setText("高个子")
        // Submits the form; the checks below need no waiting, so the main screen starts and the
        // values are saved as part of the click.
        guide.binding.nextBtn.performClick()

        assertEquals(MainActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        assertTrue(guide.isFinishing)
        // The gender comes from the intent, 1 here, and GUIDANCE 1 marks the guide as done.
        assertEquals(1, SpUtil.getInt(guide, "GENDER", -1))
        assertEquals(1, SpUtil.getInt(guide, "GUIDANCE", 0))
        // The submit's answer reaches the page without a fault.
        TestHost.settle(1_500)
    }
}
