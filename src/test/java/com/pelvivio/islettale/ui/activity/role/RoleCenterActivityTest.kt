/*
 * Tests the role page, opened by the aiAdConfigId extra, against the server TestHost starts. It
 * covers: the header; start chat and join harem through the unlock; opening with no intimacy
 * config at hand; the exclusive name and persona page; the moments-tab invite paid in coins; the
 * more menu's share and feedback; and start chat when opened from the chat page. The companion
 * helpers open, started and dialog are also used by other test classes. started and dialog wait up
 * to 30 seconds by default. Tests that change shared AppDataManager state put it back in a finally
 * block, so later tests see the original config.
 */
package com.pelvivio.islettale.ui.activity.role

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.dialog.CosmeticCoinShortDialog
import com.pelvivio.islettale.ui.dialog.FeedbackDialog
import com.pelvivio.islettale.ui.dialog.GlobalUnlockDialog
import com.pelvivio.islettale.ui.dialog.MomentInviteDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.ui.dialog.RoleMoreDialog
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest
import com.pelvivio.islettale.ui.fragment.role.FriendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RoleCenterActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()

        /** Opens the role page as the home and search screens do. */
        fun open(aiId: String, tab: Int? = null): RoleCenterActivity {
            // Signs in before launch. tab goes into the intent only when given, leaving the page's
            // own default otherwise.
            TestHost.signIn()
            val intent = Intent(RuntimeEnvironment.getApplication(), RoleCenterActivity::class.java)
                .putExtra("aiAdConfigId", aiId)
            if (tab != null) intent.putExtra("extra_tab_position", tab)
            return TestHost.launch(RoleCenterActivity::class.java, intent)
        }

        /** Waits for the next activity the app starts. */
        fun started(timeoutMs: Long = 30_000): Intent? {
            var next: Intent? = null
            // nextStarted is read inside the wait, so the first intent found is kept. The result
            // is null if nothing starts within the timeout.
            TestHost.waitFor(timeoutMs) { next = TestHost.nextStarted(); next != null }
            return next
        }

        /**
         * Reified so the as? T cast is checked at run time. If the wait times out, d holds
         * whatever the last check found: a T that is not showing, or null.
         */
        inline fun <reified T : Dialog> dialog(timeoutMs: Long = 30_000): T? {
            var d: T? = null
            TestHost.waitFor(timeoutMs) { d = ShadowDialog.getLatestDialog() as? T; d?.isShowing == true }
            return d
        }
    }

    @Test
    fun headerShowsTheRoleAndStartChatUnlocksIntoTheChat() {
        val page = open("102")
        assertTrue(TestHost.waitFor { page.binding.name.text.toString() == "沈知意" })
        TestHost.beforeAd()
        page.binding.startChat.performClick()
        // The intent returned by HomeFragmentTest.unlockThrough must open the chat for the same
        // role id.
        val next = HomeFragmentTest.unlockThrough()
        assertEquals(MainChatActivity::class.java.name, next?.component?.className)
        assertEquals("102", next!!.getStringExtra("aiAdConfigId"))
    }

    @Test
    fun opensBeforeTheIntimacyConfigIsLoaded() {
        TestHost.signIn()
        // The current config is kept so the finally block can restore it for the tests that
        // follow.
        val config = AppDataManager.intimacyConfigData!!
        // the splash moved on before the intimacy configuration came: none in memory or in the cache
        AppDataManager::class.java.getDeclaredField("_intimacyConfigData").apply { isAccessible = true }.set(null, null)
        SpUtil.remove(RuntimeEnvironment.getApplication(), "key_intimacy_config_data_cache")
        try {
            val page = TestHost.launch(RoleCenterActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), RoleCenterActivity::class.java).putExtra("aiAdConfigId", "102"))
            assertTrue(TestHost.waitFor { page.binding.name.text.toString() == "沈知意" })
        } finally {
            AppDataManager.setIntimacyConfigData(config)
        }
    }

    @Test
    fun exclusiveIdentityLoadsUnlocksAndSaves() {
        val page = open("103")
        assertTrue(TestHost.waitFor { page.binding.name.text.toString() == "苏念" })
        page.binding.changeName.performClick()
        // The change-name tap must start ChangeNameActivity. That same intent is reused below to
        // open the page a second time.
        val next = started()
        assertEquals(ChangeNameActivity::class.java.name, next?.component?.className)

        val identity = TestHost.launch(ChangeNameActivity::class.java, next!!)
        // The name field is filled from the server with the saved exclusive name.
        assertTrue(TestHost.waitFor { identity.binding.exclusiveName.text.toString() == "宝贝" })
        assertEquals("苏念对我的专属称呼", identity.binding.nameTitle.text.toString())
        TestHost.beforeAd()
        identity.binding.bgPersonaLock.performClick()
        // A single unlock on the persona lock must clear the relation lock as well.
        assertTrue(TestHost.waitFor { identity.binding.bgPersonaLock.visibility == View.GONE })
        assertEquals(View.GONE, identity.binding.roleRelationLock.visibility)

        identity.binding.exclusiveName.setText("小苏")
        identity.binding.bgPersona.setText("住在隔壁的青梅竹马")
        identity.binding.button.performClick()
        // Saving finishes the page. Relaunching from the same intent then shows the typed values,
        // so they were stored, not only held in the view.
        assertTrue(TestHost.waitFor { identity.isFinishing })
        // the typed name and persona are the ones shown when the page is opened again
        val again = TestHost.launch(ChangeNameActivity::class.java, next)
        assertTrue(TestHost.waitFor { again.binding.exclusiveName.text.toString() == "小苏" })
        assertEquals("住在隔壁的青梅竹马", again.binding.bgPersona.text.toString())
    }

    @Test
    fun theRoleRelationUnlocksWhenNoUnlockConfigNamesIt() {
        TestHost.signIn()
        val configs = AppDataManager.unlockConfigGetAllData!!
        // Removes the ROLE_RELATION entry from the unlock configs. The full list is restored in
        // finally.
        AppDataManager.setUnlockConfigData(configs.filter { it.code != "ROLE_RELATION" })
        try {
            // the id alone, as the role page sends it before the role's details arrive
            val identity = TestHost.launch(ChangeNameActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ChangeNameActivity::class.java).putExtra("aiAdConfigId", "101"))
            assertTrue(TestHost.waitFor { identity.binding.roleRelationLock.visibility == View.VISIBLE })
            TestHost.beforeAd()
            identity.binding.roleRelationLock.performClick()
            assertTrue(TestHost.waitFor { identity.binding.roleRelationLock.visibility == View.GONE })
        } finally {
            AppDataManager.setUnlockConfigData(configs)
        }
    }

    @Test
    fun joinHaremGoesThroughTheUnlockAndOpensThePalace() {
        val page = open("105")
        assertTrue(TestHost.waitFor { page.binding.name.text.toString() == "陆川" })
        TestHost.beforeAd()
        page.binding.addHarem.performClick()
        val next = HomeFragmentTest.unlockThrough()
        assertEquals(HaremGameListActivity::class.java.name, next?.component?.className)
        // After the unlock, the loaded details must report the role as joined to the harem.
        assertEquals(true, page.aIDetailsData?.joinedHarem)
    }

    /**
     * Reads data.totalCoin from the coin balance reply as a long.
     */
    private fun coins() = MineAreaViews.ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong

    @Test
    fun momentsTabInvitesTheRoleByCoinsThenOpensTheFeedWhileTheRolesChatStaysLocked() {
        // The stand-in answers the moments state, which the page asks before the role, for the role
        // opened last: the page is opened twice as a person would come back to it.
        open("104")
        val page = open("104", tab = RoleCenterActivity.TAB_FRIEND)
        var tab: FriendFragment? = null
        assertTrue(TestHost.waitFor {
            // The moments tab is the fragment tagged "3"; it is ready once visible.
            tab = page.supportFragmentManager.findFragmentByTag("3") as? FriendFragment
            tab?.isVisible == true
        })
        assertTrue(TestHost.waitFor { page.aIDetailsData != null })
        val invite = tab!!.requireView().findViewById<TextView>(R.id.btnInvite)
        assertEquals("邀请TA入驻我的朋友圈", invite.text.toString())
        invite.performClick()
        val unlock = dialog<MomentInviteDialog>()
        assertNotNull(unlock)
        // the coin way: the invite takes 30 of the new user's 50 coins
        val before = coins()
        unlock!!.findViewById<View>(R.id.payCoin).performClick()
        assertTrue(TestHost.waitFor(15_000) { invite.text.toString() == "前往我的朋友圈" })
        assertEquals(before - 30, coins())

        invite.performClick()
        val next = started()
        assertEquals(FriendActivity::class.java.name, next?.component?.className)
        assertEquals("104", next!!.getStringExtra("aiId"))

        // the unlock of the invite frees no other point of the role: its chat still asks, and the
        // coins left are too few, so the coin way opens the recharge
        page.binding.startChat.performClick()
        val chatUnlock = dialog<GlobalUnlockDialog>()!!
        chatUnlock.findViewById<View>(R.id.payCoin).performClick()
        val short = dialog<CosmeticCoinShortDialog>()!!
        assertFalse(chatUnlock.isShowing)
        // With before = 50, 20 coins are left and the text says 10 short. 60 - before equals 30 -
        // (before - 30): a 30-coin price minus the coins that remain.
        assertEquals("当前心动币 ${before - 30}，购买还差 ${60 - before}", short.findViewById<TextView>(R.id.content).text.toString())
        short.findViewById<View>(R.id.tv_recharge).performClick()
        assertNotNull(dialog<PurchaseCurrencyDialog>())
        // The recharge dialog opens in place, and no activity may have been started.
        assertEquals(null, TestHost.nextStarted())
    }

    @Test
    fun moreMenuSharesAndSendsFeedback() {
        val page = open("106")
        assertTrue(TestHost.waitFor { page.binding.name.text.toString() == "江屿" })
        page.binding.more.performClick()
        var more = dialog<RoleMoreDialog>()
        // Delete is hidden in the more menu for this role.
        assertEquals(View.GONE, more!!.findViewById<View>(R.id.ll_delete).visibility)
        more.findViewById<View>(R.id.ll_share).performClick()
        val share = started()
        assertEquals(Intent.ACTION_CHOOSER, share?.action)
        // The chooser wraps the share intent in EXTRA_INTENT; its text must start with the invite
        // line naming the role.
        val text = share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertTrue(text!!.startsWith("来和我一起跟江屿聊天吧！"))

        page.binding.more.performClick()
        more = dialog<RoleMoreDialog>()
        more!!.findViewById<View>(R.id.ll_feedback).performClick()
        val feedback = dialog<FeedbackDialog>()!!
        // All three feedback fields are filled before sure is tapped; success is read from the
        // toast.
        feedback.findViewById<TextView>(R.id.people).text = "古风角色"
        feedback.findViewById<TextView>(R.id.scene).text = "雪夜"
        feedback.findViewById<TextView>(R.id.halloffame).text = "李白"
        feedback.findViewById<View>(R.id.sure).performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "反馈成功" })
    }

    @Test
    fun startChatFromTheChatPageGoesBackInsteadOfOpeningAnother() {
        TestHost.signIn()
        // The chat page opens the role page with its role id under a second key.
        val page = TestHost.launch(
            RoleCenterActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RoleCenterActivity::class.java)
                .putExtra("aiAdConfigId", "101").putExtra("extra_tab_position", 0)
                .putExtra(RoleCenterActivity.EXTRA_FROM_CHAT_ROLE_ID, "101")
        )
        assertTrue(TestHost.waitFor { page.binding.name.text.toString() == "林晚" })
        // Drains the intents started so far, so the final null check only sees starts caused by
        // the tap.
        while (TestHost.nextStarted() != null) Unit
        page.binding.startChat.performClick()
        // Opened from the chat of the same role, start chat finishes the page at once rather than
        // starting a chat.
        assertTrue(page.isFinishing)
        TestHost.settle(500)
        // After half a second, no new activity may have been started.
        assertEquals(null, TestHost.nextStarted())
    }
}
