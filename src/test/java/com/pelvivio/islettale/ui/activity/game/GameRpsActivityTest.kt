package com.pelvivio.islettale.ui.activity.game

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The game keeps a breathing animation running (repeat INFINITE) while a punishment is picked, so
 * the looper is driven in real time with TestHost.waitFor: an idle() that runs every frame due
 * "now" never returns while an endless animator posts its next frame.
 */
@RunWith(RobolectricTestRunner::class)
class GameRpsActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** Opens the game as HaremGameListActivity does after the unlock grant. */
    private fun open(aiId: String = "102"): GameRpsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GameRpsActivity::class.java)
            .putExtra("aiId", aiId).putExtra("aiName", "沈知意")
            .putExtra("operationId", "op-grant").putExtra("methodCode", "AD")
        return TestHost.launch(GameRpsActivity::class.java, intent)
    }

    private fun GameRpsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private val hands = listOf(R.drawable.rock_main, R.drawable.scissors_main, R.drawable.paper_main)

    /**
     * Throws [hand], checks that the player's hand shown is the one thrown and that the result shown
     * is the one the two hands make (each beats the next in rock, scissors, paper), and taps it;
     * returns the result: WIN, LOSE or DRAW.
     */
    private fun play(game: GameRpsActivity, hand: Int, shown: Int): String {
        game.findViewById<View>(hand).performClick()
        val result = game.findViewById<View>(R.id.llResult)
        // shown with its tap-to-continue once the countdown and the play answer are both in
        assertTrue(TestHost.waitFor(8_000) { result.visibility == View.VISIBLE && result.hasOnClickListeners() })
        assertEquals(shown, shadowOf(game.findViewById<ImageView>(R.id.ivPlayerHand).drawable).createdFromResId)
        val ai = hands.indexOf(shadowOf(game.findViewById<ImageView>(R.id.ivAiHand).drawable).createdFromResId)
        val outcome = listOf("DRAW", "WIN", "LOSE")[(ai - hands.indexOf(shown) + 3) % 3]
        val title = game.findViewById<ImageView>(R.id.ivResultTitleImage)
        when (outcome) {
            "DRAW" -> assertEquals("平局", game.text(R.id.tvResultTitle))
            else -> assertEquals(if (outcome == "WIN") R.drawable.result_win_text else R.drawable.result_fail,
                shadowOf(title.drawable).createdFromResId)
        }
        result.performClick()
        return outcome
    }

    /** Picks the punishment in [slot] (the first unless told), then says a word once the punishment line is in. */
    private fun punishAndChat(game: GameRpsActivity, line: String, userPunished: Boolean, after: String, slot: Int = R.id.llPickBlindfold) {
        game.findViewById<View>(slot).performClick()
        assertTrue(TestHost.waitFor { game.text(R.id.tvDialog) == line })
        // a punished user is left to speak first; after the AI's punishment the round title asks for a word
        if (userPunished) {
            assertEquals(View.GONE, game.findViewById<View>(R.id.llRound).visibility)
        } else {
            assertEquals("惩罚时刻，和 TA 说点什么", game.text(R.id.tvRound))
        }
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.inputBar).visibility)
        game.findViewById<EditText>(R.id.etMessage).setText("再来")
        game.findViewById<View>(R.id.ivSend).performClick()
        // the role answers the line sent
        assertTrue(TestHost.waitFor { game.text(R.id.tvDialog).contains("你说「再来」") })
        assertTrue(TestHost.waitFor { game.text(R.id.tvRound) == after })
    }

    @Test
    fun threeRoundsWithPunishAndChatThenTheMonologueAndExit() {
        val game = open()
        assertTrue(TestHost.waitFor { game.text(R.id.tvDialog) == "来，我们猜拳，输的人喝酒！" })
        game.findViewById<View>(R.id.ivRps).performClick() // spreads the three hands
        // the role's hand is drawn: a loser is punished, then the player chats; a draw does not count
        val thrown = listOf(R.id.ivRps to R.drawable.rock_main, R.id.ivScissors to R.drawable.scissors_main,
            R.id.ivPaper to R.drawable.paper_main)
        var decided = 0
        var n = 0
        while (decided < 3) {
            val (hand, shown) = thrown[n++ % 3]
            val outcome = play(game, hand, shown)
            if (outcome == "DRAW") {
                assertEquals("第${decided + 1}/3回合！请出招", game.text(R.id.tvRound))
                continue
            }
            decided++
            val after = if (decided < 3) "第${decided + 1}/3回合！请出招" else "猜拳拼酒"
            val win = outcome == "WIN"
            assertEquals(if (win) "TA 输了...选一项惩罚" else "你输了...选一项惩罚", game.text(R.id.tvRound))
            // the last round takes the second punishment offered
            if (decided < 3) punishAndChat(game, if (win) "愿赌服输，我干了！" else "愿赌服输，这杯你得喝了！", !win, after)
            else punishAndChat(game, if (win) "好吧，你搜吧，可不许乱来。" else "蒙上眼睛，猜猜我在哪儿？", !win, after, R.id.llPickSearch)
        }
        assertTrue(TestHost.waitFor { game.text(R.id.tvDialog) == "今天玩得真开心。" })
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.ivGameOver).visibility)
        game.findViewById<View>(R.id.vFinishMask).performClick()
        assertTrue(game.isFinishing)
    }

    @Test
    fun backAbandonsTheRunningGameAndCloses() {
        val game = open()
        assertTrue(TestHost.waitFor { game.text(R.id.tvDialog) == "来，我们猜拳，输的人喝酒！" })
        game.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(TestHost.waitFor { game.isFinishing })
    }

    @Test
    fun noRoleOrGrantClosesBeforeAnyRound() {
        val noRole = open(aiId = "")
        assertTrue(noRole.isFinishing)
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "请先进入宫殿选择角色" })
        val intent = Intent(RuntimeEnvironment.getApplication(), GameRpsActivity::class.java).putExtra("aiId", "102")
        val noGrant = TestHost.launch(GameRpsActivity::class.java, intent)
        assertTrue(noGrant.isFinishing)
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "解锁信息已失效，请退出重进" })
    }
}
