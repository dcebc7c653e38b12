package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.view.View
import com.pelvivio.islettale.ChatTestViews.post
import com.pelvivio.islettale.ChatTestViews.texts
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    private fun open(aiId: String): MainChatActivity = TestHost.launch(MainChatActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainChatActivity::class.java).putExtra("aiAdConfigId", aiId))

    @Test
    fun settingsClearTheRolesMemory() {
        post("v5/vest/chat/single/completions", """{"aiRoleId":102,"content":"记得我吗"}""")
        val chat = open("102")
        assertTrue(TestHost.waitFor(15_000) { texts(chat.findViewById(R.id.recyclerView)).contains("记得我吗") })
        chat.findViewById<View>(R.id.iv_chat_setting).performClick()
        val next = TestHost.nextStarted()!!
        assertEquals(ChatSettingActivity::class.java.name, next.component!!.className)

        val settings = TestHost.launch(ChatSettingActivity::class.java, next)
        TestHost.settle(2_000)
        settings.findViewById<View>(R.id.row_clear_memory).performClick()
        assertTrue(TestHost.waitFor(10_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(TestHost.waitFor(10_000) { !post("ai/chat/single/history", """{"aiRoleId":102}""").contains("记得我吗") })
    }

    @Test
    fun longMemoryStaysWithTheMembership() {
        val settings = TestHost.launch(ChatSettingActivity::class.java,
            ChatSettingActivity.buildIntent(RuntimeEnvironment.getApplication(), "103", null))
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.layout_memory_card).visibility)
        settings.findViewById<View>(R.id.row_memory).performClick()
        assertEquals("com.pelvivio.islettale.ui.activity.VipNewActivity", TestHost.nextStarted()!!.component!!.className)
    }

    @Test
    fun transferOpensTheTransferScreen() {
        val chat = open("106")
        assertTrue(TestHost.waitFor(15_000) { texts(chat.findViewById(R.id.recyclerView)).contains("晚上好，今晚想听什么故事？") })
        chat.findViewById<View>(R.id.transferBottom).performClick()
        TestHost.settle(500)
        assertEquals(TransferActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        assertFalse(chat.isFinishing)
    }
}
