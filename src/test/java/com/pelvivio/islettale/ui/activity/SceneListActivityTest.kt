package com.pelvivio.islettale.ui.activity

import android.view.View
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.data.model.remote.scene.SceneData
import com.pelvivio.islettale.ui.activity.chat.ThereChatActivity
import com.pelvivio.islettale.ui.activity.chat.TwoChatActivity
import com.pelvivio.islettale.ui.activity.square.rowOf
import com.pelvivio.islettale.ui.adapter.SceneListAdapter
import com.pelvivio.islettale.ui.dialog.scene.AddAIPeopleDialog
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SceneListActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun tabsListScenesAndATapOpensTheTwoOrThreePersonChat() {
        TestHost.signIn()
        val a = TestHost.launch(SceneListActivity::class.java)
        val b = a.binding
        val adapter = { b.recyclerView.adapter as SceneListAdapter }
        assertTrue(TestHost.waitFor { (adapter().dataBean?.size ?: 0) > 0 })
        for (tab in listOf(b.sceneIntimacyTab, b.sceneAmbiguousTab, b.sceneLoveTab, b.sceneHeartthrobTab)) {
            adapter().setData(mutableListOf())
            tab.performClick()
            assertTrue(TestHost.waitFor { (adapter().dataBean?.size ?: 0) > 0 })
        }
        assertEquals(View.VISIBLE, b.sceneHeartthrobLine.visibility)
        while (TestHost.nextStarted() != null) Unit
        val scenes = adapter().dataBean!!
        val two = scenes.indexOfFirst { it.sceneType!!.endsWith("2") }
        val three = scenes.indexOfFirst { it.sceneType!!.endsWith("3") }
        rowOf(b.recyclerView, two).performClick()
        val twoChat = TestHost.nextStarted()!!
        assertEquals(TwoChatActivity::class.java.name, twoChat.component!!.className)
        assertEquals(scenes[two].id, (twoChat.getSerializableExtra("SceneData") as SceneData).id)
        rowOf(b.recyclerView, three).performClick()
        assertEquals(ThereChatActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)

        // change the AI of the two-person scene: its picker opens
        rowOf(b.recyclerView, two).findViewById<View>(R.id.addPeople1).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is AddAIPeopleDialog)
    }
}
