/*
 * Exercises the single-role chat screen, opened by role id: history loading, a send gated by an ad
 * unlock, inspiration, and the buttons that lead to settings, group photo, transfer and
 * membership. Tests use different role ids, but server state persists across classes in the same
 * run, as the group photo test allows for. Results are read from the rendered list texts, from the
 * intents the chat starts, and from history requests to the server.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvivio.islettale.ChatTestViews.insideVisibleArea
import com.pelvivio.islettale.ChatTestViews.rowShowing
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Unlike the features test's opener, this one does not sign in first; only the first test here
     * does so itself.
     */
    private fun open(aiId: String): MainChatActivity = TestHost.launch(MainChatActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainChatActivity::class.java).putExtra("aiAdConfigId", aiId))

    @Test
    fun opensTheRoleChatAndAnswersAMessageAfterTheAdUnlock() {
        TestHost.signIn()
        val chat = open("101")
        val list = chat.findViewById<ViewGroup>(R.id.recyclerView)
        // The role's greeting appearing is taken as the sign that the history has loaded.
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("你来啦？我给你留了位置。") })
        // a side-bar button whose face is a picture shows its word over it
        val addHarem = chat.findViewById<View>(R.id.addHarem)
        assertTrue(addHarem.isShown && TestHost.texts(addHarem.parent as View).contains("加入后宫"))

        // The text is set straight on the input; after the moreMenu tap, the reply appears only
        // once the unlock has passed.
        chat.findViewById<TextView>(R.id.message_input).text = "今天图书馆人多吗"
        chat.findViewById<View>(R.id.moreMenu).performClick()
        assertTrue(TestHost.unlockUntil { TestHost.texts(list).contains("你说「今天图书馆人多吗」，我记住了") })
        // Confirms that the server stored the sent line in role 101's history.
        assertTrue(TestHost.ask("ai/chat/single/history", body = """{"aiRoleId":101}""").contains("今天图书馆人多吗"))
        // the sent message and its answer lie in the list's part of the screen, each row with only the parts of its kind
        TestHost.settle(500)
        // rowShowing finds a row by view id and text: the user's line sits in tv_content and the
        // role's answer in markdownText.
        val mine = rowShowing(list, R.id.tv_content, "今天图书馆人多吗")!!
        val answer = rowShowing(list, R.id.markdownText, "你说「今天图书馆人多吗」，我记住了")!!
        assertTrue(insideVisibleArea(list, mine.findViewById(R.id.tv_content)))
        assertTrue(insideVisibleArea(list, answer.findViewById(R.id.markdownText)))
        // Every row holds the views for all message kinds, so the test checks that the other
        // kinds' views are not shown in each row.
        listOf(R.id.markdownText, R.id.transferAmount, R.id.transferAmountAi, R.id.roleHeadImgCard).forEach { assertFalse(mine.findViewById<View>(it).isShown) }
        listOf(R.id.tv_content, R.id.transferAmount, R.id.transferAmountAi, R.id.tv_details).forEach { assertFalse(answer.findViewById<View>(it).isShown) }
    }

    @Test
    fun inspirationAnswersTheRoleAndWhatItSaid() {
        // The suggestion names the role and quotes its greeting, so the panel's replies answer
        // what the role said.
        val chat = open("105")
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(chat.findViewById(R.id.recyclerView)).contains("喂，今天放学一起走吗？") })
        chat.findViewById<View>(R.id.inspiration).performClick()
        val panel = chat.findViewById<ViewGroup>(R.id.inspirationRecyclerView)
        assertTrue(TestHost.waitFor(10_000) { TestHost.texts(panel).contains("陆川，你说「喂，今天放学一起走吗？」") })
    }

    @Test
    fun settingsClearTheRolesMemory() {
        // Seeds role 102's history on the server so there is a line for the clear to remove.
        TestHost.ask("v5/vest/chat/single/completions", body = """{"aiRoleId":102,"content":"记得我吗"}""")
        val chat = open("102")
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(chat.findViewById(R.id.recyclerView)).contains("记得我吗") })
        chat.findViewById<View>(R.id.iv_chat_setting).performClick()
        val next = TestHost.nextStarted()!!
        assertEquals(ChatSettingActivity::class.java.name, next.component!!.className)

        val settings = TestHost.launch(ChatSettingActivity::class.java, next)
        // Gives the settings page time to load before the clear row is used.
        TestHost.settle(2_000)
        settings.findViewById<View>(R.id.row_clear_memory).performClick()
        assertTrue(TestHost.waitFor(10_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        // Confirming the dialog clears the memory; the history is polled until the seeded line is
        // gone.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(TestHost.waitFor(10_000) { !TestHost.ask("ai/chat/single/history", body = """{"aiRoleId":102}""").contains("记得我吗") })
    }

    @Test
    fun longMemoryStaysWithTheMembership() {
        // Opened directly for role 103; the memory card is visible and its row starts the
        // membership page.
        val settings = TestHost.launch(ChatSettingActivity::class.java,
            ChatSettingActivity.buildIntent(RuntimeEnvironment.getApplication(), "103", null))
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.layout_memory_card).visibility)
        settings.findViewById<View>(R.id.row_memory).performClick()
        assertEquals("com.pelvivio.islettale.ui.activity.VipNewActivity", TestHost.nextStarted()!!.component!!.className)
    }

    /**
     * The qualifiers fix the screen at 360 by 800 dp for this test only.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun groupPhotoOpensWithTheRoleAndShowsTemplates() {
        val chat = open("104")
        // Role 104's chat may have begun in another class of this JVM, so any loaded history will do.
        assertTrue(TestHost.waitFor(15_000) { chat.findViewById<ViewGroup>(R.id.recyclerView).childCount > 0 })
        chat.findViewById<View>(R.id.groupPhoto).performClick()
        TestHost.settle(1_000)
        val next = TestHost.nextStarted()!!
        assertEquals(GroupPhotoActivity::class.java.name, next.component!!.className)
        // The role id must arrive as an Int extra; 0 is the default read back if it is missing.
        assertEquals(104, next.getIntExtra("extra_ai_role_id", 0))

        val photo = TestHost.launch(GroupPhotoActivity::class.java, next)
        val templates = photo.findViewById<ViewGroup>(R.id.recyclerView)
        // The page launched with that intent loads the same three templates as the group photo
        // test.
        assertTrue(TestHost.waitFor(10_000) { templates.childCount == 3 })
    }

    @Test
    fun transferOpensTheTransferScreen() {
        val chat = open("106")
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(chat.findViewById(R.id.recyclerView)).contains("晚上好，今晚想听什么故事？") })
        // The transfer button starts TransferActivity while the chat stays open.
        chat.findViewById<View>(R.id.transferBottom).performClick()
        TestHost.settle(500)
        assertEquals(TransferActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        assertFalse(chat.isFinishing)
    }
}
