/*
 * Checks what V5UnlockFlow grants, shows and releases for each kind of answer from the unlock
 * endpoints. Each test calls start(), which signs in, launches PostUpdateActivity as the host,
 * builds the flow over an Answers object and begins one unlock whose grants go into a list. The
 * test then sets query, completion or error values on Answers' LiveData in the shapes a view model
 * would post. It reads back the grants, toasts, dialogs, the completion calls Answers recorded,
 * and flow.isRunning. Answers' unlockQuery does nothing and its unlockComplete only records, so
 * every answer the flow gets through Answers is one the test posts.
 */
package com.pelvivio.islettale.ui.dialog

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.data.exception.ApiException
import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockOptionData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData
import com.pelvivio.islettale.ui.activity.role.PostUpdateActivity
import com.pelvivio.islettale.viewmodel.unlock.V5UnlockHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The unlock flow's decisions on what the unlock endpoints answer. */
@RunWith(RobolectricTestRunner::class)
class V5UnlockFlowTest {

    companion object {
        /**
         * Runs once for the whole class, before any test, so every test here talks to the same
         * TestHost server.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()

        /**
         * Business code passed to every unlock; the tests also put it on every event they post.
         */
        const val CODE = "AI_V5_PRIVATE_ALBUM"
    }

    /** Answers recorded by hand, in the shapes the unlock view models post. */
    private class Answers : V5UnlockHost {
        /**
         * The flow watches these four LiveData fields; a test setting .value stands in for a view
         * model posting a result, an ApiException or an error text.
         */
        override val unlockQueryResult = MutableLiveData<V5UnlockEvent?>()
        override val unlockCompleteResult = MutableLiveData<V5UnlockCompleteEvent?>()
        override val apiException = MutableLiveData<ApiException?>()
        override val errorState = MutableLiveData<String?>()
        /**
         * Holds one "method:operation" entry for each completion call, in call order; an empty
         * list means the flow never tried to complete.
         */
        val completed = ArrayList<String>()

        /**
         * Does nothing, so the flow waits until the test posts a query result itself.
         */
        override fun unlockQuery(requestId: String, businessCode: String, aiId: Int?, resourceId: String?) = Unit

        override fun unlockComplete(
            requestId: String, operationId: String, businessCode: String, aiId: Int?, resourceId: String?,
            methodCode: String, optionCode: String, groupId: String?
        ) {
            // Gives entries such as "AD:op-3" from methodCode "AD" and operationId "op-3", which
            // the ad test compares against.
            completed.add("$methodCode:$operationId")
        }
    }

    /**
     * Enabled ad option that needs two ads, so a single ad can only reach a pending state.
     */
    private val ad = V5UnlockOptionData(optionCode = "AD_1", methodCode = "AD", adRequiredCount = 2, enabled = true)
    /**
     * Disabled coin option whose reason is COIN_NOT_ENOUGH; tapping it takes the recharge path
     * instead of a completion.
     */
    private val coinShort = V5UnlockOptionData(
        optionCode = "COIN_50", methodCode = "COIN", coinCost = 50L, enabled = false, disabledReasonCode = "COIN_NOT_ENOUGH"
    )

    /**
     * Returns the flow, its Answers and the grant list; it must be called before any value is
     * posted, because the flow only reacts to events after unlock has started.
     */
    private fun start(): Triple<V5UnlockFlow, Answers, MutableList<UnlockGrant>> {
        TestHost.signIn()
        val host = TestHost.launch(PostUpdateActivity::class.java)
        val answers = Answers()
        // The launched activity is passed as both the first and the third argument.
        val flow = V5UnlockFlow(host, answers, host)
        val grants = ArrayList<UnlockGrant>()
        // The resourceId is a single blank character; the first test expects the grant to carry
        // CODE as its resourceId, so a blank id does not reach the grant.
        flow.unlock(businessCode = CODE, aiId = 101, resourceId = " ") { grants.add(it) }
        return Triple(flow, answers, grants)
    }

    @Test
    fun alreadyUnlockedGrantsAtOnceAndNoOptionReleasesTheSession() {
        // Declared with var because the second half of the test replaces all three with a new
        // session.
        var (flow, answers, grants) = start()
        // unlocked = true with no options: the flow grants at once and never calls unlockComplete.
        answers.unlockQueryResult.value = V5UnlockEvent(CODE, V5UnlockQueryData(unlocked = true, operationId = "op-1"))
        // Gives the main looper time to deliver the LiveData change before the checks.
        TestHost.settle(100)
        assertEquals(1, grants.size)
        assertEquals(CODE, grants[0].resourceId)
        // The flow keeps the operationId of the last query answer.
        assertEquals("op-1", flow.lastOperationId)
        assertTrue(answers.completed.isEmpty())
        assertFalse(flow.isRunning)

        // A fresh session, so nothing left from the first answer can affect this one.
        start().let { flow = it.first; answers = it.second; grants = it.third }
        // Neither unlocked nor any options: no dialog is possible, so the flow shows a toast,
        // grants nothing and ends the session.
        answers.unlockQueryResult.value = V5UnlockEvent(CODE, V5UnlockQueryData(operationId = "op-2"))
        // Polls for up to 2 s, since the toast may come after the value is set.
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "暂无可用的解锁方式，请稍后重试" })
        assertFalse(flow.isRunning)
        assertTrue(grants.isEmpty())
    }

    @Test
    fun adProgressKeepsTheDialogUntilTheCountIsReached() {
        val (flow, answers, grants) = start()
        // Two options plus a groupId; the groupId is expected to come back on the final grant.
        answers.unlockQueryResult.value =
            V5UnlockEvent(CODE, V5UnlockQueryData(operationId = "op-3", groupId = "grp", options = listOf(ad, coinShort)))
        TestHost.settle(100)
        // The latest dialog must be the unlock dialog the flow opened for these options.
        val dialog = ShadowDialog.getLatestDialog() as GlobalUnlockDialog
        assertTrue(dialog.isShowing)
        TestHost.assertInWindow(dialog.findViewById(R.id.lookAds))
        // Called right before the click that starts an ad, in the same order every ad click in
        // these tests uses.
        TestHost.beforeAd()
        dialog.findViewById<View>(R.id.lookAds).performClick()
        // The ad option leads to a completion call with the query's operationId.
        assertTrue(TestHost.waitFor { answers.completed.isNotEmpty() })
        assertEquals("AD:op-3", answers.completed[0])

        // A PENDING answer with 1 of 2 ads done: the toast gives 2 − 1 = 1 more ad, and the dialog
        // and session stay open with no grant.
        answers.unlockCompleteResult.value = V5UnlockCompleteEvent(
            CODE, V5UnlockCompleteData(unlocked = false, status = "PENDING", completedAdCount = 1, requiredAdCount = 2)
        )
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "本次已记录，还需观看 1 次广告才能解锁" })
        assertTrue(dialog.isShowing)
        assertTrue(flow.isRunning)
        assertTrue(grants.isEmpty())

        // The next completion succeeds, which grants once and ends the session.
        answers.unlockCompleteResult.value = V5UnlockCompleteEvent(CODE, V5UnlockCompleteData(unlocked = true, status = "SUCCEEDED"))
        TestHost.settle(100)
        assertEquals(1, grants.size)
        // "grp" is the groupId from the query answer; the success answer above carries none.
        assertEquals("grp", grants[0].groupId)
        assertFalse(flow.isRunning)
    }

    @Test
    fun coinShortageOpensTheRechargePathAndReleasesTheSession() {
        var (flow, answers, grants) = start()
        answers.unlockQueryResult.value =
            V5UnlockEvent(CODE, V5UnlockQueryData(operationId = "op-4", options = listOf(ad, coinShort)))
        TestHost.settle(100)
        (ShadowDialog.getLatestDialog() as GlobalUnlockDialog).findViewById<View>(R.id.payCoin).performClick()
        // The disabled coin option opens the coin shortage dialog and ends the session without any
        // completion call.
        assertTrue(TestHost.waitFor { ShadowDialog.getLatestDialog() is CosmeticCoinShortDialog })
        assertFalse(flow.isRunning)
        assertTrue(answers.completed.isEmpty())

        // Code 520 from any unlock request: the coin guide instead of a toast.
        start().let { flow = it.first; answers = it.second; grants = it.third }
        answers.apiException.value = ApiException(520, "心动币不足")
        TestHost.settle(100)
        // A 520 error posted through apiException opens this dialog and also ends the session with
        // no grant.
        assertTrue(ShadowDialog.getLatestDialog() is InsufficientAmountDialog)
        assertFalse(flow.isRunning)
        assertNull(grants.firstOrNull())
    }
}
