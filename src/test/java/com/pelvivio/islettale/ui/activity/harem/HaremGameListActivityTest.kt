/*
 * Tests the palace screen: its greeting, its entries and the screens and dialogs they lead to.
 * fast() moves the main looper's clock ahead in steps so animations end without waiting in real
 * time. openPalace() and enter() build on it to dismiss the greeting and pass each entry's bubble.
 * Entries behind the unlock are run after signIn and beforeAd, and their results are awaited with
 * unlockUntil. Results are checked through started intents, the latest dialog, shared preferences,
 * a private media player and server queries.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.ui.activity.chat.GroupPhotoActivity
import com.pelvivio.islettale.ui.activity.game.GameRpsActivity
import com.pelvivio.islettale.ui.dialog.TipDialog3
import com.pelvivio.islettale.ui.dialog.harem.SleepDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class HaremGameListActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()

        /**
         * The one role used throughout: sent as a string in the aiId extra and in request bodies,
         * and expected as an int in the photo intent.
         */
        private const val ROLE = 102
    }

    /** Runs the looper clock ahead of real time while the app waits on its animations. */
    private fun fast(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        // Each pass moves the looper 100 ms ahead and sleeps 20 ms, so looper time runs ahead of
        // the wall clock: about 50 passes per second give up to 5 s of looper time.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        // A last check after the deadline catches a condition met during the final pass.
        return done()
    }

    /** Opens the palace as PalaceAdapter does and dismisses the opening greeting. */
    private fun openPalace(palaceId: Int = 1): HaremGameListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HaremGameListActivity::class.java)
            .putExtra("aiId", ROLE.toString()).putExtra("aiName", "沈知意").putExtra("aiAvatar", "")
            .putExtra("palaceId", palaceId)
        val activity = TestHost.launch(HaremGameListActivity::class.java, intent)
        val know = activity.findViewById<View>(R.id.ivKnow)
        assertTrue(fast { know.visibility == View.VISIBLE })
        // the greeting's button lies on the screen, where a finger reaches it
        TestHost.assertInWindow(know)
        know.performClick()
        // Entries are tested once the rock-paper-scissors entry is visible, after the greeting is
        // gone.
        assertTrue(fast { activity.findViewById<View>(R.id.ivRps).visibility == View.VISIBLE })
        return activity
    }

    @Test
    fun openingGreetingShowsTheLineGeneratedFromTheScenesTemplateForTheRole() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HaremGameListActivity::class.java)
            .putExtra("aiId", ROLE.toString()).putExtra("aiName", "沈知意").putExtra("palaceId", 1)
        val activity = TestHost.launch(HaremGameListActivity::class.java, intent)
        // real time: the greeting waits for the generated line, and falls back to the scene's text after 3 s
        assertTrue(TestHost.waitFor(30_000) { activity.findViewById<View>(R.id.ivKnow).visibility == View.VISIBLE })
        assertEquals("沈知意倚在宫门边，笑着迎你：“可算把你盼来了。”", activity.findViewById<TextView>(R.id.tvGreeting).text.toString())
    }

    @Test
    fun repairAndPromoteOpenTheDecorScreenOnTheirTabs() {
        val activity = openPalace()
        activity.findViewById<View>(R.id.ivRepairPalace).performClick()
        // !! fails the test if tapping started nothing.
        val repair = TestHost.nextStarted()!!
        assertEquals(HaremDecorActivity::class.java.name, repair.component!!.className)
        // -1 as default tells a missing extra from tab 0.
        assertEquals(1, repair.getIntExtra("extra_default_tab", -1))
        activity.findViewById<View>(R.id.ivPromote).performClick()
        assertEquals(0, TestHost.nextStarted()!!.getIntExtra("extra_default_tab", -1))
        // Checked after both taps: the dot's clicked flag is saved in preferences and the dot is
        // hidden.
        assertTrue(SpUtil.getBoolean(activity, "harem_repair_dot_clicked", false))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivPromoteDot).visibility)
    }

    /** Taps an entry, then 继续 once its bubble has typed out; returns the bubble's line. */
    private fun enter(activity: HaremGameListActivity, entry: Int): String {
        activity.findViewById<View>(entry).performClick()
        val go = activity.findViewById<View>(R.id.ivContinue)
        assertTrue(fast { go.visibility == View.VISIBLE })
        // The line is read before 继续 is tapped, while the bubble still shows it.
        val said = activity.findViewById<TextView>(R.id.tvGreeting).text.toString()
        go.performClick()
        return said
    }

    @Test
    fun guessWineOpensTheGameWithTheUnlockGrant() {
        TestHost.signIn()
        val activity = openPalace()
        TestHost.beforeAd()
        // the line generated from the scene's template for the role
        assertEquals("沈知意举杯轻晃：“敢不敢和我猜拳拼酒？”", enter(activity, R.id.ivRps))
        var game: Intent? = null
        // game is set inside the lambda; unlockUntil polls until the game screen has been started.
        assertTrue(TestHost.unlockUntil { game = TestHost.nextStarted(); game != null })
        assertEquals(GameRpsActivity::class.java.name, game!!.component!!.className)
        assertEquals(ROLE.toString(), game!!.getStringExtra("aiId"))
        // The game screen receives an operation id from the unlock grant, and it must start with
        // op-.
        assertTrue(game!!.getStringExtra("operationId")!!.startsWith("op-"))
    }

    @Test
    fun pillowTalkShowsTheWhisperAndPlaysItsVoice() {
        TestHost.signIn()
        // the stand-in answers the encrypted whisper request about the role named last
        TestHost.ask("v5/unlock/query", body = """{"aiId":$ROLE}""")
        // The voice URL is the base URL with a trailing api/ cut off; it is registered as a 2000
        // ms clip with no preparation delay so the shadow player can play it.
        val voice = System.getProperty("islettale.baseUrl")!!.removeSuffix("api/") + "audio/reply.wav"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), ShadowMediaPlayer.MediaInfo(2_000, 0))
        val activity = openPalace()
        TestHost.beforeAd()
        enter(activity, R.id.ivPillow)
        var sleep: SleepDialog? = null
        // The whisper dialog comes only after the unlock, so it is polled for while the unlock
        // runs.
        assertTrue(TestHost.unlockUntil { sleep = ShadowDialog.getLatestDialog() as? SleepDialog; sleep?.isShowing == true })
        assertEquals("（沈知意轻声说）今晚的月色真美。", sleep!!.findViewById<TextView>(R.id.content).text.toString())
        sleep!!.findViewById<View>(R.id.play).performClick()
        // mediaPlayer is private and read by reflection; the safe call treats a still-null player
        // as not playing.
        val player = HaremGameListActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        assertTrue(TestHost.waitFor { (player.get(activity) as MediaPlayer?)?.isPlaying == true })
    }

    @Test
    fun duoPhotoOpensThePalaceDuoTemplateWithTheRole() {
        val activity = openPalace()
        enter(activity, R.id.ivPhoto)
        var photo: Intent? = null
        // No unlock is run for this entry, so plain waitFor polls for the started screen.
        assertTrue(TestHost.waitFor { photo = TestHost.nextStarted(); photo != null })
        assertEquals(GroupPhotoActivity::class.java.name, photo!!.component!!.className)
        assertEquals("PALACE_DUO", photo!!.getStringExtra("extra_template_type"))
        assertEquals(ROLE, photo!!.getIntExtra("extra_ai_role_id", 0))
    }

    @Test
    fun coldPalaceAfterTheUnlockAndConfirmSendsTheRoleOut() {
        TestHost.signIn()
        // the role lives in a palace
        TestHost.ask("ai/harem/join", body = """{"aiId":$ROLE}""")
        val activity = openPalace()
        TestHost.beforeAd()
        activity.findViewById<View>(R.id.ivColdPalace).performClick()
        var confirm: TipDialog3? = null
        // The confirm dialog appears only after the unlock, so it is polled for with unlockUntil.
        assertTrue(TestHost.unlockUntil { confirm = ShadowDialog.getLatestDialog() as? TipDialog3; confirm?.isShowing == true })
        confirm!!.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(TestHost.waitFor { activity.isFinishing })
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "已打入冷宫" })
        // The server's overview, fetched as text, no longer names the role once it has been sent
        // out.
        assertFalse(TestHost.ask("ai/harem/overview", "GET").contains("沈知意"))
    }
}
