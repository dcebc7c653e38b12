/*
 * Checks that the scene page needs a description and two chosen roles, then creates the scene,
 * opens its group chat and lists the scene on the home multi-scene tab. rowOf, which the other
 * tests in this package share, returns a list row as laid out or binds one itself. The refusals
 * come in order: an empty description is named before too few roles.
 */
package com.pelvivio.islettale.ui.activity.square

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.chat.GroupChatActivity
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.unlockThrough
import com.pelvivio.islettale.ui.fragment.square.SquareFragment
import android.content.Intent
import com.pelvivio.islettale.data.model.remote.square.MultiSceneData
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.adapter.square.SelectRoleAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareSceneAdapter
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The row as the list shows it; where the host has not laid the list out, bound by its adapter. */
internal fun rowOf(list: RecyclerView, position: Int): View {
    // The result of the wait is ignored, and only whether a holder was found matters. When none
    // appears within two seconds, a holder is created and bound straight through the adapter. That
    // view is not attached to the list but carries whatever binding sets on it.
    var v: View? = null
    TestHost.waitFor(2_000) { v = list.findViewHolderForAdapterPosition(position)?.itemView; v != null }
    if (v == null) {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        v = holder.itemView
    }
    return v!!
}

@RunWith(RobolectricTestRunner::class)
class CreateSceneActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun twoChosenRolesAndADescriptionCreateTheSceneAndOpenItsGroupChat() {
        TestHost.signIn()
        val a = TestHost.launch(CreateSceneActivity::class.java)
        val roles = a.binding.roleRecyclerView
        val chosen = a.binding.selectRecyclerView
        assertTrue(TestHost.waitFor { (roles.adapter?.itemCount ?: 0) >= 2 })
        // Empties the queue of started activities, so the later assertNull covers only the taps
        // that follow.
        while (TestHost.nextStarted() != null) Unit
        val button = a.binding.button
        button.performClick()
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "请输入场景描述" })
        a.binding.sceneDesc.setText("雨夜的茶会")
        rowOf(roles, 0).performClick()
        assertEquals(1, chosen.adapter!!.itemCount)
        button.performClick()
        TestHost.settle(300)
        // With a description but only one role, the save is refused and nothing starts.
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "请选择角色" })
        assertNull(TestHost.nextStarted())
        rowOf(roles, 1).performClick()
        assertEquals(2, chosen.adapter!!.itemCount)
        // The chosen names are kept in order, to compare with the scene that the home tab later
        // lists.
        val picked = (chosen.adapter as SelectRoleAdapter).dataBean.map { it.aiName }
        button.performClick()
        val chat = unlockThrough()!!
        assertEquals(GroupChatActivity::class.java.name, chat.component!!.className)
        // the stand-in gives each new scene a room from 2250 on
        assertEquals(SquareFragment.RoomId.toString(), chat.getStringExtra("roomId"))
        assertTrue(SquareFragment.RoomId >= 2250)
        assertTrue(a.isFinishing)

        // the multi-scene tab lists the scene under the typed description, with the chosen roles
        val main = TestHost.launch(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_GO_TO_HOME_MULTI_SCENE, true))
        var scene: MultiSceneData? = null
        // Each poll searches the tab's adapter data for the scene by its description, since the
        // fragment and its list appear only after the launch.
        assertTrue(TestHost.waitFor {
            val list = HomeFragmentTest.home(main)?.childFragmentManager?.findFragmentByTag("MultiSceneFragment")?.view
                ?.findViewById<RecyclerView>(R.id.recyclerView)
            scene = (list?.adapter as? SquareSceneAdapter)?.dataBean?.firstOrNull { it.sceneName == "雨夜的茶会" }
            scene != null
        })
        assertEquals(picked, scene!!.chats!!.map { it.aiName })
    }
}
