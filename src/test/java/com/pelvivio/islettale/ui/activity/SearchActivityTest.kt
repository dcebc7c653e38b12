/*
 * A Robolectric test of the search page opened with source set to home. It covers the suggestions,
 * a search with results, the history that keeps the keyword, deleting that history, a second
 * keyword, and a keyword with no match. The single button btnSearchAction both searches and
 * cancels: its label reads 取消 while results are shown, and tapping it again returns to the idle
 * page. Rows are read through rowOf, and names are compared with the roles the test server serves.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SearchHistoryManager
import com.pelvivio.islettale.ui.activity.square.rowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun searchShowsSuggestionsFindsRolesAndKeepsTheKeywordInHistory() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra("source", "home")
        val search = TestHost.launch(SearchActivity::class.java, intent)
        // Looks the view up on every call, since the guess list is filled asynchronously.
        val guess = { search.findViewById<ViewGroup>(R.id.lvGuess) }
        assertTrue(TestHost.waitFor { (guess()?.childCount ?: 0) > 0 })
        // the stand-in suggests its role names first
        assertEquals("林晚", (guess().getChildAt(0) as TextView).text.toString())

        // The text is set directly on the field and the action button is tapped, with no keyboard
        // involved.
        search.findViewById<TextView>(R.id.etSearch).text = "林晚"
        search.findViewById<View>(R.id.btnSearchAction).performClick()
        val results = search.findViewById<View>(R.id.llResults).findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestHost.waitFor { search.findViewById<View>(R.id.llResults).visibility == View.VISIBLE && (results.adapter?.itemCount ?: 0) > 0 })
        assertEquals(View.GONE, search.findViewById<View>(R.id.tvNoResults).visibility)
        var first: View? = null
        // findViewHolderForAdapterPosition stays null until layout binds row 0, so the test polls
        // for it.
        assertTrue(TestHost.waitFor { first = results.findViewHolderForAdapterPosition(0)?.itemView; first != null })
        assertEquals("林晚", first!!.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("取消", search.findViewById<TextView>(R.id.btnSearchAction).text.toString())
        // Searching puts the keyword at the head of the stored history.
        assertEquals("林晚", SearchHistoryManager.getHistory(search).first())

        // cancelling goes back to the idle page, which lists the keyword in the history
        search.findViewById<View>(R.id.btnSearchAction).performClick()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.llIdle).visibility)
        // One keyword in the history gives exactly one child in the history layout.
        assertEquals(1, search.findViewById<ViewGroup>(R.id.flHistory).childCount)

        // the history's trash opens its edit actions, whose delete-all empties it
        val trash = search.findViewById<View>(R.id.ivHistoryTrash)
        assertTrue(trash.isShown)
        trash.performClick()
        val deleteAll = search.findViewById<View>(R.id.tvDeleteAll)
        assertTrue(deleteAll.isShown)
        deleteAll.performClick()
        // Delete-all empties the stored history as well as the view, and the empty label is then
        // shown.
        assertTrue(SearchHistoryManager.getHistory(search).isEmpty())
        assertTrue(search.findViewById<View>(R.id.tvHistoryEmpty).isShown)

        // another keyword finds another role, and only it
        val names = { (0 until (results.adapter?.itemCount ?: 0)).map { rowOf(results, it).findViewById<TextView>(R.id.name).text.toString() } }
        search.findViewById<TextView>(R.id.etSearch).text = "顾言"
        search.findViewById<View>(R.id.btnSearchAction).performClick()
        // The whole list must equal just 顾言, which rules out the earlier 林晚 or any other role
        // being listed too.
        assertTrue(TestHost.waitFor { search.findViewById<View>(R.id.llResults).visibility == View.VISIBLE && names() == listOf("顾言") })
        // Cancels back to the idle page before the next keyword is searched.
        search.findViewById<View>(R.id.btnSearchAction).performClick()

        // a keyword that matches nothing says so and shows the popular roles instead, the most popular first
        search.findViewById<TextView>(R.id.etSearch).text = "无人知晓"
        search.findViewById<View>(R.id.btnSearchAction).performClick()
        // With no match, tvNoResults is shown and the list is filled with six popular roles
        // instead. 江屿 comes first as the most popular.
        assertTrue(TestHost.waitFor { search.findViewById<View>(R.id.tvNoResults).visibility == View.VISIBLE && names().size == 6 })
        assertEquals("江屿", names().first())
    }
}
