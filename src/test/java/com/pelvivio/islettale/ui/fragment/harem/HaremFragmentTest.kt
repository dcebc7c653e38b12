/*
 * Drives the harem tab of MainActivity against TestHost's server and checks where each control
 * leads. openHarem launches the main screen with EXTRA_GO_TO_HAREM and polls until the
 * HaremFragment exists and its palace list has at least one row; every test starts there. Tests
 * then click the dungeon, garden, expand and add-role controls or an empty palace, and check the
 * activity started next, the dialog shown or the palace list. Paid actions go through
 * TestHost.unlockUntil, and the result is checked a second time against the harem overview the
 * server returns.
 */
package com.pelvivio.islettale.ui.fragment.harem

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.harem.HaremDungeonActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGroupPhotoSelectActivity
import com.pelvivio.islettale.ChatTestViews
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.ui.adapter.harem.PalaceAdapter
import com.pelvivio.islettale.ui.dialog.harem.AddRoleToHaremDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HaremFragmentTest {

    companion object {
        /**
         * Starts TestHost's server once before all tests of the class.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Waits up to 15 s, since the fragment and its palace list load after the activity starts.
     */
    private fun openHarem(): HaremFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_GO_TO_HAREM, true)
        val main = TestHost.launch(MainActivity::class.java, intent)
        var fragment: HaremFragment? = null
        assertTrue(TestHost.waitFor(15_000) {
            fragment = main.supportFragmentManager.fragments.filterIsInstance<HaremFragment>().firstOrNull()
            // Elvis binds tighter than >, so this reads (count ?: 0) > 0; while the view or
            // adapter is missing the count is 0 and polling continues.
            fragment?.view?.findViewById<RecyclerView>(R.id.rvPalaces)?.adapter?.itemCount ?: 0 > 0
        })
        // Safe to force here, since the wait above only passes once the fragment was found.
        return fragment!!
    }

    @Test
    fun limitedDungeonOpensTheRoleAssignmentWithThePalaceRoles() {
        val fragment = openHarem()
        // Opens the limited dungeon entry.
        fragment.requireView().findViewById<View>(R.id.ivFuben).performClick()
        var next: Intent? = null
        // Keeps taking started intents until one targets HaremDungeonActivity, so earlier intents
        // in the queue do not fail the test.
        assertTrue(TestHost.waitFor(15_000) {
            next = TestHost.nextStarted()
            next?.component?.className == HaremDungeonActivity::class.java.name
        })
        // The dungeon gets the palace roles' ids as an integer list extra.
        assertNotNull(next!!.getIntegerArrayListExtra("extra_ha_ai_ids"))
        // Opening the dungeon also hides its red dot.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.ivFubenDot).visibility)
    }

    @Test
    fun gardenOpensTheGroupPhotoSelection() {
        val fragment = openHarem()
        val garden = fragment.requireView().findViewById<View>(R.id.garden)
        // the garden button lies on the screen, where a finger can reach it
        assertTrue(ChatTestViews.insideVisibleArea(fragment.requireView(), garden))
        garden.performClick()
        // The garden click starts the group photo selection at once, with no unlock on the way.
        assertEquals(HaremGroupPhotoSelectActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }

    /**
     * The palace list is looked up again on every call.
     */
    private fun palaces(fragment: HaremFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.rvPalaces)

    @Test
    fun palacesShowTheOverviewSlots() {
        // Reads the overview directly from the server so that the screen can be compared with what
        // it was built from.
        val overview = MineAreaViews.ask("ai/harem/overview", "GET").getAsJsonObject("data")
        val rv = palaces(openHarem())
        // One row for each slot, occupied or not.
        assertEquals(overview.get("totalSlots").asInt, rv.adapter!!.itemCount)
        val first = overview.getAsJsonArray("slots")[0].asJsonObject
        val shown = TestHost.texts(rv.getChildAt(0))
        // The first row's text depends on the first slot's occupied flag; the message on failure
        // lists all texts shown.
        assertTrue(shown, shown.contains(if (first.get("occupied").asBoolean) "春华宫" else "无主宫殿"))
    }

    @Test
    fun expandAddsAPalaceAfterTheUnlock() {
        // Signs in because expanding goes through a paid unlock.
        TestHost.signIn()
        val fragment = openHarem()
        val rv = palaces(fragment)
        val before = rv.adapter!!.itemCount
        TestHost.beforeAd()
        fragment.requireView().findViewById<View>(R.id.addPalace).performClick()
        // Goes through every unlock dialog until the list has grown by exactly one row, for
        // example from 4 palaces to 5.
        assertTrue(TestHost.unlockUntil { rv.adapter!!.itemCount == before + 1 })
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "宫殿扩建成功" })
        // The server's totalSlots must have grown by the same one as the screen.
        assertEquals(before + 1, MineAreaViews.ask("ai/harem/overview", "GET").getAsJsonObject("data").get("totalSlots").asInt)
    }

    @Test
    fun addRolePicksARoleAndItMovesIntoAPalace() {
        TestHost.signIn()
        val fragment = openHarem()
        val rv = palaces(fragment)
        fragment.requireView().findViewById<View>(R.id.addRole).performClick()
        var dialog: AddRoleToHaremDialog? = null
        // Polls until the add-role dialog is the latest dialog and is showing.
        assertTrue(TestHost.waitFor { dialog = ShadowDialog.getLatestDialog() as? AddRoleToHaremDialog; dialog?.isShowing == true })
        val list = dialog!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for more than one row, so that the list is filled before the role is looked for.
        assertTrue(TestHost.waitFor { list.childCount > 1 })
        TestHost.beforeAd()
        // Finds the view holding the role's name; the lookup may return an inner text view.
        var row: View = MineAreaViews.withText(list, "沈知意")!!
        // Climbs from that view to the direct child of the list, so that the click lands on the
        // row's own click listener.
        while (row.parent !== list) row = row.parent as View
        row.performClick()
        // Goes through the unlock until the palace adapter's data contains the chosen role.
        assertTrue(TestHost.unlockUntil {
            (rv.adapter as PalaceAdapter).dataBean.orEmpty().any { it.aiName == "沈知意" }
        })
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "加入后宫成功" })
        // The dialog closes once the role has joined.
        assertFalse(dialog!!.isShowing)
        // The overview from the server must name the role as well.
        assertTrue(TestHost.ask("ai/harem/overview", "GET").contains("沈知意"))
    }

    @Test
    fun anEmptyPalaceOpensTheRoleList() {
        val rv = palaces(openHarem())
        // Index of the first slot with no role; the test relies on the overview having at least
        // one free slot.
        val empty = (rv.adapter as PalaceAdapter).dataBean!!.indexOfFirst { !it.occupied }
        // Scrolls first, because a row off screen has no view holder to click.
        rv.scrollToPosition(empty)
        assertTrue(TestHost.waitFor { rv.findViewHolderForAdapterPosition(empty) != null })
        rv.findViewHolderForAdapterPosition(empty)!!.itemView.performClick()
        assertTrue(TestHost.waitFor { (ShadowDialog.getLatestDialog() as? AddRoleToHaremDialog)?.isShowing == true })
    }
}
