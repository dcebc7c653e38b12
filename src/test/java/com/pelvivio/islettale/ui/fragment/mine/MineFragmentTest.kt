/*
 * Tests the mine tab against the test server. openMine signs in and marks the new-user gift and
 * the new-task dialog as already seen in shared preferences, so neither covers the tab. It then
 * switches to the tab and waits until the coin count and the UID line are filled. Each test
 * compares what the tab shows with what the server answers through MineAreaViews.ask, or taps an
 * entry and reads the started intent from the activity's Robolectric shadow. Several tests call
 * openMine a second time to check that a change holds on a new main screen.
 */
package com.pelvivio.islettale.ui.fragment.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.ui.activity.BackpackActivity
import com.pelvivio.islettale.ui.activity.ChatRecordActivity
import com.pelvivio.islettale.ui.activity.CurrencyActivity
import com.pelvivio.islettale.ui.activity.CurrencyDetailsActivity
import com.pelvivio.islettale.ui.activity.FeedbackActivity
import com.pelvivio.islettale.ui.activity.InviteActivity
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.OrderListActivity
import com.pelvivio.islettale.ui.activity.PostActivity
import com.pelvivio.islettale.ui.activity.SettingActivity
import com.pelvivio.islettale.ui.activity.TaskActivity
import com.pelvivio.islettale.ui.activity.VideoActivity
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import com.pelvivio.islettale.ui.dialog.chat.ChangeAppellationDialog
import com.pelvivio.islettale.ui.fragment.role.CreateFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** The mine tab of the main screen, once its profile has come (the startup gift and task dialogs already seen). */
    private fun openMine(): Pair<MainActivity, MineFragment> {
        TestHost.signIn()
        val app = RuntimeEnvironment.getApplication()
        // Both keys are written before launch. The task key stores the current time as the
        // dialog's last showing.
        SpUtil.putBoolean(app, "key_new_user_gift_shown", true)
        SpUtil.putLong(app, "key_new_task_dialog_show_time", System.currentTimeMillis())
        val main = TestHost.launch(MainActivity::class.java)
        main.binding.tabMine.performClick()
        var mine: MineFragment? = null
        // The profile gets up to 15 seconds to load. The wait needs the view, a non-empty coin
        // text and a user id line with the UID prefix.
        assertTrue(TestHost.waitFor(15_000) {
            mine = main.currentFragment as? MineFragment
            mine?.view != null && mine!!.binding.currencyCoin.text.isNotEmpty() && mine!!.binding.userId.text.startsWith("UID：")
        })
        return main to mine!!
    }

    /**
     * Reads the profile's data object as the server holds it at the time of the call, so later
     * reads see edits made through the tab.
     */
    private fun profile() = ask("v5/my/profile", "GET").getAsJsonObject("data")

    @Test
    fun showsTheProfileCoinsRolesAndBannerOfANonMemberAndARoleOpensItsChat() {
        // a chat with 林晚 puts her among the user's roles
        TestHost.ask("ai/vest/chat/completions", "POST", """{"aiAdConfigId":101,"messages":[{"role":"user","content":"在吗"}]}""")
        // The roles are read after the chat call, so the expected list includes role 101.
        val roles = ask("content/myRole/list").getAsJsonArray("data")
        val (main, mine) = openMine()
        val b = mine.binding
        // The coin text must equal the server's totalCoin exactly, as plain digits.
        val total = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong
        assertTrue(TestHost.waitFor {
            b.currencyCoin.text == "$total" && b.recyclerView.adapter!!.itemCount == roles.size() &&
                b.bannerCard.visibility == View.VISIBLE
        })
        assertEquals(profile().get("nickname").asString, b.name.text.toString())
        assertEquals("UID：10001", b.userId.text.toString())
        // not a member: no expiry line and no permanent-member mark
        assertEquals(View.GONE, b.vipTime.visibility)
        assertEquals(View.GONE, b.vipIcon.visibility)
        // The row to tap is found by the role's index in the server's list, which relies on the
        // adapter keeping the server's order.
        val position = roles.indexOfFirst { it.asJsonObject.get("id").asInt == 101 }
        var row: View? = null
        assertTrue(TestHost.waitFor { row = b.recyclerView.findViewHolderForAdapterPosition(position)?.itemView; row != null })
        row!!.performClick()
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(MainChatActivity::class.java.name, chat.component!!.className)
        assertEquals("101", chat.getStringExtra("aiAdConfigId"))
    }

    @Test
    fun aNewNicknameIsCheckedThenSavedByTheFreeFirstEdit() {
        val (_, mine) = openMine()
        mine.binding.changeName.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ChangeAppellationDialog
        val input = dialog.findViewById<EditText>(R.id.nickname)
        // an empty field and a blank name are both refused, and the dialog stays
        dialog.findViewById<View>(R.id.sure).performClick()
        // Two different toasts are expected: one for the empty field and one for a field of only
        // spaces. The dialog stays open after both.
        assertTrue(TestHost.waitFor(2_000) { ShadowToast.getTextOfLatestToast() == "请输入称呼" })
        input.setText("   ")
        dialog.findViewById<View>(R.id.sure).performClick()
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "请输入昵称" })
        assertTrue(dialog.isShowing)
        // The spaces around the name are expected to be trimmed, so the name shows and is saved
        // without them.
        input.setText(" 晚风 ")
        dialog.findViewById<View>(R.id.sure).performClick()
        // A valid submit closes the dialog at once, before the success toast is checked.
        assertTrue(!dialog.isShowing)
        assertTrue(TestHost.waitFor { TestHost.toast() == "修改成功" })
        assertEquals("晚风", mine.binding.name.text.toString())
        // the typed name is the one kept: it shows again when the tab is opened anew
        val (_, again) = openMine()
        assertTrue(TestHost.waitFor { again.binding.name.text.toString() == "晚风" })
    }

    @Test
    fun aPickedPictureIsUploadedAndBecomesTheAvatar() {
        val (main, mine) = openMine()
        // before is null when the profile has no avatar or a JSON null, and assertNotEquals still
        // holds against any new url.
        val before = profile().get("avatarUrl")?.takeIf { !it.isJsonNull }?.asString
        mine.binding.headImg.performClick()
        // The avatar tap starts a content picker for a result. The test answers it with a file Uri
        // to a 64 by 64 PNG written into the cache directory.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "me.png")
        png.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertTrue(TestHost.waitFor(15_000) { TestHost.toast() == "修改成功" })
        val after = profile().get("avatarUrl").asString
        assertNotEquals(before, after)
        // The url is passed as the assertion message, so a failure prints it.
        assertTrue(after, after.contains("/img/u"))
    }

    @Test
    fun anInviterCodeIsAskedForThenBoundAndTheEntryCloses() {
        val (main, mine) = openMine()
        val b = mine.binding
        // a new account with no inviter is offered the entry
        assertTrue(TestHost.waitFor { b.inviteCodeLayout.visibility == View.VISIBLE })
        b.inviteSubmit.performClick()
        // Submitting with an empty field is refused with a toast.
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "请输入邀请码" })
        // a code that no account holds is refused; the friend's (account 20101) is bound
        b.inviteCode.setText("ST020102")
        b.inviteSubmit.performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "邀请码不存在" })
        assertEquals(View.VISIBLE, b.inviteCodeLayout.visibility)
        // The spaces around the valid code are expected to be trimmed before it is bound.
        b.inviteCode.setText(" ST020101 ")
        b.inviteSubmit.performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "绑定成功" })
        assertEquals(View.GONE, b.inviteCodeLayout.visibility)
        // After binding, the layout is gone, the submit button is not shown and the field is
        // cleared.
        assertFalse(b.inviteSubmit.isShown)
        assertEquals("", b.inviteCode.text.toString())
        // the bound code is kept: the main screen closed and opened anew offers the entry no more
        main.finish()
        val (_, again) = openMine()
        assertTrue(TestHost.waitFor { again.viewModel.inviteRelationResult.value?.bound == true })
        assertEquals(View.GONE, again.binding.inviteCodeLayout.visibility)
    }

    @Test
    fun creatingARoleOpensTheRoleFormWhenNoUnlockIsNeeded() {
        val (main, mine) = openMine()
        mine.binding.creatorLayout.performClick()
        var next: Intent? = null
        // The role form's intent may not be there right after the tap, so it is polled for.
        assertTrue(TestHost.waitFor { next = shadowOf(main).nextStartedActivity; next != null })
        assertEquals(CreateRoleActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun entriesOpenTheirScreensAndTheirNewDotsGoForGood() {
        val (main, mine) = openMine()
        val b = mine.binding
        // On this first visit the task dot shows before its entry is tapped.
        assertEquals(View.VISIBLE, b.dotMineTask.visibility)
        val entries = listOf(
            b.setting to SettingActivity::class.java, b.vipLayout to VipNewActivity::class.java,
            b.messageLayout to ChatRecordActivity::class.java, b.goCurrency to CurrencyActivity::class.java,
            b.currencyDetail to CurrencyDetailsActivity::class.java, b.mineTask to TaskActivity::class.java,
            b.mineInvite to InviteActivity::class.java, b.mineTeach to VideoActivity::class.java,
            b.mineBackpack to BackpackActivity::class.java, b.minePost to PostActivity::class.java,
            b.mineOrder to OrderListActivity::class.java, b.mineFeedback to FeedbackActivity::class.java,
        )
        // nextStartedActivity pops one intent per tap, so each entry must start exactly its mapped
        // screen. A tap that starts nothing fails on a null class name.
        for ((view, screen) in entries) {
            view.performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
        assertEquals(View.GONE, b.dotMineTask.visibility)
        assertEquals(View.GONE, b.dotMineFeedback.visibility)
        // The task dot's tap is recorded in shared preferences under this key.
        assertTrue(SpUtil.getBoolean(main, "mine_task_dot_clicked", false))
        // my roles switches the main screen to the role creation tab
        b.mineRole.performClick()
        // My roles switches tabs inside the main screen and starts no intent. The settle lets the
        // fragment switch run.
        TestHost.settle(300)
        assertTrue(main.currentFragment is CreateFragment)
        // a later visit keeps the dots off
        val (_, again) = openMine()
        assertEquals(View.GONE, again.binding.dotMineTask.visibility)
        // The role dot is checked on the later visit, after mineRole was tapped.
        assertEquals(View.GONE, again.binding.dotMineRole.visibility)
    }
}
