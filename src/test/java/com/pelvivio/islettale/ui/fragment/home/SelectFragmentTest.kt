/*
 * Drives the home tab's select page under Robolectric against the test server, which starts once
 * for the class. The test signs in, launches the main screen and waits until the select fragment's
 * card pager has items. It checks the indicators and that the current card is the first real item
 * and names one of six roles. It then taps the card and follows the unlock into the chat for that
 * role's id. home and unlockThrough come from HomeFragmentTest's companion, and TestHost supplies
 * the polling and the queue of started intents.
 */
package com.pelvivio.islettale.ui.fragment.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.databinding.FragmentHomeSelectBinding
import com.pelvivio.islettale.ui.adapter.home.HomeCardAdapter
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.home
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.unlockThrough
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun featuredCardStartsInteractionThroughTheUnlockIntoTheChat() {
        TestHost.signIn()
        val main = TestHost.launch(MainActivity::class.java)
        var b: FragmentHomeSelectBinding? = null
        // The fragment's view comes asynchronously, so each poll binds it again, and b stays null
        // while the fragment or its view is missing. The wait ends only once the adapter reports
        // at least one card.
        assertTrue(TestHost.waitFor {
            val v = home(main)?.childFragmentManager?.findFragmentByTag("SelectFragment")?.view
            b = v?.let { FragmentHomeSelectBinding.bind(it) }
            (b?.cardViewPager?.adapter?.itemCount ?: 0) > 0
        })
        val binding = b!!
        assertEquals(View.VISIBLE, binding.arcIndicator.visibility)
        assertEquals(View.VISIBLE, binding.indicatorDecoration.visibility)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, which is how the test
        // reaches the view holder for currentItem.
        val pages = binding.cardViewPager.getChildAt(0) as RecyclerView
        var card: View? = null
        assertTrue(TestHost.waitFor { card = pages.findViewHolderForAdapterPosition(binding.cardViewPager.currentItem)?.itemView; card != null })
        // the card shows one of the stand-in's featured roles
        val roles = mapOf("林晚" to "101", "沈知意" to "102", "苏念" to "103", "顾言" to "104", "陆川" to "105", "江屿" to "106")
        val id = roles[card!!.findViewById<TextView>(R.id.card_name).text.toString()]
        assertTrue(id != null)
        // the card shown first is the role selected first (the first of the six)
        val cards = binding.cardViewPager.adapter as HomeCardAdapter
        // currentItem is an adapter position that realPosition maps back to an index in the real
        // items; 0 means the first role.
        assertEquals(0, cards.realPosition(binding.cardViewPager.currentItem))
        assertEquals(cards.realItem(0)!!.aiName, card!!.findViewById<TextView>(R.id.card_name).text.toString())
        // Drains the intents started so far, so the next one read after the click is the one the
        // card started.
        while (TestHost.nextStarted() != null) Unit
        card!!.findViewById<View>(R.id.rl_view).performClick()
        // unlockThrough passes the unlock step and returns the started chat intent. The id check
        // ties the chat back to the card's name through the roles map.
        val chat = unlockThrough()!!
        assertEquals(MainChatActivity::class.java.name, chat.component!!.className)
        assertEquals(id, chat.getStringExtra("aiAdConfigId"))
    }
}
