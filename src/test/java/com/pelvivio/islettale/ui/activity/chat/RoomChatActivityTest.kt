package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.ChatTestViews.post
import com.pelvivio.islettale.ChatTestViews.texts
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun plotChatShowsTheStoryAndSends() {
        val room = TestHost.launch(PlotChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PlotChatActivity::class.java).putExtra("roomId", "3301"))
        val list = room.findViewById<View>(R.id.recyclerView)
        assertTrue(TestHost.waitFor(15_000) { texts(list).contains("暴雨夜") })
        room.findViewById<TextView>(R.id.message_input).text = "谁在门外"
        room.findViewById<View>(R.id.moreMenu).performClick()
        assertTrue(TestHost.waitFor(15_000) { texts(list).contains("谁在门外") && texts(list).contains("你来啦？我给你留了位置。") })
    }
}
