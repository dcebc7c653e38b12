/*
 * Checks joining a role to the harem from the popularity list when every palace is already taken.
 * The test signs in, fills the four palaces through the server, opens MainActivity on the
 * popularity tab and waits for its role list. It taps the add-to-harem button of role 105 and goes
 * through the unlock with unlockThrough. It then expects the harem game list for that role, the
 * row marked as joined, and a server overview in which an added slot holds the role.
 */
package com.pelvivio.islettale.ui.fragment.home

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.activity.square.rowOf
import com.pelvivio.islettale.ui.adapter.square.SquareRoleAdapter
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.home
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.unlockThrough
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Joining the harem from the square when all its palaces are taken. */
@RunWith(RobolectricTestRunner::class)
class HomeSquareTabFragmentFullHaremTest {

    companion object {
        /**
         * Starts TestHost's server once before all tests of the class.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun aFullHaremIsExpandedThroughItsUnlockBeforeTheRoleJoins() {
        // Signs in first, since the join requests and the unlock need a user.
        TestHost.signIn()
        // the four palaces are taken
        for (id in listOf(102, 103, 104, 106)) TestHost.ask("ai/harem/join", body = "{\"aiId\":$id}")
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_GO_TO_HOME_POPULARITY, true)
        // The extra sends the main screen straight to the popularity tab.
        val main = TestHost.launch(MainActivity::class.java, intent)
        var list: RecyclerView? = null
        // Waits until the popularity list has at least one row; the list is kept for the clicks
        // below.
        assertTrue(TestHost.waitFor {
            list = home(main)?.childFragmentManager?.findFragmentByTag("PopularityFragment")?.view?.findViewById(R.id.recyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        })
        val roles = list!!.adapter as SquareRoleAdapter
        // Row of the role that is not yet in the harem; the check below makes sure it starts
        // unjoined.
        val at = roles.dataBean.indexOfFirst { it.aiId == 105 }
        assertFalse(roles.dataBean[at].joinedHarem)
        // Empties the queue of started intents, so unlockThrough returns the activity opened by
        // the join.
        while (TestHost.nextStarted() != null) Unit
        // the stand-in answers the app's encrypted harem requests about the role a readable request named last
        TestHost.ask("content/character/detail", body = "{\"aiId\":105}")

        // rowOf returns the row view at the given adapter position.
        rowOf(list!!, at).findViewById<View>(R.id.addHarem).performClick()
        // Goes through every unlock dialog; with no free palace the unlock has to expand the harem
        // first.
        val harem = unlockThrough()!!
        assertEquals(HaremGameListActivity::class.java.name, harem.component!!.className)
        // The role id reaches the harem list as a string extra, "105".
        assertEquals("105", harem.getStringExtra(HaremGameListActivity.EXTRA_AI_ID))
        // The same row data object is updated in place once the role joins.
        assertTrue(roles.dataBean[at].joinedHarem)
        val overview = JSONObject(TestHost.ask("ai/harem/overview", "GET")).getJSONObject("data")
        // Four slots filled before plus one added by the expansion gives 5 slots, and the new role
        // fills it, so 5 are occupied.
        assertEquals(5, overview.getInt("totalSlots"))
        assertEquals(5, overview.getInt("occupiedCount"))
    }
}
