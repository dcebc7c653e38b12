/*
 * Drives the role moments feed against the server TestHost starts. open reaches the feed the way
 * role 101's page does. row scrolls the list to find a moment by its author's name. invitedRow
 * makes sure the role is invited before its moment is used. The tests cover: the single-page feed;
 * posting a moment with an image through an unlock and the reload after it; unlocking a blurred
 * image; like, unlike and comment with the role's reply; and picking a role from the invite list.
 * Rows are looked up afresh after each action rather than kept, since the list may lay them out
 * again.
 */
package com.pelvivio.islettale.ui.activity.role

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.dialog.MomentCommentDialog
import com.pelvivio.islettale.ui.dialog.MomentInviteDialog
import com.pelvivio.islettale.ui.dialog.MomentInviteListDialog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FriendActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** Opens the feed as 林晚's role page does, with her id, name and avatar. */
    private fun open(): FriendActivity {
        // The feed needs the role's avatar URL, so the role page is opened first and its details
        // awaited before the feed is launched.
        val role = RoleCenterActivityTest.open("101")
        assertTrue(TestHost.waitFor { role.aIDetailsData != null })
        val feed = TestHost.launch(
            FriendActivity::class.java,
            Intent(role, FriendActivity::class.java).putExtra("aiId", "101").putExtra("aiName", "林晚")
                .putExtra("avatarUrl", role.aIDetailsData!!.avatar)
        )
        // At least six moments must be loaded before any test searches the list.
        assertTrue(TestHost.waitFor { (feed.binding.recyclerView.adapter?.itemCount ?: 0) >= 6 })
        return feed
    }

    /** The laid-out row of the moment whose author is [name]. */
    private fun row(feed: FriendActivity, name: String): View? {
        val rv = feed.binding.recyclerView
        val count = rv.adapter!!.itemCount
        for (i in 0 until count) {
            // Only laid-out positions have view holders, so each position is scrolled to and given
            // 50 ms to settle. Positions still without a holder are skipped.
            rv.scrollToPosition(i)
            TestHost.settle(50)
            val item = rv.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            // The first matching author wins, so with two moments by one author the earlier row is
            // returned; null means no laid-out row had the name.
            if (item.findViewById<TextView>(R.id.tvName).text.toString() == name) return item
        }
        return null
    }

    /** The row of 林晚's moment, after inviting her through the invite card if she is not yet in. */
    private fun invitedRow(feed: FriendActivity): View {
        var item = row(feed, "林晚")!!
        // With the invite card visible the role is invited first; with the card gone, the row is
        // returned as found.
        if (item.findViewById<View>(R.id.llInviteCard).visibility == View.VISIBLE) {
            TestHost.beforeAd()
            item.findViewById<View>(R.id.tvInviteBtn).performClick()
            // This wait's result is not asserted. If no invite dialog shows, the null-checked
            // chain below does nothing, and the card check that follows decides the outcome.
            TestHost.waitFor(5_000) { (ShadowDialog.getLatestDialog() as? MomentInviteDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as? MomentInviteDialog)?.takeIf { it.isShowing }
                ?.findViewById<View>(R.id.lookAds)?.performClick()
            // Allows up to 15 seconds for the ad flow to end and the card to go GONE. The row is
            // then fetched again instead of reusing the earlier item.
            assertTrue(TestHost.waitFor(15_000) {
                row(feed, "林晚")?.findViewById<View>(R.id.llInviteCard)?.visibility == View.GONE
            })
            item = row(feed, "林晚")!!
        }
        return item
    }

    @Test
    fun feedShowsTheUserAndTheRolesMoments() {
        val feed = open()
        assertTrue(TestHost.waitFor { feed.binding.nickName.text.isNotEmpty() })
        assertNotNull(row(feed, "江屿"))
        assertEquals(View.GONE, feed.binding.emptyLl.visibility)
        // One page only: loading more adds nothing.
        val before = feed.binding.recyclerView.adapter!!.itemCount
        // autoLoadMore asks for a further page; after a second of settling, the item count must be
        // unchanged.
        feed.binding.refreshLayout.autoLoadMore()
        TestHost.settle(1_000)
        assertEquals(before, feed.binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun postWithAnImagePublishesThroughTheUnlockAndReloadsTheFeed() {
        val feed = open()
        feed.binding.postMoments.performClick()
        // The post button must start PostUpdateActivity. Its intent is kept so the post page's
        // result can later be delivered to the feed under that request.
        val next = TestHost.nextStarted()
        assertEquals(PostUpdateActivity::class.java.name, next?.component?.className)

        val post = TestHost.launch(PostUpdateActivity::class.java, next!!)
        post.binding.etContent.setText("今天去海边了")
        // The add cell sits in the image grid's first holder while no image is chosen.
        val add = post.binding.rvImages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.llAdd)
        add.performClick()
        // Tapping add starts a picker for result. The test answers it with a file Uri to an 8 by 8
        // PNG written to the cache directory.
        val pick = shadowOf(post).nextStartedActivityForResult
        assertNotNull(pick)
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "sea.png")
        png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // Publish must become enabled within 15 seconds of the picked image arriving.
        assertTrue(TestHost.waitFor(15_000) { post.binding.tvPublish.isEnabled })
        TestHost.beforeAd()
        post.binding.tvPublish.performClick()
        // unlockUntil carries the unlock through until the post page finishes. Its result must
        // then be RESULT_OK with non-empty image URLs.
        assertTrue(TestHost.unlockUntil(15_000) { post.isFinishing })
        val result = shadowOf(post).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(post).resultCode)
        assertTrue(result.getStringExtra(PostUpdateActivity.EXTRA_IMAGE_URLS)!!.isNotEmpty())

        // The feed reloads with the new moment on top: the user's, with the typed text and the uploaded image.
        val before = feed.binding.recyclerView.adapter!!.itemCount
        // Hands the post result to the feed as the answer to the original request. The list must
        // then hold exactly one more moment.
        shadowOf(feed).receiveResult(next, Activity.RESULT_OK, result)
        assertTrue(TestHost.waitFor { feed.binding.recyclerView.adapter!!.itemCount == before + 1 })
        val rv = feed.binding.recyclerView
        rv.scrollToPosition(0)
        TestHost.settle(100)
        val top = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // The new top row's author must be the nickname shown in the feed header, that is, the
        // user.
        assertEquals(feed.binding.nickName.text.toString(), top.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("今天去海边了", top.findViewById<TextView>(R.id.tvContent).text.toString())
        assertEquals(View.VISIBLE, top.findViewById<View>(R.id.flImageArea).visibility)
    }

    @Test
    fun invitedRolesBlurredImageUnlocks() {
        val feed = open()
        val item = invitedRow(feed)
        val lock = item.findViewById<View>(R.id.flImageLock)
        // The lock is only tapped while still visible, so an image already unlocked earlier in the
        // run goes straight to the viewer check.
        if (lock.visibility == View.VISIBLE) {
            TestHost.beforeAd()
            lock.performClick()
            assertTrue(TestHost.unlockUntil(15_000) {
                row(feed, "林晚")!!.findViewById<View>(R.id.flImageLock).visibility == View.GONE
            })
        }
        // An unlocked image opens the viewer.
        row(feed, "林晚")!!.findViewById<android.view.ViewGroup>(R.id.llImages).getChildAt(0).performClick()
        val viewer = TestHost.nextStarted()
        assertEquals(ImageActivity::class.java.name, viewer?.component?.className)
    }

    @Test
    fun likeUnlikeAndCommentOnAnInvitedRolesMoment() {
        val feed = open()
        // Like shows a non-empty like text and a second tap hides it; each check reads a freshly
        // found row.
        invitedRow(feed).findViewById<View>(R.id.ivLike).performClick()
        assertTrue(TestHost.waitFor {
            row(feed, "林晚")!!.findViewById<TextView>(R.id.tvLikeText).let { it.isShown && it.text.isNotEmpty() }
        })
        row(feed, "林晚")!!.findViewById<View>(R.id.ivLike).performClick()
        assertTrue(TestHost.waitFor { !row(feed, "林晚")!!.findViewById<View>(R.id.tvLikeText).isShown })

        row(feed, "林晚")!!.findViewById<View>(R.id.ivComment).performClick()
        assertTrue(TestHost.waitFor { (ShadowDialog.getLatestDialog() as? MomentCommentDialog)?.isShowing == true })
        val box = ShadowDialog.getLatestDialog() as MomentCommentDialog
        box.findViewById<EditText>(R.id.etComment).setText("真好看")
        TestHost.beforeAd()
        box.findViewById<View>(R.id.tvSend).performClick()
        // Sending goes through the unlock, and success is read from the toast text.
        assertTrue(TestHost.unlockUntil(15_000) { TestHost.toast() == "评论成功" })
        // The reloaded row shows the user's comment as typed and 林晚's reply to it; tapping her reply answers her.
        val me = feed.binding.nickName.text.toString()
        // The role's reply may land after the comment itself, so the test waits for a line
        // starting with the role's name.
        assertTrue(TestHost.waitFor { comments(feed).any { it.startsWith("林晚") } })
        assertTrue(comments(feed).toString(), comments(feed).contains("$me：真好看"))
        // The expected reply quotes the comment text back, inside 「」.
        assertTrue(comments(feed).contains("林晚 回复 $me：（林晚认真地看着你）你说「真好看」，我记住了。再多和我说说吧？"))
        val replies = row(feed, "林晚")!!.findViewById<android.view.ViewGroup>(R.id.llComments)
        (0 until replies.childCount).map { replies.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvComment).text.startsWith("林晚") }.performClick()
        assertTrue(TestHost.waitFor { (ShadowDialog.getLatestDialog() as? MomentCommentDialog)?.isShowing == true })
        val reply = ShadowDialog.getLatestDialog() as MomentCommentDialog
        // Tapping the role's reply opens the comment dialog in reply mode, with a hint that names
        // the role.
        assertEquals("回复 林晚：", reply.findViewById<EditText>(R.id.etComment).hint.toString())
    }

    @Test
    fun theInviteListShowsTheUnlockedRolesAndATapPicksOne() {
        // Completing the chat unlock for role 102 first puts a second unlocked role into the
        // invite list.
        TestHost.ask("v5/unlock/complete", body = """{"businessCode":"AI_V5_CHAT_WITH_CHARACTER","aiId":102}""")
        val feed = open()
        feed.binding.invitation.performClick()
        assertTrue(TestHost.waitFor { (ShadowDialog.getLatestDialog() as? MomentInviteListDialog)?.isShowing == true })
        val list = ShadowDialog.getLatestDialog() as MomentInviteListDialog
        var first: View? = null
        // The first row is captured inside the wait. The test waits until that row is shown with a
        // height above zero, so the click lands on a laid-out view.
        assertTrue(TestHost.waitFor {
            first = list.recyclerView!!.findViewHolderForAdapterPosition(0)?.itemView
            first?.let { it.isShown && it.height > 0 } == true
        })
        first!!.performClick()
        val name = first!!.findViewById<TextView>(R.id.name).text.toString()
        // The tapped row's name must equal the dialog's selected role and appear after "已选择：" in
        // the invite label.
        assertEquals(name, list.getSelectedRole()?.aiName)
        assertEquals("已选择：$name", list.invite_tv!!.text.toString())
    }

    /**
     * Returns the comment lines of role 101's moment row in display order. Each reads
     * "author：text", or "author 回复 user：text" for a reply.
     */
    private fun comments(feed: FriendActivity): List<String> {
        val list = row(feed, "林晚")!!.findViewById<android.view.ViewGroup>(R.id.llComments)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvComment).text.toString() }
    }
}
