/*
 * Opens the feedback dialog from ChatRecordActivity's button, fills its three text fields and
 * confirms. It then waits for the "反馈成功" toast as the sign that the entries went through.
 */
package com.pelvivio.islettale.manage

import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.ChatRecordActivity
import com.pelvivio.islettale.ui.dialog.FeedbackDialog
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FeedbackManageTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun theFeedbackDialogHandsTheWishesToTheScreenThatListens() {
        TestHost.signIn()
        val record = TestHost.launch(ChatRecordActivity::class.java)
        record.binding.btnFeedback.performClick()
        // getShownDialogs keeps every dialog shown during the test, so the last one that is a
        // FeedbackDialog and still showing is taken.
        val feedback = ShadowDialog.getShownDialogs().last { it is FeedbackDialog && it.isShowing }
        feedback.findViewById<TextView>(R.id.people).text = "古风角色"
        feedback.findViewById<TextView>(R.id.scene).text = "雪夜"
        feedback.findViewById<TextView>(R.id.halloffame).text = "李白"
        feedback.findViewById<View>(R.id.sure).performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "反馈成功" })
    }
}
