package com.pelvivio.islettale.ui.fragment.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.databinding.FragmentHomeSquareTabBinding
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.chat.PlotChatActivity
import com.pelvivio.islettale.ui.activity.square.CreateSceneActivity
import com.pelvivio.islettale.ui.dialog.square.SelectRoleDialog
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.home
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.unlockThrough
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeSquareTabFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** Opens the main screen on a home tab the way the app's own jumps do, and waits for its list. */
    private fun open(extra: String?, tag: String): FragmentHomeSquareTabBinding {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        extra?.let { intent.putExtra(it, true) }
        val main = TestHost.launch(MainActivity::class.java, intent)
        if (extra == null) {
            assertTrue(TestHost.waitFor { home(main)?.view != null })
            home(main)!!.requireView().findViewById<View>(R.id.plot_story_btn).performClick()
        }
        var b: FragmentHomeSquareTabBinding? = null
        assertTrue(TestHost.waitFor {
            b = home(main)?.childFragmentManager?.findFragmentByTag(tag)?.view?.let { FragmentHomeSquareTabBinding.bind(it) }
            (b?.recyclerView?.adapter?.itemCount ?: 0) > 0
        })
        while (TestHost.nextStarted() != null) Unit
        return b!!
    }

    /** The row as the list shows it; where the host has not laid the list out, bound by its adapter. */
    private fun item(list: RecyclerView, position: Int): View {
        var v: View? = null
        TestHost.waitFor(3_000) { v = list.findViewHolderForAdapterPosition(position)?.itemView; v != null }
        if (v == null) {
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            v = holder.itemView
        }
        return v!!
    }

    @Test
    fun popularityTabShowsTagsBannerAndRolesAndATapChatsThroughTheUnlock() {
        TestHost.signIn()
        val b = open(MainActivity.EXTRA_GO_TO_HOME_POPULARITY, "PopularityFragment")
        assertEquals(6, b.recyclerView.adapter!!.itemCount)
        assertTrue(TestHost.waitFor { b.bannerView.visibility == View.VISIBLE && (b.rightLabelRecyclerView.adapter?.itemCount ?: 0) == 1 })
        val first = item(b.recyclerView, 0)
        assertEquals("林晚", first.findViewById<TextView>(R.id.name).text.toString())
        first.performClick()
        val chat = unlockThrough()!!
        assertEquals(MainChatActivity::class.java.name, chat.component!!.className)
        assertEquals("101", chat.getStringExtra("aiAdConfigId"))
    }

    @Test
    fun multiSceneTabOpensTheRoleChoiceAndTheCustomSceneCreation() {
        val b = open(MainActivity.EXTRA_GO_TO_HOME_MULTI_SCENE, "MultiSceneFragment")
        assertEquals(View.VISIBLE, b.customScene.visibility)
        item(b.recyclerView, 0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is SelectRoleDialog && dialog.isShowing)
        dialog.dismiss()
        // the stand-in's user has made no scene of their own yet
        assertTrue(TestHost.waitFor { b.createCustomScene.visibility == View.VISIBLE })
        b.createCustomScene.performClick()
        assertEquals(CreateSceneActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }

    @Test
    fun storyTabShowsTheMarqueeAndATapEntersThePlotChat() {
        val b = open(null, "PlotStoryFragment")
        assertTrue(TestHost.waitFor { b.tvMarquee.text.toString() == "新故事上线啦，快来体验！" })
        val first = item(b.recyclerView, 0)
        assertEquals("雨夜来客", first.findViewById<TextView>(R.id.title).text.toString())
        first.performClick()
        val next = TestHost.nextStarted()!!
        assertEquals(PlotChatActivity::class.java.name, next.component!!.className)
        assertEquals("3301", next.getStringExtra("roomId"))
    }
}
