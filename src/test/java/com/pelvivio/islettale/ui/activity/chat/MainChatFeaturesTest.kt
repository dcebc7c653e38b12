/*
 * Exercises MainChatActivity's side features one test at a time against the shared test server:
 * voice, chat pictures, gifts, punishments, love records, intimacy, outfits, joining the harem and
 * background music. Each test signs in, opens a chat by role id and waits for a known line in the
 * list. It then drives a button or dialog and checks views, shared preferences, started intents,
 * the media players created, or server data read back through MineAreaViews.ask. Ad-gated steps go
 * through TestHost.unlockUntil, with adWatched around them. Server state persists, so some tests
 * seed it first.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.MineAreaViews.withText
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.dialog.ChatPictureDialog
import com.pelvivio.islettale.ui.dialog.GiftPlayDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeClothesDialog
import com.pelvivio.islettale.ui.dialog.chat.ChatGiftDialog
import com.pelvivio.islettale.ui.dialog.chat.ChatInteractionDialog
import com.pelvivio.islettale.ui.dialog.chat.IntimacyExplanationDialog
import com.pelvivio.islettale.ui.dialog.chat.LoveRecordCardDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** MainChatActivity's side features, each through its own button or dialog. */
@RunWith(RobolectricTestRunner::class)
class MainChatFeaturesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Signs in before launching, so every test here starts with a session.
     */
    private fun open(aiId: String): MainChatActivity {
        TestHost.signIn()
        return TestHost.launch(MainChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainChatActivity::class.java).putExtra("aiAdConfigId", aiId))
    }

    /** The list row (or grid cell) that holds [view]. */
    private fun rowOf(view: View): View {
        // Climbs parents to the direct child of a RecyclerView; the view must lie inside a list,
        // because otherwise the climb reaches a parent that is not a View and the cast throws.
        var v = view
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /**
     * The stand-in offers the ad alone, so its video plays at once: the 3 s since the last ad pass
     * before the tap, and after the video so that the next test's ad is not taken for a double tap.
     */
    private fun adWatched() = TestHost.beforeAd()

    /**
     * Sends the request through MineAreaViews and keeps only the response's data object; it is a
     * POST with an empty JSON body unless told otherwise.
     */
    private fun data(path: String, body: String = "{}", method: String = "POST") =
        MineAreaViews.ask(path, method, body).getAsJsonObject("data")

    /**
     * The app's preferences file, read directly to check unlock flags and the music setting.
     */
    private fun sp() = RuntimeEnvironment.getApplication().getSharedPreferences("app_sp1", 0)

    /** The host's media engine: every address plays for a minute; the players the app makes. */
    private fun players(): MutableList<Pair<MediaPlayer, ShadowMediaPlayer>> {
        val made = mutableListOf<Pair<MediaPlayer, ShadowMediaPlayer>>()
        // Must be called before the chat opens, because the create listener records only players
        // made after it is set.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { player, shadow -> made.add(player to shadow) }
        return made
    }

    /**
     * Matches a recorded player whose source equals the URL and that is STARTED; it returns null
     * otherwise, so waits can poll it.
     */
    private fun playing(made: List<Pair<MediaPlayer, ShadowMediaPlayer>>, url: String) =
        made.firstOrNull { it.second.dataSource == DataSource.toDataSource(url) && it.second.state == ShadowMediaPlayer.State.STARTED }

    @Test
    fun voicePlaysTheRepliesSpeechAndASecondTapStopsIt() {
        val made = players()
        val chat = open("101")
        val list = chat.findViewById<ViewGroup>(R.id.recyclerView)
        assertTrue(TestHost.waitFor(15_000) { withText(list, "你来啦？我给你留了位置。", false) != null })
        rowOf(withText(list, "你来啦？我给你留了位置。", false)!!).findViewById<View>(R.id.playVoice).performClick()

        // Asks the speech endpoint for the file address, and then expects one of the app's players
        // to be playing that same address.
        val url = data("ai/chat/tts").get("fileUrl").asString
        assertTrue(TestHost.waitFor(10_000) { playing(made, url) != null })
        val speech = playing(made, url)!!.second

        // A second tap on the same play button ends the player, leaving it in END rather than
        // paused.
        rowOf(withText(list, "你来啦？我给你留了位置。", false)!!).findViewById<View>(R.id.playVoice).performClick()
        assertEquals(ShadowMediaPlayer.State.END, speech.state)
    }

    @Test
    fun chatPictureIsDrawnAfterTheUnlockAndShownAgainWithoutIt() {
        // Seeds role 102's history with a drawing request, so the reply row has a picture button.
        TestHost.ask("v5/vest/chat/single/completions", body = """{"aiRoleId":102,"content":"给我画一张图"}""")
        val chat = open("102")
        val list = chat.findViewById<ViewGroup>(R.id.recyclerView)
        assertTrue(TestHost.waitFor(15_000) { withText(list, "我记住了", false) != null })
        adWatched()
        // The first picture tap is ad-gated; after the unlock, the server history holds an image
        // path for the message.
        rowOf(withText(list, "我记住了", false)!!).findViewById<View>(R.id.chatPicture).performClick()
        assertTrue(TestHost.unlockUntil { ShadowDialog.getLatestDialog() is ChatPictureDialog })
        assertTrue(TestHost.ask("ai/chat/single/history", body = """{"aiRoleId":102}""").contains("/img/memory"))

        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(R.id.downloadPic).performClick()
        // Saving the picture is confirmed only by the toast.
        assertTrue(TestHost.waitFor(10_000) { TestHost.toast() == "已保存到相册" })
        first.findViewById<View>(R.id.close).performClick()
        TestHost.settle(300)
        rowOf(withText(list, "我记住了", false)!!).findViewById<View>(R.id.chatPicture).performClick()
        // the picture is the message's now: shown at once, no unlock and no request
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again is ChatPictureDialog && again.isShowing)
        // Reopening builds a new dialog rather than showing the first one again.
        assertNotSame(first, again)
        adWatched()
    }

    @Test
    fun aLockedGiftIsUnlockedThenPlaysItsEffectAndSound() {
        val made = players()
        val chat = open("103")
        assertTrue(TestHost.waitFor(15_000) { withText(chat.findViewById(R.id.recyclerView), "欢迎光临！今天想喝点什么？", false) != null })
        TestHost.settle(500)
        chat.findViewById<View>(R.id.iv_gift).performClick()
        // Searches the dialog's own decor view, since the gift cells live in its window and not in
        // the activity.
        val gifts = ShadowDialog.getLatestDialog() as ChatGiftDialog
        val decor = gifts.window!!.decorView
        assertTrue(TestHost.waitFor(5_000) { withText(decor, "玫瑰") != null && withText(decor, "蛋糕") != null })
        // Both gifts start locked; only the tapped one is unlocked below.
        assertEquals(View.VISIBLE, rowOf(withText(decor, "玫瑰")!!).findViewById<View>(R.id.lock).visibility)

        adWatched()
        rowOf(withText(decor, "玫瑰")!!).performClick()
        // The unlock is stored as a preferences flag whose key holds 103 and 1; only the rose's
        // lock then hides, while the cake stays locked.
        assertTrue(TestHost.unlockUntil { sp().getBoolean("gift_unlock_103_1", false) })
        assertTrue(TestHost.waitFor(3_000) { rowOf(withText(decor, "玫瑰")!!).findViewById<View>(R.id.lock).visibility == View.GONE })
        assertEquals(View.VISIBLE, rowOf(withText(decor, "蛋糕")!!).findViewById<View>(R.id.lock).visibility)

        // A tap on the unlocked gift closes the gift dialog and opens the play dialog; the sound
        // played must be the first gift's soundUrl from the gift config.
        rowOf(withText(decor, "玫瑰")!!).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is GiftPlayDialog)
        assertFalse(gifts.isShowing)
        val rose = MineAreaViews.ask("giftConfig/list", "GET").getAsJsonObject("data").getAsJsonArray("gift")[0].asJsonObject
        assertTrue(TestHost.waitFor(5_000) { playing(made, rose.get("soundUrl").asString) != null })
        adWatched()
    }

    @Test
    fun aPunishmentIsUnlockedThenPlayed() {
        val chat = open("104")
        assertTrue(TestHost.waitFor(15_000) { withText(chat.findViewById(R.id.recyclerView), "过来，让我看看你今天过得怎么样。", false) != null })
        TestHost.settle(500)
        chat.findViewById<View>(R.id.punishmentGame).performClick()
        val game = ShadowDialog.getLatestDialog() as ChatInteractionDialog
        val decor = game.window!!.decorView
        // the role's gender (1, not 0) picks the second list
        assertTrue(TestHost.waitFor(5_000) { withText(decor, "唱歌") != null })
        // The item from the other list must not appear at all.
        assertEquals(null, withText(decor, "俯卧撑"))

        adWatched()
        rowOf(withText(decor, "唱歌")!!).performClick()
        // Punishment flags use a different key shape from gift flags, with an extra 1 before the
        // role id.
        assertTrue(TestHost.unlockUntil { sp().getBoolean("gift_unlock_1_104_4", false) })
        assertTrue(TestHost.waitFor(3_000) { rowOf(withText(decor, "唱歌")!!).findViewById<View>(R.id.lock).visibility == View.GONE })
        rowOf(withText(decor, "唱歌")!!).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is GiftPlayDialog)
        assertFalse(game.isShowing)
        adWatched()
    }

    @Test
    fun loveRecordShowsTheGeneratedCardAfterTheUnlock() {
        val chat = open("105")
        assertTrue(TestHost.waitFor(15_000) { withText(chat.findViewById(R.id.recyclerView), "喂，今天放学一起走吗？", false) != null })
        adWatched()
        chat.findViewById<View>(R.id.loveRecord).performClick()
        assertTrue(TestHost.unlockUntil { ShadowDialog.getLatestDialog() is LoveRecordCardDialog })
        val card = ShadowDialog.getLatestDialog()
        // no message exchanged with the role yet: its first day, begun today
        val start = data("v5/loveRecord/generate", """{"roleId":105}""").get("startDate").asString
        // The card must show day 1 together with the start date that the server reports for role
        // 105.
        assertTrue(TestHost.waitFor(3_000) { TestHost.texts(card.window!!.decorView).let { it.contains("第1天") && it.contains(start) } })
        adWatched()
    }

    @Test
    fun watchingAnAdRaisesTheShownIntimacy() {
        // Reads intimacy from the server before opening, so the label, which ends in a colon, two
        // spaces and the number, can be matched exactly.
        val before = data("content/character/detail", """{"aiId":106}""").get("intimacyValue").asInt
        val chat = open("106")
        val shown = chat.findViewById<android.widget.TextView>(R.id.intimacyTv)
        assertTrue(TestHost.waitFor(15_000) { shown.text.endsWith(":  $before") })
        adWatched()
        chat.findViewById<View>(R.id.lookAds).performClick()
        // One ad adds 10: if the server had 30, the label must end in ":  40", and the server must
        // now report 40 as well.
        assertTrue(TestHost.waitFor(15_000) { shown.text.endsWith(":  ${before + 10}") })
        assertEquals(before + 10, data("content/character/detail", """{"aiId":106}""").get("intimacyValue").asInt)
        adWatched()
    }

    @Test
    fun theIntimacyExplanationBoostsByAdAndSendsSpeedUpToMembership() {
        val before = data("content/character/detail", """{"aiId":105}""").get("intimacyValue").asInt
        val chat = open("105")
        val shown = chat.findViewById<android.widget.TextView>(R.id.intimacyTv)
        assertTrue(TestHost.waitFor(15_000) { shown.text.endsWith(":  $before") })
        chat.findViewById<View>(R.id.intimacy_layout).performClick()
        // Tapping the intimacy area opens the explanation, which must show the server's intimacy
        // description.
        val explain = ShadowDialog.getLatestDialog() as IntimacyExplanationDialog
        val description = data("content/aiIntimacy/getAiIntimacy").get("intimacyDescription").asString
        assertTrue(TestHost.texts(explain.window!!.decorView).contains(description))

        adWatched()
        // The dialog's own ad button raises the shown value by the same 10; its membership button
        // starts VipNewActivity.
        explain.findViewById<View>(R.id.lookAds).performClick()
        assertTrue(TestHost.waitFor(15_000) { shown.text.endsWith(":  ${before + 10}") })
        explain.findViewById<View>(R.id.openVip).performClick()
        assertEquals(VipNewActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        adWatched()
    }

    @Test
    fun changeClothesSavesTheChosenOutfitAsTheChatBackground() {
        // the role's private album photos are unlocked before: they are the outfits on offer; its
        // dress change too, so the outfit picked is saved at once
        val unlocks = (1061..1064).map { "AI_V5_PRIVATE_ALBUM" to "$it" } + ("AI_V5_DRESS_CHANGE" to "106")
        // Records five AD unlocks: album photos 1061 to 1064 and the dress change for role 106.
        for ((point, resource) in unlocks) {
            TestHost.ask("v5/unlock/complete", body = """{"businessCode":"$point","resourceId":"$resource","methodCode":"AD"}""")
        }
        // No outfit background is saved yet, so the later check can only pass on a new save.
        assertFalse(data("content/dressChange/get", """{"aiId":106}""").has("dressBgUrl"))
        val chat = open("106")
        assertTrue(TestHost.waitFor(15_000) { chat.findViewById<ViewGroup>(R.id.recyclerView).childCount > 0 })
        chat.findViewById<View>(R.id.changeClothesBottom).performClick()
        assertTrue(TestHost.waitFor(10_000) { ShadowDialog.getLatestDialog() is ChangeClothesDialog })
        val clothes = ShadowDialog.getLatestDialog()
        val grid = clothes.findViewById<RecyclerView>(R.id.recyclerView)
        // The four unlocked photos appear as four grid cells.
        assertTrue(TestHost.waitFor(5_000) { grid.childCount == 4 })
        // Tapping the first image closes the dialog, and the server then holds a dressBgUrl for
        // role 106.
        grid.getChildAt(0).findViewById<View>(R.id.img).performClick()
        assertFalse(clothes.isShowing)
        assertTrue(TestHost.waitFor(10_000) { data("content/dressChange/get", """{"aiId":106}""").has("dressBgUrl") })
        TestHost.settle(1_000)
        // After a settle, the failure toast must not be the last toast shown.
        assertFalse(TestHost.toast() == "更衣失败，请稍后重试")
    }

    @Test
    fun joiningTheHaremAddsTheRoleAndOpensThePalaceThenTellsItIsIn() {
        val chat = open("101")
        assertTrue(TestHost.waitFor(15_000) { chat.findViewById<ViewGroup>(R.id.recyclerView).childCount > 0 })
        adWatched()
        chat.findViewById<View>(R.id.addHarem).performClick()
        var next: Intent? = null
        // next keeps the first started intent, so later polls in the unlock loop cannot replace it
        // with null.
        assertTrue(TestHost.unlockUntil { next = next ?: TestHost.nextStarted(); next != null })
        assertEquals(HaremGameListActivity::class.java.name, next!!.component!!.className)
        // The harem game list receives the role id as a string extra.
        assertEquals("101", next!!.getStringExtra(HaremGameListActivity.EXTRA_AI_ID))
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "加入成功" })
        assertTrue(data("content/harem/checkJoin", """{"aiId":101}""").get("alreadyJoined").asBoolean)

        // For a role already joined, the bottom button only shows a toast and opens the harem game
        // list again, without another unlock.
        chat.findViewById<View>(R.id.addHaremBottom).performClick()
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "已在后宫中" })
        assertEquals(HaremGameListActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        adWatched()
    }

    @Test
    fun backgroundMusicPlaysInALoopOnlyWhenTheRolesSettingsTurnItOn() {
        val made = players()
        // music off (the settings' default): the role's music is not played
        val off = data("ai/chat/settings/get", """{"aiRoleId":104}""").get("backgroundMusicUrl").asString
        val quiet = open("104")
        assertTrue(TestHost.waitFor(15_000) { quiet.findViewById<ViewGroup>(R.id.recyclerView).childCount > 0 })
        TestHost.settle(1_000)
        assertTrue(made.none { it.second.dataSource == DataSource.toDataSource(off) })
        // Reading false despite a true default shows the flag was written as false.
        assertFalse(sp().getBoolean("chat_setting_music", true))

        // Turns music on for role 103 directly on the server; the chat then plays its address in a
        // loop and stores the flag as true.
        TestHost.ask("ai/chat/settings/update", body = """{"aiRoleId":103,"backgroundMusicEnabled":true}""")
        val music = data("ai/chat/settings/get", """{"aiRoleId":103}""").get("backgroundMusicUrl").asString
        open("103")
        assertTrue(TestHost.waitFor(15_000) { playing(made, music) != null })
        assertTrue(playing(made, music)!!.first.isLooping)
        assertTrue(sp().getBoolean("chat_setting_music", false))
    }
}
