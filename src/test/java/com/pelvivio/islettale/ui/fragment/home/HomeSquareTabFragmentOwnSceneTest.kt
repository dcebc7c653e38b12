/*
 * Checks the multi-scene tab once the signed-in user owns a scene. The test creates that scene
 * through the server with two role ids, opens MainActivity on the multi-scene tab and binds the
 * tab's view to its view binding. It then checks that the own-scene panel replaces the create
 * prompt and lists the scene's roles. The chat button must open the group chat for the room the
 * server returned, and the recreate button must open scene creation.
 */
package com.pelvivio.islettale.ui.fragment.home

import android.content.Intent
import android.view.View
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.databinding.FragmentHomeSquareTabBinding
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.chat.GroupChatActivity
import com.pelvivio.islettale.ui.activity.square.CreateSceneActivity
import com.pelvivio.islettale.ui.adapter.square.SquareSceneRoleAdapter
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.home
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The multi-scene tab once the user has a scene of their own (the stand-in holds one). */
@RunWith(RobolectricTestRunner::class)
class HomeSquareTabFragmentOwnSceneTest {

    companion object {
        /**
         * Starts TestHost's server once before all tests of the class.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun theOwnSceneShowsItsRolesAndOpensItsGroupChatOrARecreation() {
        TestHost.signIn()
        // the scene the user made earlier (as CreateSceneActivity makes it)
        val made = JSONObject(TestHost.ask("content/multiScene/create", body = """{"sceneName":"","sceneDesc":"雨夜的茶会","aiIds":[101,104]}""")).getJSONObject("data")
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_GO_TO_HOME_MULTI_SCENE, true)
        val main = TestHost.launch(MainActivity::class.java, intent)
        var b: FragmentHomeSquareTabBinding? = null
        assertTrue(TestHost.waitFor {
            // Binds the tab's existing view on each poll; null until the child fragment has a
            // view.
            b = home(main)?.childFragmentManager?.findFragmentByTag("MultiSceneFragment")?.view?.let { FragmentHomeSquareTabBinding.bind(it) }
            (b?.sceneRoleRecyclerView?.adapter?.itemCount ?: 0) > 0
        })
        val own = b!!
        assertEquals(View.VISIBLE, own.showCustomScene.visibility)
        // With a scene of their own the user sees it in place of the create prompt.
        assertEquals(View.GONE, own.createCustomScene.visibility)
        val roles = (own.sceneRoleRecyclerView.adapter as SquareSceneRoleAdapter).dataBean
        // One name for each of the two ids given at creation, in the same order.
        assertEquals(listOf("林晚", "顾言"), roles.map { it.aiName })
        // Empties the queue of started intents so the clicks below are read alone.
        while (TestHost.nextStarted() != null) Unit

        // Both buttons must really be on screen, not only set visible.
        assertTrue(own.sceneStartChat.isShown && own.createScene.isShown)
        own.sceneStartChat.performClick()
        val chat = TestHost.nextStarted()!!
        assertEquals(GroupChatActivity::class.java.name, chat.component!!.className)
        // The roomId extra is passed as a string, so the integer from the answer is converted
        // before comparing.
        assertEquals(made.getInt("roomId").toString(), chat.getStringExtra("roomId"))
        // With a scene already made, the create button offers to make it again.
        assertEquals("重新创建", own.createScene.text.toString())
        own.createScene.performClick()
        assertEquals(CreateSceneActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }
}
