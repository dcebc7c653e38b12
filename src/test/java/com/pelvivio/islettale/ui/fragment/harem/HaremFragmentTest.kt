package com.pelvivio.islettale.ui.fragment.harem

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.harem.HaremDungeonActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGroupPhotoSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HaremFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    private fun openHarem(): HaremFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_GO_TO_HAREM, true)
        val main = TestHost.launch(MainActivity::class.java, intent)
        var fragment: HaremFragment? = null
        assertTrue(TestHost.waitFor(15_000) {
            fragment = main.supportFragmentManager.fragments.filterIsInstance<HaremFragment>().firstOrNull()
            fragment?.view?.findViewById<RecyclerView>(R.id.rvPalaces)?.adapter?.itemCount ?: 0 > 0
        })
        return fragment!!
    }

    @Test
    fun limitedDungeonOpensTheRoleAssignmentWithThePalaceRoles() {
        val fragment = openHarem()
        fragment.requireView().findViewById<View>(R.id.ivFuben).performClick()
        var next: Intent? = null
        assertTrue(TestHost.waitFor(15_000) {
            next = TestHost.nextStarted()
            next?.component?.className == HaremDungeonActivity::class.java.name
        })
        assertNotNull(next!!.getIntegerArrayListExtra("extra_ha_ai_ids"))
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.ivFubenDot).visibility)
    }

    @Test
    fun gardenOpensTheGroupPhotoSelection() {
        val fragment = openHarem()
        fragment.requireView().findViewById<View>(R.id.garden).performClick()
        assertEquals(HaremGroupPhotoSelectActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }
}
