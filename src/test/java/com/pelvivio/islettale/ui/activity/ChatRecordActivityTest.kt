/*
 * Tests the recent-chats screen. Each test first makes chats through the completions endpoint so
 * the list has rows, then opens ChatRecordActivity and checks three things: that a row opens its
 * chat, that a row's reward video raises intimacy, and that pulling up loads the next page.
 */
package com.pelvivio.islettale.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.dialog.chat.AginUnlockDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChatRecordActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun recentChatsListTheRoleAndOpenItsChat() {
        // One message to role 103 is enough to put it in the recent chats.
        TestHost.ask("v5/vest/chat/single/completions", body = """{"aiRoleId":103,"content":"来杯拿铁"}""")
        val record = TestHost.launch(ChatRecordActivity::class.java)
        val list = record.findViewById<ViewGroup>(R.id.recyclerView)
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("苏念") })
        // first throws if no row shows the name, which fails the test.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { TestHost.texts(it).contains("苏念") }
        row.performClick()
        val next = TestHost.nextStarted()!!
        assertEquals(MainChatActivity::class.java.name, next.component!!.className)
        // The role id travels as the string "103", not as a number.
        assertEquals("103", next.getStringExtra("aiAdConfigId"))
    }

    @Test
    fun aRewardVideoOnARecentChatRaisesIntimacyAndOffersAnother() {
        TestHost.signIn()
        TestHost.ask("v5/vest/chat/single/completions", body = """{"aiRoleId":103,"content":"来杯拿铁"}""")
        // the request naming the role is encrypted: the stand-in credits the role it served last (103, read here)
        val intimacy = { Regex("\"intimacyValue\":\"?(\\d+)").find(TestHost.ask("content/aiAdConfig/103", "GET"))!!.groupValues[1].toInt() }
        // Read before the video, so the check below is a difference of 10 whatever earlier tests
        // left.
        val before = intimacy()
        val record = TestHost.launch(ChatRecordActivity::class.java)
        val list = record.findViewById<ViewGroup>(R.id.recyclerView)
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("苏念") })
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { TestHost.texts(it).contains("苏念") }
        TestHost.beforeAd()
        // The row's intimacyUp button starts the video; once it is rewarded, AginUnlockDialog
        // offers another.
        row.findViewById<View>(R.id.intimacyUp).performClick()
        assertTrue(TestHost.waitFor(15_000) { ShadowDialog.getLatestDialog() is AginUnlockDialog && ShadowDialog.getLatestDialog().isShowing })
        // the day's first video for the role: the base video reward
        assertEquals(before + 10, intimacy())
    }

    @Test
    fun pullingUpAppendsTheNextPageOfChats() {
        // eleven chats: the six roles and five of the user's own, listed in that order
        val own = listOf("阿一", "阿二", "阿三", "阿四", "阿五").map { name ->
            JSONObject(TestHost.ask("content/customRole/createV5", body = """{"roleName":"$name","bgImgUrl":"","gender":2,"roleSetting":"温柔","openingLine":"你来啦"}""")).getJSONObject("data").get("id")
        }
        // Ids 101 to 106 as strings, then the five new ids: eleven chats in all, each made by one
        // "在吗" message.
        for (id in (101..106).map { "$it" } + own) TestHost.ask("v5/vest/chat/single/completions", body = """{"aiRoleId":$id,"content":"在吗"}""")
        val record = TestHost.launch(ChatRecordActivity::class.java)
        val list = record.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds 10 of the 11 chats.
        assertTrue(TestHost.waitFor(15_000) { list.adapter!!.itemCount == 10 })
        record.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        // Loading more must add exactly the one chat left, making 11.
        assertTrue(TestHost.waitFor(15_000) { list.adapter!!.itemCount == 11 })
        // Scrolls to the eleventh item so its row is laid out and its text can be read.
        list.scrollToPosition(10)
        assertTrue(TestHost.waitFor(5_000) { TestHost.texts(list).contains("阿五") })
    }
}
