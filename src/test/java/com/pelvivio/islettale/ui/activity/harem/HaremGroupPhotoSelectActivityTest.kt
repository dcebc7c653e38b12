/*
 * Launches the palace group-photo role picker and waits for its six role rows. It taps all six and
 * checks the confirm label, which reads "6/6". Confirming must start GroupPhotoActivity with the
 * PALACE_GROUP template and the six role ids. TestHost starts the server these screens load from
 * once for the whole class, before any test runs.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.chat.GroupPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HaremGroupPhotoSelectActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun pickingUpToSixRolesOpensTheGroupPhotoWithThem() {
        val select = TestHost.launch(HaremGroupPhotoSelectActivity::class.java)
        val rv = select.findViewById<RecyclerView>(R.id.rvRoles)
        val confirm = select.findViewById<TextView>(R.id.tvConfirm)
        assertTrue(TestHost.waitFor { rv.childCount == 6 })
        // Confirm starts disabled while no role is picked, so the label check below is only
        // reached after all six taps.
        assertFalse(confirm.isEnabled)
        for (i in 0 until 6) rv.getChildAt(i).performClick()
        assertEquals("去合影（6/6）", confirm.text.toString())
        confirm.performClick()
        val photo = TestHost.nextStarted()!!
        assertEquals(GroupPhotoActivity::class.java.name, photo.component!!.className)
        assertEquals("PALACE_GROUP", photo.getStringExtra("extra_template_type"))
        // Rows 0 to 5 are tapped in that order, so the ids are compared as the ordered list 101 to
        // 106.
        assertEquals(listOf(101, 102, 103, 104, 105, 106), photo.getIntegerArrayListExtra("extra_harem_ai_ids"))
    }
}
