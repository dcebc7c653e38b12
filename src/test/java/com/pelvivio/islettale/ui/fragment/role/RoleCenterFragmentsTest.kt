/*
 * Tests the role page's four tabs against the test server. openRole signs in and requests the
 * role's config by id. It then opens the page through RoleCenterActivityTest.open, optionally on a
 * given tab, and waits until the header shows the role's name. tab polls the page's fragment
 * manager for the fragment tagged with the tab constant as text until it is visible, then casts it
 * to the asked type. Each test uses its own role id and calls TestHost.beforeAd before any tap
 * that plays an ad.
 */
package com.pelvivio.islettale.ui.fragment.role

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.App
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.role.FriendActivity
import com.pelvivio.islettale.ui.activity.role.ImageActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivityTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The role page's tabs: profile, intimacy, private album and moments, as the page shows them. */
@RunWith(RobolectricTestRunner::class)
class RoleCenterFragmentsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * The stand-in can't read the encrypted bodies of the tab requests and answers them for the role
     * named last; a person comes to the page from that role's card, which names it.
     */
    private fun openRole(aiId: String, name: String, tab: Int? = null): RoleCenterActivity {
        TestHost.signIn()
        // The server answers tab requests for the last role requested, so a request for another
        // role between this call and the tab loads would make the tabs show that role.
        TestHost.ask("content/aiAdConfig/$aiId", "GET")
        val page = RoleCenterActivityTest.open(aiId, tab)
        assertTrue(TestHost.waitFor { page.binding.name.text.toString() == name })
        return page
    }

    private inline fun <reified T> tab(page: RoleCenterActivity, tag: Int): T {
        var f: Any? = null
        assertTrue(TestHost.waitFor {
            f = page.supportFragmentManager.findFragmentByTag(tag.toString())
            (f as? androidx.fragment.app.Fragment)?.isVisible == true
        })
        // T is reified, so a fragment of another type under the tag fails here with a
        // ClassCastException.
        return f as T
    }

    @Test
    fun infoTabShowsTheRolesTagsProfileAndIntroduction() {
        val page = openRole("102", "沈知意")
        val info = tab<InfoFragment>(page, RoleCenterActivity.TAB_INFO)
        assertTrue(TestHost.waitFor { info.binding.tvInfo.text.toString() == "古风琴师，说话慢条斯理，心思细腻。" })
        // The profile is one text of five lines joined by newlines, in a fixed order.
        assertEquals("身高：168 cm\n年龄：24 岁\n生日：03-14\n星座：双鱼座\nMBTI：INFJ", info.binding.roleProfile.text.toString())
        val shown = TestHost.texts(info.binding.labelsView)
        // The label text is the assertion message, so a failure prints what was shown.
        assertTrue(shown, shown.contains("古风") && shown.contains("治愈"))
    }

    @Test
    fun intimacyTabBoostsByAdLeavesVipClosedAndOpensTheChat() {
        val page = openRole("104", "顾言")
        // Role 104 starts at zero intimacy, and the ad boost later raises it to 10.
        assertEquals(0, page.binding.intimacyProgressBar.progress)
        // the page names the eight stages of the intimacy rules
        val stages = MineAreaViews.ask("content/aiIntimacy/getAiIntimacy").getAsJsonObject("data").getAsJsonArray("stages")
        val b = page.binding
        val labels = listOf(b.intimacyType1, b.intimacyType2, b.intimacyType3, b.intimacyType4, b.intimacyType5, b.intimacyType6, b.intimacyType7, b.intimacyType8)
        // The eight labels must equal the stage names from the intimacy rules, in the same order.
        assertTrue(TestHost.waitFor { labels.map { it.text.toString() } == stages.map { it.asJsonObject.get("name").asString } })
        page.binding.tabIntimacy.performClick()
        val intimacy = tab<IntimacyFragment>(page, RoleCenterActivity.TAB_INTIMACY)

        TestHost.beforeAd()
        intimacy.binding.lookAds.performClick()
        // One ad raises intimacy by 10, both on the page's progress bar and in the server's config
        // for the role.
        assertTrue(TestHost.waitFor(15_000) { page.binding.intimacyProgressBar.progress == 10 })
        assertTrue(TestHost.ask("content/aiAdConfig/104", "GET").contains("\"intimacyValue\":10"))

        intimacy.binding.openVip.performClick()
        assertEquals(VipNewActivity::class.java.name, TestHost.nextStarted()?.component?.className)
        // Opening the VIP screen does not make the user a member, in the app or on the server.
        assertFalse(App.isVIP())
        assertTrue(TestHost.ask("v5/my/profile", "GET").contains("\"member\":false"))

        intimacy.binding.chat.performClick()
        val chat = TestHost.nextStarted()
        assertEquals(MainChatActivity::class.java.name, chat?.component?.className)
        assertEquals("104", chat!!.getStringExtra("aiAdConfigId"))
    }

    /** On a phone's screen the grid gets the room below the page's header. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun albumTabUnlocksAPhotoAndOpensIt() {
        // The chat page opens the role page on the album tab.
        val page = openRole("103", "苏念", RoleCenterActivity.TAB_ALBUM)
        // The page opens straight on the album tab, so no tab tap is needed.
        val album = tab<AlbumFragment>(page, RoleCenterActivity.TAB_ALBUM)
        val grid = album.binding.recyclerView
        // Role 103 is expected to have exactly four album photos.
        assertTrue(TestHost.waitFor { (grid.adapter?.itemCount ?: 0) == 4 })
        fun photo() = grid.findViewHolderForAdapterPosition(0)?.itemView
        assertTrue(TestHost.waitFor { photo() != null })
        val shown = Rect()
        val screen = page.window.decorView.height
        assertTrue(grid.getGlobalVisibleRect(shown))
        // On the 360 by 780 dp screen set by Config, the grid must show at least a third of the
        // window's height and end within it.
        assertTrue("$shown of $screen", shown.height() >= screen / 3 && shown.bottom <= screen)
        assertEquals(View.VISIBLE, photo()!!.findViewById<View>(R.id.lock).visibility)

        // A locked photo goes through the unlock and comes back unlocked.
        TestHost.beforeAd()
        photo()!!.performClick()
        // The photo's lock must be gone after the unlock, and the server must then list the photo
        // as unlocked.
        assertTrue(TestHost.unlockUntil { photo()?.findViewById<View>(R.id.lock)?.visibility == View.GONE })
        assertTrue(TestHost.ask("v5/privateAlbum/list", body = "{\"aiId\":103}").contains("\"unlocked\":true"))

        photo()!!.performClick()
        val image = TestHost.nextStarted()
        assertEquals(ImageActivity::class.java.name, image?.component?.className)
        // A tap on the unlocked photo opens the viewer with the photo's url, and the viewer does
        // not finish on launch.
        assertTrue(image!!.getStringExtra("url")!!.endsWith("/img/album103_1.png"))
        val viewer = TestHost.launch(ImageActivity::class.java, image)
        assertFalse(viewer.isFinishing)
    }

    @Test
    fun friendTabOfAnInvitedRoleGoesToTheFeed() {
        TestHost.signIn()
        // Inviting role 105 first makes its friend tab offer the way to the feed.
        TestHost.ask("v5/moments/invitations", body = "{\"aiId\":105}")
        val page = openRole("105", "陆川")
        page.binding.tabFriend.performClick()
        val friend = tab<FriendFragment>(page, RoleCenterActivity.TAB_FRIEND)
        val button = friend.requireView().findViewById<TextView>(R.id.btnInvite)
        assertTrue(TestHost.waitFor { button.text.toString() == "前往我的朋友圈" })
        assertEquals("TA的动态会自动出现在你的朋友圈", friend.requireView().findViewById<TextView>(R.id.tvInviteState).text.toString())

        button.performClick()
        val feed = TestHost.nextStarted()
        assertEquals(FriendActivity::class.java.name, feed?.component?.className)
        // The feed is opened for this role, by both id and name.
        assertEquals("105", feed!!.getStringExtra("aiId"))
        assertEquals("陆川", feed.getStringExtra("aiName"))
    }

    @Test
    fun tabsSwitchWithoutRebuildingAndAnotherRolesTabsStayTheirOwn() {
        val page = openRole("106", "江屿")
        val info = tab<InfoFragment>(page, RoleCenterActivity.TAB_INFO)
        page.binding.tabIntimacy.performClick()
        tab<IntimacyFragment>(page, RoleCenterActivity.TAB_INTIMACY)
        // The info indicator is expected to be INVISIBLE, not GONE, while another tab is selected.
        assertEquals(View.INVISIBLE, page.binding.indicatorTabInfo.visibility)
        assertEquals(View.VISIBLE, page.binding.indicatorTabIntimacy.visibility)
        // Back to the profile: the same fragment, shown again.
        page.binding.tabInfo.performClick()
        assertTrue(TestHost.waitFor { info.isVisible })
        // Finding the same instance under the tag shows that the info fragment was kept and shown
        // again, not rebuilt.
        assertEquals(info, page.supportFragmentManager.findFragmentByTag(RoleCenterActivity.TAB_INFO.toString()))
        assertEquals(View.VISIBLE, page.binding.indicatorTabInfo.visibility)
        // A system role keeps its album and moments tabs.
        assertEquals(View.VISIBLE, page.binding.tabAlbum.visibility)
        assertEquals(View.VISIBLE, page.binding.tabFriend.visibility)
    }
}
