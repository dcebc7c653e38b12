/*
 * Drives the three list tabs of the home square (popularity, multi-scene and story) on
 * MainActivity against TestHost's server. open() launches the main screen on a tab, clicking the
 * story button when there is no extra for it, binds the tab's view and drains started intents.
 * item() gives the view for a row position, and tagSheet and parentMarked drive the tag filter
 * sheet and read the parent label's state. Tests click rows, icons and tag labels, go through paid
 * steps with unlockThrough or choose, and check the started intents and their extras, the
 * adapters' data, the filter state and the load-more behaviour.
 */
package com.pelvivio.islettale.ui.fragment.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.labels.LabelsView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.data.model.remote.square.MultiSceneData
import com.pelvivio.islettale.databinding.FragmentHomeSquareTabBinding
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.chat.ThereChatActivity
import com.pelvivio.islettale.ui.activity.chat.TwoChatActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.activity.square.CreatePlotChatActivity
import com.pelvivio.islettale.ui.activity.square.CreateSceneActivity
import com.pelvivio.islettale.ui.adapter.scene.AddAIPeopleAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareRoleAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareSceneAdapter
import com.pelvivio.islettale.ui.dialog.scene.AddAIPeopleDialog
import com.pelvivio.islettale.ui.dialog.square.SelectRoleDialog
import com.pelvivio.islettale.ui.dialog.square.SquareTagTreeBottomDialog
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.home
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.unlockThrough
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
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeSquareTabFragmentTest {

    companion object {
        /**
         * Starts TestHost's server once before all tests of the class.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** Opens the main screen on a home tab the way the app's own jumps do, and waits for its list. */
    private fun open(extra: String?, tag: String): FragmentHomeSquareTabBinding {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        // A null extra opens the main screen on its default tab.
        extra?.let { intent.putExtra(it, true) }
        val main = TestHost.launch(MainActivity::class.java, intent)
        // The story tab has no jump extra, so the test clicks its button the way a user would.
        if (extra == null) {
            assertTrue(TestHost.waitFor { home(main)?.view != null })
            home(main)!!.requireView().findViewById<View>(R.id.plot_story_btn).performClick()
        }
        var b: FragmentHomeSquareTabBinding? = null
        assertTrue(TestHost.waitFor {
            // The view is bound again on each poll, since the tab's fragment may not exist yet.
            b = home(main)?.childFragmentManager?.findFragmentByTag(tag)?.view?.let { FragmentHomeSquareTabBinding.bind(it) }
            (b?.recyclerView?.adapter?.itemCount ?: 0) > 0
        })
        // Empties the queue of started intents, so each test reads only the intents its own clicks
        // cause.
        while (TestHost.nextStarted() != null) Unit
        return b!!
    }

    /** The row as the list shows it; where the host has not laid the list out, bound by its adapter. */
    private fun item(list: RecyclerView, position: Int): View {
        var v: View? = null
        // Waits up to 3 s for a laid-out row; a row the list has not laid out has no view holder.
        TestHost.waitFor(3_000) { v = list.findViewHolderForAdapterPosition(position)?.itemView; v != null }
        // Builds and binds a view holder itself; this view is not attached to the list, but the
        // adapter has bound its data and click listeners to it.
        if (v == null) {
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            v = holder.itemView
        }
        return v!!
    }

    @Test
    fun popularityTabShowsTagsBannerAndRolesAndATapChatsThroughTheUnlock() {
        TestHost.signIn()
        val b = open(MainActivity.EXTRA_GO_TO_HOME_POPULARITY, "PopularityFragment")
        // The popularity tab is expected to list six roles.
        assertEquals(6, b.recyclerView.adapter!!.itemCount)
        // The banner and the single parent tag arrive with their own requests, after the list.
        assertTrue(TestHost.waitFor { b.bannerView.visibility == View.VISIBLE && (b.rightLabelRecyclerView.adapter?.itemCount ?: 0) == 1 })
        // the own scene's buttons belong to the multi-scene tab
        assertFalse(b.createScene.isShown || b.sceneStartChat.isShown)
        // the most popular role first
        val first = item(b.recyclerView, 0)
        assertEquals("江屿", first.findViewById<TextView>(R.id.name).text.toString())
        // A tap on a role goes through the unlock before the chat opens.
        first.performClick()
        val chat = unlockThrough()!!
        assertEquals(MainChatActivity::class.java.name, chat.component!!.className)
        // The chat gets the role's id as the string "106".
        assertEquals("106", chat.getStringExtra("aiAdConfigId"))
    }

    @Test
    fun multiSceneTabOpensTheRoleChoiceAndTheCustomSceneCreation() {
        val b = open(MainActivity.EXTRA_GO_TO_HOME_MULTI_SCENE, "MultiSceneFragment")
        // The multi-scene tab shows its custom scene area.
        assertEquals(View.VISIBLE, b.customScene.visibility)
        // A scene tap opens the role choice dialog, not a chat.
        item(b.recyclerView, 0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is SelectRoleDialog && dialog.isShowing)
        // Closed so that the create prompt below can be clicked.
        dialog.dismiss()
        // the stand-in's user has made no scene of their own yet
        assertTrue(TestHost.waitFor { b.createCustomScene.visibility == View.VISIBLE })
        b.createCustomScene.performClick()
        assertEquals(CreateSceneActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        // two tags give their own scenes: 日常 the café, 户外 the camp
        val scenes = b.recyclerView.adapter as SquareSceneAdapter
        // Runs once with tag 1 and once with tag 2, each time expecting a single scene.
        for ((tag, scene) in listOf(1 to "咖啡馆的午后", 2 to "海边露营")) {
            val (sheet, labels) = tagSheet(b)
            // Clears the other tag: for tag 1 this is child 2, for tag 2 it is child 1, so only
            // one tag is chosen when the sheet is confirmed.
            labels.getChildAt(3 - tag).let { if (it.isSelected) it.performClick() }
            labels.getChildAt(tag).performClick()
            sheet.findViewById<View>(R.id.tv_tag_tree_confirm)!!.performClick()
            // The list is replaced by exactly one scene, not added to.
            assertTrue(TestHost.waitFor { scenes.dataBean.map { it.sceneName } == listOf(scene) })
        }
    }

    @Test
    fun storyTabShowsTheMarqueeAndATapOnANewStoryOpensItsPartPicking() {
        val b = open(null, "PlotStoryFragment")
        // The marquee text arrives after the list, so it is polled.
        assertTrue(TestHost.waitFor { b.tvMarquee.text.toString() == "新故事上线啦，快来体验！" })
        assertFalse(b.createScene.isShown || b.sceneStartChat.isShown)
        val first = item(b.recyclerView, 0)
        assertEquals("雨夜来客", first.findViewById<TextView>(R.id.title).text.toString())
        first.performClick()
        // the user has no room of this story yet
        val next = TestHost.nextStarted()!!
        assertEquals(CreatePlotChatActivity::class.java.name, next.component!!.className)
        // The story id reaches the next screen as the string "301".
        assertEquals("301", next.getStringExtra("storyId"))
    }

    @Test
    @Config(qualifiers = "h800dp")
    fun sceneLoadMoreKeepsItsRowsWhenTheNextPageIsEmpty() {
        val b = open(MainActivity.EXTRA_GO_TO_HOME_MULTI_SCENE, "MultiSceneFragment")
        val rows = b.recyclerView.adapter!!.itemCount
        b.refreshLayout.autoLoadMore()
        // Waits for the logged request for page 2, which shows the load-more request was really
        // sent.
        assertTrue(TestHost.waitFor { ShadowLog.getLogsForTag("RequestCurl").any { "multiScene/list" in it.msg && "\"page\":2" in it.msg } })
        TestHost.settle()
        // An empty page 2 leaves the row count as it was.
        assertEquals(rows, b.recyclerView.adapter!!.itemCount)
    }

    /** The tag sheet that the pull button opens, and its child labels. */
    private fun tagSheet(b: FragmentHomeSquareTabBinding): Pair<SquareTagTreeBottomDialog, LabelsView> {
        // The pull button opens the sheet; the sheet is then the latest dialog.
        b.pull.performClick()
        val sheet = ShadowDialog.getLatestDialog() as SquareTagTreeBottomDialog
        assertTrue(sheet.isShowing)
        // The child labels view, whose child indexes the tests use as tag positions.
        return sheet to sheet.findViewById<LabelsView>(R.id.labels_tag_tree_child)!!
    }

    /**
     * True when the first parent label is shown as chosen.
     */
    private fun parentMarked(b: FragmentHomeSquareTabBinding): Boolean =
        item(b.rightLabelRecyclerView, 0).findViewById<TextView>(R.id.name).isSelected

    @Test
    @Config(qualifiers = "h800dp") // a phone tall enough that the list below the banner has room to pull
    fun loadMoreAppendsTheNextPageAndATagChoiceMarksItsParentAndReloadsTheFirstPage() {
        TestHost.signIn()
        val b = open(MainActivity.EXTRA_GO_TO_HOME_POPULARITY, "PopularityFragment")
        val roles = b.recyclerView.adapter as SquareRoleAdapter
        val page = roles.itemCount
        // the stand-in's six roles fill less than a page: the next page is empty and adds no row twice
        b.refreshLayout.autoLoadMore()
        // The wait runs for the full 3 s and must return false, meaning the count never changed in
        // that time.
        assertFalse(TestHost.waitFor(3_000) { roles.itemCount != page })

        assertTrue(TestHost.waitFor { (b.rightLabelRecyclerView.adapter?.itemCount ?: 0) == 1 })
        val (sheet, labels) = tagSheet(b)
        // the stand-in's tree: one parent, its children the six tags
        assertEquals("温柔", (labels.getChildAt(0) as TextView).text.toString())
        labels.getChildAt(1).performClick()
        // Labels 1 and 4 together pick two tags.
        labels.getChildAt(4).performClick()
        sheet.findViewById<View>(R.id.tv_tag_tree_confirm)!!.performClick()
        // Confirming closes the sheet.
        assertFalse(sheet.isShowing)
        // the list starts again from its first page with the roles of the chosen tags (霸道, 古风), and the parent shows chosen
        assertTrue(TestHost.waitFor { roles.dataBean.map { it.aiName } == listOf("顾言", "沈知意") })
        assertTrue(parentMarked(b))
        // opened again, the sheet shows the choice
        val (again, labelsAgain) = tagSheet(b)
        // The sheet remembers the chosen positions, 1 and 4.
        assertEquals(listOf(1, 4), labelsAgain.selectLabels)
        again.dismiss()
    }

    @Test
    fun aParentTapTogglesItsFilterAndClearDropsAChoice() {
        TestHost.signIn()
        val b = open(MainActivity.EXTRA_GO_TO_HOME_POPULARITY, "PopularityFragment")
        assertTrue(TestHost.waitFor { (b.rightLabelRecyclerView.adapter?.itemCount ?: 0) == 1 })
        // A tap on the parent label turns its filter on.
        item(b.rightLabelRecyclerView, 0).performClick()
        assertTrue(TestHost.waitFor(1_000) { parentMarked(b) })
        // a parent tap filters by all its children but checks none in the sheet
        val (sheet, labels) = tagSheet(b)
        // A parent-only filter leaves every child unchecked.
        assertEquals(emptyList<Int>(), labels.selectLabels)
        sheet.dismiss()
        // A second tap on the parent turns the filter off again.
        item(b.rightLabelRecyclerView, 0).performClick()
        assertTrue(TestHost.waitFor(1_000) { !parentMarked(b) })

        val (sheet2, labels2) = tagSheet(b)
        // Choosing a single child also marks its parent.
        labels2.getChildAt(2).performClick()
        sheet2.findViewById<View>(R.id.tv_tag_tree_confirm)!!.performClick()
        assertTrue(TestHost.waitFor(1_000) { parentMarked(b) })
        val (sheet3, _) = tagSheet(b)
        // Clear closes the sheet, unmarks the parent and leaves no child chosen when the sheet is
        // opened again.
        sheet3.findViewById<View>(R.id.tv_tag_tree_clear)!!.performClick()
        assertFalse(sheet3.isShowing)
        assertTrue(TestHost.waitFor(1_000) { !parentMarked(b) })
        assertEquals(emptyList<Int>(), tagSheet(b).second.selectLabels)
    }

    @Test
    fun joiningARoleToTheHaremGoesThroughItsUnlockAndOpensTheHarem() {
        TestHost.signIn()
        val b = open(MainActivity.EXTRA_GO_TO_HOME_POPULARITY, "PopularityFragment")
        val roles = b.recyclerView.adapter as SquareRoleAdapter
        // Row of role 101; the check below makes sure it starts outside the harem.
        val at = roles.dataBean.indexOfFirst { it.aiId == 101 }
        assertFalse(roles.dataBean[at].joinedHarem)
        item(b.recyclerView, at).findViewById<View>(R.id.addHarem).performClick()
        // The first join has to go through the unlock before the harem list opens.
        val harem = unlockThrough()!!
        assertEquals(HaremGameListActivity::class.java.name, harem.component!!.className)
        assertEquals("101", harem.getStringExtra(HaremGameListActivity.EXTRA_AI_ID))
        // The harem screen gets the role's name as well as its id.
        assertEquals("林晚", harem.getStringExtra(HaremGameListActivity.EXTRA_AI_NAME))
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "加入后宫成功" })
        // The same row data object is updated in place.
        assertTrue(roles.dataBean[at].joinedHarem)
        assertTrue(TestHost.ask("ai/harem/overview", "GET").contains("\"aiId\":101"))

        // a role already in the harem opens it at once
        item(b.recyclerView, at).findViewById<View>(R.id.addHarem).performClick()
        assertEquals(HaremGameListActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "已在后宫中" })
    }

    @Test
    fun aRolesMomentsIconOpensHerPageOnTheMomentsTabThroughTheUnlock() {
        TestHost.signIn()
        val b = open(MainActivity.EXTRA_GO_TO_HOME_POPULARITY, "PopularityFragment")
        val roles = b.recyclerView.adapter as SquareRoleAdapter
        // The moments icon of the second row.
        item(b.recyclerView, 1).findViewById<View>(R.id.friend).performClick()
        val page = unlockThrough()!!
        assertEquals(RoleCenterActivity::class.java.name, page.component!!.className)
        // The page must open for the tapped row's own role.
        assertEquals(roles.dataBean[1].aiId.toString(), page.getStringExtra("aiAdConfigId"))
        // The default of -1 makes a missing tab extra fail the check.
        assertEquals(RoleCenterActivity.TAB_FRIEND, page.getIntExtra(RoleCenterActivity.EXTRA_TAB_POSITION, -1))
    }

    /** In the scene's role choice, picks the role [aiId] for [slot] in the people picker, by its ad. */
    private fun choose(slot: Int, aiId: Int): SelectRoleDialog {
        // The role choice must already be the latest dialog when this is called.
        val choice = ShadowDialog.getLatestDialog() as SelectRoleDialog
        // Slot 0 uses the first role view, any other slot the second.
        val role = choice.findViewById<View>(if (slot == 0) R.id.role1 else R.id.role2)
        assertTrue(role.isShown)
        role.performClick()
        // The people picker opens on top of the role choice.
        val picker = ShadowDialog.getLatestDialog() as AddAIPeopleDialog
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertTrue(TestHost.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        // Row of the role with the given id; item() binds it even when the picker's list is not
        // laid out.
        val row = item(list, (list.adapter as AddAIPeopleAdapter).dataBean!!.indexOfFirst { it?.id == aiId })
        // Called right before the click that starts an ad, the same order every ad click in these
        // tests uses.
        TestHost.beforeAd()
        row.findViewById<View>(R.id.lookAds).performClick()
        // Picking a role closes the picker but must leave the role choice open for the confirm
        // click.
        assertTrue(TestHost.waitFor { !picker.isShowing })
        assertTrue(choice.isShowing)
        return choice
    }

    @Test
    fun aSceneTakesTheChosenRolesThroughTheUnlockIntoItsTwoOrThreePersonChat() {
        TestHost.signIn()
        val b = open(MainActivity.EXTRA_GO_TO_HOME_MULTI_SCENE, "MultiSceneFragment")
        val scenes = (b.recyclerView.adapter as SquareSceneAdapter).dataBean
        // Scene kinds are told apart by the last character of sceneType: "2" marks a two-person
        // scene and "3" a three-person one.
        val two = scenes.indexOfFirst { it.sceneType!!.endsWith("2") }
        val three = scenes.indexOfFirst { it.sceneType!!.endsWith("3") }

        item(b.recyclerView, two).performClick()
        // Puts role 104 in slot 0, then confirms; the chat only opens after the unlock.
        choose(0, 104).findViewById<View>(R.id.sure).performClick()
        val twoChat = unlockThrough()!!
        assertEquals(TwoChatActivity::class.java.name, twoChat.component!!.className)
        val twoScene = twoChat.getSerializableExtra("SceneData") as MultiSceneData
        assertEquals(scenes[two].id, twoScene.id)
        // The two-person scene carries only the chosen role.
        assertEquals(listOf(104), twoScene.chats!!.map { it.aiId })

        item(b.recyclerView, three).performClick()
        // The three-person scene starts with one role already set; it keeps its place ahead of the
        // chosen one.
        val first = scenes[three].chats!![0].aiId
        choose(1, 105).findViewById<View>(R.id.sure).performClick()
        val threeChat = unlockThrough()!!
        assertEquals(ThereChatActivity::class.java.name, threeChat.component!!.className)
        val threeScene = threeChat.getSerializableExtra("SceneData") as MultiSceneData
        assertEquals(scenes[three].id, threeScene.id)
        // The scene holds the role it had first, then 105 from slot 1.
        assertEquals(listOf(first, 105), threeScene.chats!!.map { it.aiId })
    }
}
