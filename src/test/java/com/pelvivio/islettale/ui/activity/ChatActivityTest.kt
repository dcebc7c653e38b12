package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.ChatTestViews.unlockThenWait
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun streamsTheAnswerToASentMessage() {
        TestHost.signIn()
        val chat = TestHost.launch(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("aiAdConfigId", "104"))
        val list = chat.findViewById<View>(R.id.recycler_view)
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("顾言") || TestHost.texts(list).contains("过来，让我看看") })
        chat.findViewById<TextView>(R.id.send_et).text = "加班到很晚"
        chat.findViewById<View>(R.id.send).performClick()
        assertTrue(unlockThenWait { TestHost.texts(list).contains("加班到很晚") && TestHost.texts(list).contains("认真地看着你") })
    }
}
