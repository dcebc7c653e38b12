/*
 * Tests the first guide page: the hobby tags loaded from the server, the gender switch, going on
 * to the second page with the chosen tags, skipping to the main screen, and the hero image that
 * opens role creation. Each test opens the page through the open helper, which returns once at
 * least one tag is shown.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.widget.TextView
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuidanceActivity1Test {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Returns only after the label view has at least one tag, so tests never read an empty list.
     */
    private fun open(): GuidanceActivity1 {
        val guide = TestHost.launch(GuidanceActivity1::class.java)
        assertTrue(TestHost.waitFor { guide.binding.labelView.childCount > 0 })
        return guide
    }

    @Test
    fun hobbyTagsFillTheLabelsAndNextCarriesGenderAndChosenTags() {
        val guide = open()
        val labels = guide.binding.labelView
        // Reads the tag texts in display order.
        val shown = { (0 until labels.childCount).map { (labels.getChildAt(it) as TextView).text.toString() } }
        // a woman is offered the tags of the men roles, a man those of the women roles
        assertEquals(listOf("温柔", "霸道", "治愈", "校园", "都市"), shown())
        // Next stays disabled until a tag is chosen.
        assertFalse(guide.binding.nextBtn.isEnabled)

        guide.binding.boy.performClick()
        assertTrue(TestHost.waitFor { shown() == listOf("温柔", "治愈", "校园", "古风", "都市") })
        // The fourth tag, 古风, carries tag id 5, which the next screen must receive.
        labels.getChildAt(3).performClick()
        assertTrue(guide.binding.nextBtn.isEnabled)
        guide.binding.nextBtn.performClick()

        val next = TestHost.nextStarted()!!
        assertEquals(GuidanceActivity2::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("gender", -1))
        // The tag ids travel as a serializable ArrayList of Long.
        assertEquals(arrayListOf(5L), next.getSerializableExtra("tagIds"))
    }

    @Test
    fun skipRecordsTheGuideAndOpensMain() {
        val guide = open()
        guide.binding.jumpBtn.performClick()

        assertEquals(MainActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        // Skipping marks the guide as done (GUIDANCE 1) and stores the default gender 0.
        assertEquals(1, SpUtil.getInt(guide, "GUIDANCE", 0))
        assertEquals(0, SpUtil.getInt(guide, "GENDER", -1))
    }

    @Test
    fun heroImageOpensCreateRoleWhenTheServerGrantsIt() {
        val guide = open()
        // Gives the server's answer time to arrive before the hero image is tapped.
        TestHost.settle(1_000)
        guide.binding.hobbyImg.performClick()

        val next: Intent = TestHost.nextStarted()!!
        assertEquals(CreateRoleActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("extra_from_guide", false))
        // The default gender 0 goes along to role creation.
        assertEquals(0, next.getIntExtra("extra_guide_gender", -1))
    }
}
