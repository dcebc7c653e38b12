/*
 * Covers the page of a role the user created. The test takes the first role in the custom role
 * list, or creates one when the list is empty, then opens it through RoleCenterActivityTest.open.
 * Delete, edit and clear memory are each reached from the more menu. Each passes an unlock before
 * a TipDialog3 confirm or the create page. The tests then check the page's result extras and what
 * the server lists afterwards. Because the first listed role is reused, a test may get a role left
 * by an earlier test, or a fresh one after delete removed it.
 */
package com.pelvivio.islettale.ui.activity.role

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.JsonParser
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import com.pelvivio.islettale.ui.dialog.GlobalUnlockDialog
import com.pelvivio.islettale.ui.dialog.RoleMoreDialog
import com.pelvivio.islettale.ui.dialog.TipDialog3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A role the user created: its page offers delete, edit and clear memory, each behind its unlock. */
@RunWith(RobolectricTestRunner::class)
class RoleCenterCustomRoleTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Opens the page of the user's role (created as the creation page does, when there is none yet)
     * as the home list does. The stand-in keeps each unlock point's unlock, so each of them asks for
     * an ad the first time in a run.
     */
    private fun openCustomRole(): Pair<String, RoleCenterActivity> {
        TestHost.signIn()
        // The list reply's data array is read. Its first element supplies id and roleName; when
        // the array is empty, the createV5 reply's data object supplies them instead.
        val list = JsonParser.parseString(customIds()).asJsonObject.getAsJsonArray("data")
        val role = if (list.size() > 0) list[0].asJsonObject
        else JsonParser.parseString(TestHost.ask("content/customRole/createV5", body = """{"roleName":"阿月","bgImgUrl":"","gender":2,"roleSetting":"温柔的邻家姐姐","openingLine":"你来啦"}""")).asJsonObject.getAsJsonObject("data")
        val id = role.get("id").asString
        val page = RoleCenterActivityTest.open(id)
        // The page is ready once the header shows the role's name.
        assertTrue(TestHost.waitFor { page.binding.name.text.toString() == role.get("roleName").asString })
        return id to page
    }

    /** Opens the more menu and taps the entry [item]. */
    private fun more(page: RoleCenterActivity, item: Int): RoleMoreDialog {
        page.binding.more.performClick()
        val dialog = RoleCenterActivityTest.dialog<RoleMoreDialog>()!!
        dialog.findViewById<View>(item).performClick()
        return dialog
    }

    /** Goes through the unlock, watching its ad when its dialog asks for one, until [done]. */
    private fun unlockThen(done: () -> Boolean) {
        // Waits until either the unlock dialog shows or done already holds. beforeAd is set up
        // only when done is still false, so a point already unlocked in this run skips the ad.
        assertTrue(TestHost.waitFor { (ShadowDialog.getLatestDialog() as? GlobalUnlockDialog)?.isShowing == true || done() })
        if (!done()) TestHost.beforeAd()
        // unlockUntil with its default timeout goes on until done.
        assertTrue(TestHost.unlockUntil(done = done))
    }

    private fun unlockToConfirm(): TipDialog3 {
        unlockThen { (ShadowDialog.getLatestDialog() as? TipDialog3)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as TipDialog3
    }

    private fun customIds(): String = TestHost.ask("content/customRole/list")

    @Test
    fun deleteUnlocksConfirmsAndClosesThePage() {
        val (id, page) = openCustomRole()
        val menu = more(page, R.id.ll_delete)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.ll_share).visibility)
        val confirm = unlockToConfirm()
        assertEquals("确认删除", confirm.findViewById<android.widget.TextView>(R.id.tv_sure).text.toString())
        confirm.findViewById<View>(R.id.tv_sure).performClick()

        assertTrue(TestHost.waitFor { page.isFinishing })
        assertTrue(TestHost.waitFor { TestHost.toast() == "角色已删除，相关聊天记录已清空，去创建新的TA吧" })
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(shadowOf(page).resultIntent.getBooleanExtra(RoleCenterActivity.EXTRA_ROLE_DELETED, false))
        // consumeDeletedRoleId must hand back the deleted id, and the list must no longer contain
        // it.
        assertEquals(id, RoleCenterActivity.consumeDeletedRoleId())
        assertFalse(customIds().contains("\"id\":\"$id\""))
    }

    @Test
    fun editUnlocksIntoTheCreatePageAndTakesItsResult() {
        val (id, page) = openCustomRole()
        more(page, R.id.ll_edit)
        var next: Intent? = null
        // next is set only on the first non-null start, so later checks keep that intent.
        unlockThen { if (next == null) next = TestHost.nextStarted(); next != null }
        assertEquals(CreateRoleActivity::class.java.name, next!!.component?.className)
        assertEquals(id, next!!.getStringExtra("extra_role_id"))
        // The operation id must carry the op- prefix, and the resource id must equal the role id.
        assertTrue(next!!.getStringExtra("extra_operation_id")!!.startsWith("op-"))
        assertEquals(id, next!!.getStringExtra("extra_resource_id"))

        // The creation page saves and returns the edited name.
        shadowOf(page).receiveResult(next, Activity.RESULT_OK, Intent().putExtra("extra_updated_role_name", "小满"))
        assertEquals("小满", page.binding.name.text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun clearMemoryUnlocksConfirmsAndEmptiesTheChat() {
        val (id, page) = openCustomRole()
        // One chat message gives the message list an entry with this role's aiId, so its removal
        // can be checked.
        TestHost.ask("v5/vest/chat/single/completions", body = "{\"aiRoleId\":$id,\"content\":\"你好\"}")
        assertTrue(TestHost.ask("content/message/list").contains("\"aiId\":$id"))
        more(page, R.id.ll_clear_memory)
        unlockToConfirm().findViewById<View>(R.id.tv_sure).performClick()

        assertTrue(TestHost.waitFor { TestHost.toast() == "清除成功" })
        // Unlike delete, clearing keeps the page open and sets EXTRA_MEMORY_CLEARED in its result.
        assertFalse(page.isFinishing)
        assertTrue(shadowOf(page).resultIntent.getBooleanExtra(RoleCenterActivity.EXTRA_MEMORY_CLEARED, false))
        assertFalse(TestHost.ask("content/message/list").contains("\"aiId\":$id"))
    }

    @Test
    fun customRoleHidesAlbumAndMomentsBlocksTheHaremAndCancelKeepsIt() {
        val (id, page) = openCustomRole()
        // Album and moments tabs are hidden for a created role, and join harem only shows a toast.
        assertTrue(TestHost.waitFor { page.binding.tabAlbum.visibility == View.GONE })
        assertEquals(View.GONE, page.binding.tabFriend.visibility)
        page.binding.addHarem.performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "自建角色该功能未开放，敬请期待~" })

        // Cancelling the confirm keeps the role and the page.
        more(page, R.id.ll_delete)
        unlockToConfirm().findViewById<View>(R.id.tv_cancel).performClick()
        TestHost.settle(500)
        assertFalse(page.isFinishing)
        assertTrue(customIds().contains("\"id\":\"$id\""))
    }
}
