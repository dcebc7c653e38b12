/*
 * Exercises the membership screen: the package list for a non-member, the buy-gift countdown for a
 * user who never paid, and the joint tab, where a target UID is checked before payment. Every
 * purchase path ends by starting VipPayActivity, and the tests verify the extras it is handed:
 * priceId, price, title, purchaseSource and jointTargetUserId. openLoaded signs in and waits until
 * both the regular packages and the joint header are filled. jointDialog taps pay and returns the
 * latest dialog, so the joint cases depend on that tap showing the dialog.
 */
package com.pelvivio.islettale.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelvivio.islettale.ChatTestViews
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipNewActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun showsPackagesForANonMemberAndBuyingOpensThePayScreen() {
        val activity = TestHost.launch(VipNewActivity::class.java)
        val root = activity.binding.root
        // The first argument prints the screen's texts if the wait fails; three packages must be
        // listed.
        assertTrue(TestHost.texts(root).toString(), TestHost.waitFor { "月度会员" in TestHost.texts(root) && activity.binding.packageListRv.adapter!!.itemCount == 3 })
        // The shown ID ends with 10001, the same UID the joint dialog later fills in.
        assertTrue(activity.binding.userId.text.toString().endsWith("10001"))
        assertEquals("开通", activity.binding.payBtn.text.toString())
        // the pay button lies on the screen, where a finger can hit it
        assertTrue(ChatTestViews.insideVisibleArea(root, activity.binding.payBtn))
        // not a member: no expiry shown
        assertNotEquals(android.view.View.VISIBLE, activity.binding.vipExpireTime.visibility)
        activity.binding.payBtn.performClick()
        val pay = TestHost.nextStarted()!!
        assertEquals(VipPayActivity::class.java.name, pay.component!!.className)
        // With nothing selected, pay buys priceId 1 under the title checked above and tags the
        // purchase aiMember.
        assertEquals("1", pay.getStringExtra("priceId"))
        assertEquals("月度会员", pay.getStringExtra("title"))
        assertEquals("aiMember", pay.getStringExtra("purchaseSource"))
    }

    private fun openLoaded(): VipNewActivity {
        TestHost.signIn()
        val activity = TestHost.launch(VipNewActivity::class.java)
        // Waiting on unionTopName too makes sure the joint tab's data has arrived, not only the
        // regular packages.
        assertTrue(TestHost.waitFor { activity.binding.packageListRv.adapter!!.itemCount == 3 && activity.binding.unionTopName.text.isNotEmpty() })
        return activity
    }

    @Test
    fun buyGiftCountdownStaysHiddenForAUserWhoNeverPaid() {
        val activity = openLoaded()
        // The server reports buyGift status NONE for this user, and in that state the countdown
        // must stay GONE.
        assertEquals("NONE", ask("v5/member/recharge", "GET").getAsJsonObject("data").getAsJsonObject("buyGift").get("status").asString)
        assertEquals(View.GONE, activity.binding.countdownLayout.visibility)
        // a pay screen left without paying changes nothing
        activity.binding.payBtn.performClick()
        val pay = TestHost.nextStarted()!!
        // This acts as a return from the pay screen with RESULT_CANCELED; settle gives any reload
        // a second to run before the views are checked again.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_CANCELED, null)
        TestHost.settle(1_000)
        assertEquals(View.GONE, activity.binding.countdownLayout.visibility)
        assertEquals("开通", activity.binding.payBtn.text.toString())
        assertFalse(activity.isFinishing)
    }

    private fun jointDialog(activity: VipNewActivity): AlertDialog {
        activity.binding.payBtn.performClick()
        // getLatestDialog returns the most recently created dialog, and the cast fails if the pay
        // tap showed anything other than an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        return dialog
    }

    @Test
    fun jointMembershipForAnotherUidIsCheckedThenPaidFor() {
        val activity = openLoaded()
        val b = activity.binding
        b.tabUnionMember.performClick()
        assertEquals(View.VISIBLE, b.contentUnionMember.visibility)
        assertEquals(View.GONE, b.contentJoinMember.visibility)
        assertEquals("联合月卡", b.unionTopName.text.toString())
        assertEquals("立减10元", b.unionTopTag.text.toString())
        assertEquals("￥45", b.unionTopOriginal.text.toString())
        // An original price of 45 with 10 off gives the 35 that later arrives as the price extra.
        assertEquals("立省￥10", b.unionTopSave.text.toString())
        val dialog = jointDialog(activity)
        assertEquals("联合月卡", dialog.findViewById<TextView>(R.id.tv_package_name)!!.text.toString())
        val uid = dialog.findViewById<EditText>(R.id.et_user_id)!!
        // The UID field starts out holding the user's own UID.
        assertEquals("10001", uid.text.toString())
        // a UID that the server doesn't hold is refused; the friend's (20101) is an account
        uid.setText("20002")
        dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        // An unknown UID only raises an error toast and keeps the dialog open; a UID the server
        // knows closes it.
        assertTrue(TestHost.waitFor { TestHost.toast() == "该用户不存在，请检查用户ID" })
        assertTrue(dialog.isShowing)
        uid.setText("20101")
        dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        assertTrue(TestHost.waitFor { !dialog.isShowing })
        val pay = TestHost.nextStarted()!!
        assertEquals(VipPayActivity::class.java.name, pay.component!!.className)
        // The top joint package is priceId 21, purchaseSource switches to unionMember, and the
        // checked UID is passed on.
        assertEquals("21", pay.getStringExtra("priceId"))
        assertEquals("35", pay.getStringExtra("price"))
        assertEquals("联合月卡", pay.getStringExtra("title"))
        assertEquals("unionMember", pay.getStringExtra("purchaseSource"))
        assertEquals("20101", pay.getStringExtra("jointTargetUserId"))
    }

    @Test
    fun jointTargetRulesAndTheListedPackage() {
        val activity = openLoaded()
        val b = activity.binding
        b.tabUnionMember.performClick()
        // the year card from the list becomes the one paid for
        var row: View? = null
        // Tapping the first row of the joint list selects the year card, so the priceId sent below
        // becomes 22 instead of 21.
        assertTrue(TestHost.waitFor { row = b.unionPackageRv.findViewHolderForAdapterPosition(0)?.itemView; row != null })
        row!!.performClick()
        // a UID that is no number is refused, and the dialog stays
        var dialog = jointDialog(activity)
        dialog.findViewById<EditText>(R.id.et_user_id)!!.setText("abc")
        dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        // Input that is not a number is refused locally: a toast appears, the dialog stays, and
        // nothing is started.
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "请输入有效的用户ID" })
        assertTrue(dialog.isShowing)
        assertNull(TestHost.nextStarted())
        // one's own UID goes through without a check
        dialog.findViewById<EditText>(R.id.et_user_id)!!.setText("10001")
        dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        // No wait is used here, because one's own UID closes the dialog at once without a server
        // check.
        assertFalse(dialog.isShowing)
        var pay = TestHost.nextStarted()!!
        assertEquals("22", pay.getStringExtra("priceId"))
        assertEquals("10001", pay.getStringExtra("jointTargetUserId"))
        // an empty field buys for no one in particular
        dialog = jointDialog(activity)
        dialog.findViewById<EditText>(R.id.et_user_id)!!.setText("")
        dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        pay = TestHost.nextStarted()!!
        // An empty field still opens the pay screen, with jointTargetUserId set to an empty string
        // rather than left out.
        assertEquals("", pay.getStringExtra("jointTargetUserId"))
    }
}
