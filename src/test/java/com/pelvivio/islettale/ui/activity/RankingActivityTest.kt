package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.ChatTestViews
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.square.rowOf
import com.pelvivio.islettale.ui.dialog.rank.RankSelectAIDialog
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RankingActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun rankingShowsTheRoleClimbsByAdChangesAiAndNickname() {
        TestHost.signIn()
        // as the chat's ranking tip opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), RankingActivity::class.java)
            .putExtra("aiAdConfigId", "101")
        val a = TestHost.launch(RankingActivity::class.java, intent)
        val list = a.binding.recyclerView
        val intimacy = a.binding.intimacy
        assertTrue(TestHost.waitFor { a.binding.aiName.text.toString() == "林晚" && (list.adapter?.itemCount ?: 0) == 1 })
        // the ranking's row lies in the list's part of the screen
        assertTrue(TestHost.waitFor { list.childCount == 1 && ChatTestViews.insideVisibleArea(list, list.getChildAt(0)) })
        // the stand-in ranks the user first: the gold medal instead of a number
        assertEquals(View.VISIBLE, a.binding.ivRankingIcon.visibility)
        assertEquals(View.GONE, a.binding.tvRankingNumber.visibility)
        val before = intimacy.text.toString().toInt()

        // climb: the day's first reward ad for the role adds the stand-in's base video reward (10)
        a.binding.intimacyUp.performClick()
        assertTrue(TestHost.waitFor(15_000) { intimacy.text.toString() == "${before + 10}" })

        // change AI: the second role of the picker
        a.binding.selectAi.performClick()
        var pick: RankSelectAIDialog? = null
        assertTrue(TestHost.waitFor { pick = ShadowDialog.getShownDialogs().filterIsInstance<RankSelectAIDialog>().lastOrNull(); pick?.isShowing == true })
        val row = rowOf(pick!!.findViewById(R.id.recyclerView), 1)
        val name = row.findViewById<TextView>(R.id.name).text.toString()
        row.findViewById<View>(R.id.sure).performClick()
        assertTrue(TestHost.waitFor { a.binding.aiName.text.toString() == name })
        assertTrue(name != "林晚")

        // nickname
        a.binding.changeNickname.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.nickname).setText("小岛")
        dialog.findViewById<View>(R.id.sure).performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "更改成功，请等待审核" })
        // the reloaded ranking lists the user under the new nickname
        assertTrue(TestHost.waitFor { rowOf(list, 0).findViewById<TextView>(R.id.name).text.toString() == "小岛" })
    }
}
