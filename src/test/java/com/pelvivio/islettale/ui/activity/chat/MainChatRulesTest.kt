/*
 * Robolectric tests that drive MainChatActivity against the server started once per class, then
 * check the dialogs, toasts, shared preferences and started intents that each tap leads to. Each
 * test signs in and launches the chat through open, which returns only once the message list shows
 * a row, so taps never land on an empty screen. Some tests first set up server state with
 * TestHost.ask or MineAreaViews.ask calls. Some bracket their ad-gated taps with
 * TestHost.beforeAd.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.MineAreaViews.withText
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.RankingActivity
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.activity.role.ChangeNameActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.dialog.GlobalUnlockDialog
import com.pelvivio.islettale.ui.dialog.VestPromptDialog
import com.pelvivio.islettale.ui.dialog.chat.VestChatModeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** MainChatActivity's chat mode, vest guide, navigation and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class MainChatRulesTest {

    /**
     * The server is started once, before any test of the class runs; every test then reaches it
     * through TestHost and MineAreaViews.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Signs in, launches the chat with the given aiAdConfigId extra, and requires the recycler
     * view to show at least one row within 15 seconds. The id picks the role the screen chats
     * with, such as "101" or the id of a newly created custom role.
     */
    private fun open(aiId: String): MainChatActivity {
        TestHost.signIn()
        val chat = TestHost.launch(MainChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainChatActivity::class.java).putExtra("aiAdConfigId", aiId))
        assertTrue(TestHost.waitFor(15_000) { chat.findViewById<ViewGroup>(R.id.recyclerView).childCount > 0 })
        return chat
    }

    /**
     * Opens the "app_sp1" preferences with mode 0. The chat mode choice is read from this file
     * below.
     */
    private fun sp() = RuntimeEnvironment.getApplication().getSharedPreferences("app_sp1", 0)

    /**
     * Picks the ordinary mode and expects 1 stored under vest_chat_mode. It then picks the VIP
     * mode in a fresh dialog, which must close and lead through the membership guide to
     * VipNewActivity with request code 1002.
     */
    @Test
    fun chatModeSavesTheOrdinaryModeWhileTheVipModeLeadsToMembership() {
        val chat = open("101")
        chat.findViewById<View>(R.id.change_model2).performClick()
        assertTrue(TestHost.waitFor(10_000) { ShadowDialog.getLatestDialog() is VestChatModeDialog })
        val modes = ShadowDialog.getLatestDialog()
        val shown = TestHost.texts(modes.window!!.decorView)
        // The dialog must list both modes and the member quota line. All texts under its window's
        // decor view are checked.
        assertTrue(shown.contains("普通模式") && shown.contains("VIP专属模式") && shown.contains("会员免费0条/日"))

        modes.findViewById<View>(R.id.ordinary_model).performClick()
        modes.findViewById<View>(R.id.button).performClick()
        // Read right after the confirm click, with 0 as the fallback when no mode has been
        // written.
        assertEquals(1, sp().getInt("vest_chat_mode", 0))
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "模式更换成功" })
        assertFalse(modes.isShowing)

        // the member's mode stays closed: the guide to membership instead
        chat.findViewById<View>(R.id.change_model2).performClick()
        val again = ShadowDialog.getLatestDialog()
        // The second tap must build a new dialog rather than reshow the closed one, which the !==
        // check proves.
        assertTrue(again is VestChatModeDialog && again !== modes)
        again.findViewById<View>(R.id.immerse_model).performClick()
        assertFalse(again.isShowing)
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide is VestPromptDialog && TestHost.texts(guide.window!!.decorView).contains("想要更沉浸的对话吗"))
        guide.findViewById<View>(R.id.payCoin).performClick()
        // The guide's pay button starts the membership screen for a result. The intent is
        // therefore read from the shadow's started-for-result record.
        val next = shadowOf(chat).nextStartedActivityForResult
        assertEquals(VipNewActivity::class.java.name, next.intent.component!!.className)
        assertEquals(1002, next.requestCode)
    }

    /**
     * Raises today's chat count to one below the server's threshold, so the single send in this
     * test is the one that reaches it. For example, a threshold of 10 with 3 chats today gives 10
     * - 3 - 1 = 6 direct sends. maxOf keeps the count at 0 when the day is already past that
     * point.
     */
    @Test
    fun theSendThatReachesTodaysThresholdShowsTheMembershipGuideOnce() {
        val mode = MineAreaViews.ask("v5/vest/chatMode/get").getAsJsonObject("data")
        val missing = mode.get("chatCountThreshold").asInt - mode.get("todayChatCount").asInt - 1
        repeat(maxOf(0, missing)) {
            // Each send goes to the server directly for role 102 with a numbered line, bypassing
            // the screen so no guide can appear yet.
            TestHost.ask("v5/vest/chat/single/completions", body = """{"aiRoleId":102,"content":"第${it}句"}""")
        }
        val chat = open("102")
        TestHost.settle(1_000)
        // After a one-second settle, no guide may be on screen before the send; this also catches
        // any dialog raised on open.
        assertFalse(ShadowDialog.getShownDialogs().any { it is VestPromptDialog })
        chat.findViewById<TextView>(R.id.message_input).text = "再说一句"
        // Called before an ad-gated tap, as at the end of this test, so the tap that follows is
        // not taken as a double tap.
        TestHost.beforeAd()
        // the role's chat is locked: its video is watched in the unlock dialog
        chat.findViewById<View>(R.id.moreMenu).performClick()
        // The role's chat is unlock-gated, so unlockUntil drives the unlock until a guide is
        // showing, within 20 seconds.
        assertTrue(TestHost.unlockUntil(20_000) { ShadowDialog.getShownDialogs().any { it is VestPromptDialog && it.isShowing } })
        val guide = ShadowDialog.getShownDialogs().first { it is VestPromptDialog }
        assertTrue(TestHost.texts(guide.window!!.decorView).contains("开通会员解锁"))
        // Tapping lookAds must close the guide; the send itself then goes through and is checked
        // in the list below.
        guide.findViewById<View>(R.id.lookAds).performClick()
        assertFalse(guide.isShowing)

        // counted once a screen: the next send brings no second guide
        assertTrue(TestHost.waitFor(10_000) { withText(chat.findViewById(R.id.recyclerView), "你说「再说一句」", false) != null })
        chat.findViewById<TextView>(R.id.message_input).text = "还有一句"
        chat.findViewById<View>(R.id.moreMenu).performClick()
        assertTrue(TestHost.waitFor(10_000) { withText(chat.findViewById(R.id.recyclerView), "你说「还有一句」", false) != null })
        // Exactly one guide was shown across both sends, and it stays closed.
        assertTrue(ShadowDialog.getShownDialogs().count { it is VestPromptDialog } == 1 && !guide.isShowing)
        TestHost.beforeAd() // the next test's ad is not taken for a double tap
    }

    /**
     * Fills four harem places with roles 101 to 104 and checks that the server says joining 106
     * needs an expansion. After the expand and join unlocks, the app must open
     * HaremGameListActivity for 106, and the harem must stand at 5 of 5 slots.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, on a phone's screen
    @Config(qualifiers = "w360dp-h780dp")
    fun aFullHaremIsExpandedBeforeTheRoleJoins() {
        // Each join goes straight to the server. After these four joins, checkJoin must report
        // needExpand for 106.
        for (id in 101..104) TestHost.ask("ai/harem/join", body = """{"aiId":$id}""")
        assertTrue(MineAreaViews.ask("content/harem/checkJoin", body = """{"aiId":106}""").getAsJsonObject("data").get("needExpand").asBoolean)
        val chat = open("106")
        TestHost.beforeAd()
        chat.findViewById<View>(R.id.addHarem).performClick()
        // the expand and the join each ask for their unlock: the video is watched while one shows
        var next: Intent? = null
        // One loop handles both unlock dialogs. Whichever GlobalUnlockDialog is showing is checked
        // to lie inside the window and its video is tapped, until a started activity is seen. The
        // elvis operator keeps the first intent found, so a later poll can't overwrite it with
        // null.
        assertTrue(TestHost.waitFor(40_000) {
            val unlock = ShadowDialog.getLatestDialog() as? GlobalUnlockDialog
            if (unlock?.isShowing == true) {
                TestHost.assertInWindow(unlock.lookAds!!)
                TestHost.beforeAd()
                unlock.lookAds!!.performClick()
            }
            next = next ?: TestHost.nextStarted()
            next != null
        })
        assertEquals(HaremGameListActivity::class.java.name, next!!.component!!.className)
        assertEquals("106", next!!.getStringExtra(HaremGameListActivity.EXTRA_AI_ID))
        val harem = MineAreaViews.ask("ai/harem/overview", "GET").getAsJsonObject("data")
        // Five slots, all taken: the four earlier joins plus 106 after the expansion.
        assertEquals(5, harem.get("totalSlots").asInt)
        assertEquals(5, harem.get("occupiedCount").asInt)
        TestHost.beforeAd()
    }

    /**
     * Each top button must start its screen with role 104's id and its extras.
     */
    @Test
    fun topButtonsOpenRoleCentreMomentsNameRankingAndScenes() {
        val chat = open("104")
        chat.findViewById<View>(R.id.headImg_card).performClick()
        val centre = TestHost.nextStarted()!!
        assertEquals(RoleCenterActivity::class.java.name, centre.component!!.className)
        assertEquals("104", centre.getStringExtra("aiAdConfigId"))
        // The head image opens tab 0. The fallback of -1 makes a missing extra fail the check.
        assertEquals(0, centre.getIntExtra("extra_tab_position", -1))

        chat.findViewById<View>(R.id.wechatMoments).performClick()
        var started: Intent? = null
        // The moments screen starts only after some wait, so nextStarted is polled for up to five
        // seconds and the intent is kept in started.
        assertTrue(TestHost.waitFor(5_000) { started = TestHost.nextStarted(); started != null })
        val moments = started!!
        assertEquals(RoleCenterActivity::class.java.name, moments.component!!.className)
        assertEquals(3, moments.getIntExtra("extra_tab_position", -1))
        assertTrue(moments.getBooleanExtra("extra_from_main_chat", false))

        chat.findViewById<View>(R.id.exclusive_identity).performClick()
        val name = TestHost.nextStarted()!!
        assertEquals(ChangeNameActivity::class.java.name, name.component!!.className)
        assertEquals("104", name.getStringExtra("aiAdConfigId"))
        // The name-change screen gets both the role's id and the name shown for it.
        assertEquals("顾言", name.getStringExtra("aiAdConfigName"))

        chat.findViewById<View>(R.id.ranking).performClick()
        val ranking = TestHost.nextStarted()!!
        assertEquals(RankingActivity::class.java.name, ranking.component!!.className)
        assertEquals("104", ranking.getStringExtra("aiAdConfigId"))

        chat.findViewById<View>(R.id.intimacyScene).performClick()
        val scenes = TestHost.nextStarted()!!
        assertEquals(MainActivity::class.java.name, scenes.component!!.className)
        // The scenes button returns to MainActivity with the multi-scene flag set; false is the
        // fallback if the extra is missing.
        assertTrue(scenes.getBooleanExtra("extra_go_to_home_multi_scene", false))
    }

    /**
     * Role 105 starts at intimacy 0. Tapping the name row in the chat must only toast and start
     * nothing, while the companion progress bar must show with its label.
     */
    @Test
    fun theNameInTheChatWaitsForIntimacyAndTheCompanionRewardIsOffered() {
        val chat = open("105")
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        var name: View? = null
        assertTrue(TestHost.waitFor(5_000) {
            // Searches the rows now laid out for the first add_identity view that is actually
            // shown.
            name = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.add_identity) }.firstOrNull { it.isShown }
            name != null
        })
        // intimacy 0: below the second stage
        name!!.performClick()
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "亲密度不够哦" })
        // Null means the tap started no activity.
        assertNull(TestHost.nextStarted())

        // the day's companion rewards are all left: the companion timer shows and runs
        assertTrue(TestHost.waitFor(5_000) { chat.findViewById<View>(R.id.progressBar_ll).visibility == View.VISIBLE })
        assertEquals("陪伴", chat.findViewById<TextView>(R.id.progressBar_tv).text.toString())
    }

    /**
     * Creates a custom role on the server and opens its chat. The harem, group photo and clothes
     * buttons must only toast and start nothing, while the role centre still opens.
     */
    @Test
    fun aSelfMadeRoleKeepsTheRoleOnlyFeaturesClosed() {
        // The new role's id comes back in the data object and serves as the aiAdConfigId.
        val id = MineAreaViews.ask("content/customRole/createV5", body = """{"roleName":"阿月","bgImgUrl":"","gender":2,"roleSetting":"温柔的邻家姐姐","openingLine":"你来啦"}""").getAsJsonObject("data").get("id").asString
        val chat = open(id)
        chat.findViewById<View>(R.id.addHarem).performClick()
        assertTrue(TestHost.waitFor(5_000) { TestHost.toast() == "自建角色该功能未开放，敬请期待~" })
        chat.findViewById<View>(R.id.groupPhoto).performClick()
        chat.findViewById<View>(R.id.changeClothesBottom).performClick()
        TestHost.settle(500)
        // The half-second settle gives any late start time to appear, so this null check also
        // covers it.
        assertNull(TestHost.nextStarted())
        assertEquals("自建角色该功能未开放，敬请期待~", TestHost.toast())

        // the role centre's first tab is open to every role
        chat.findViewById<View>(R.id.headImg_card).performClick()
        assertEquals(RoleCenterActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }
}
