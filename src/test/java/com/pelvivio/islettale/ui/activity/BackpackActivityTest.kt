package com.pelvivio.islettale.ui.activity

import android.app.Dialog
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BackpackActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun buyingAFrameWithCoinsThenEquipAndUnequip() {
        val activity = TestHost.launch(BackpackActivity::class.java)
        val list = activity.binding.recyclerView
        assertTrue(TestHost.waitFor { list.childCount > 0 })
        val frame = (0 until list.childCount).map { list.getChildAt(it) }.first { "星光头像框" in TestHost.texts(it) }
        frame.performClick()
        assertEquals("星光头像框", activity.binding.tvDetailName.text.toString())
        val owned = ask("v5/cosmetic/inventory").getAsJsonArray("data").any { it.asJsonObject.get("cosmeticCode").asString == "FRAME_STAR" }
        if (!owned) {
            assertEquals("100心动币", activity.binding.tvDetailPrice.text.toString())
            assertEquals("购买", activity.binding.tvEquip.text.toString())
            val coins = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong
            activity.binding.btnEquip.performClick()
            if (coins < 100) {
                // too few coins: the coin-short guide, whose button opens the coin screen
                assertTrue(TestHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
                val dialog: Dialog = ShadowDialog.getLatestDialog()
                dialog.findViewById<android.view.View>(R.id.button).performClick()
                assertEquals(CurrencyActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
                return
            }
        }
        assertTrue(TestHost.waitFor { activity.binding.tvEquip.text == "装扮" || activity.binding.tvEquip.text == "取消装扮" })
        if (activity.binding.tvEquip.text == "取消装扮") {
            activity.binding.btnEquip.performClick()
            assertTrue(TestHost.waitFor { activity.binding.tvEquip.text == "装扮" })
        }
        assertEquals("已拥有", activity.binding.tvDetailPrice.text.toString())
        activity.binding.btnEquip.performClick()
        assertTrue(TestHost.waitFor { activity.binding.tvEquip.text == "取消装扮" })
        activity.binding.btnEquip.performClick()
        assertTrue(TestHost.waitFor { activity.binding.tvEquip.text == "装扮" })
    }
}
