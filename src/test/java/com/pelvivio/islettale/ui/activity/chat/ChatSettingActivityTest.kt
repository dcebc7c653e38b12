package com.pelvivio.islettale.ui.activity.chat

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.ui.activity.square.rowOf
import com.pelvivio.islettale.ui.dialog.square.SelectVoiceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class ChatSettingActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()

        /** The settings page as the role's chat opens it, before the chat has its settings; once its voice ([voice] when given) is shown. */
        fun open(voice: String? = null): ChatSettingActivity {
            TestHost.signIn()
            val a = TestHost.launch(ChatSettingActivity::class.java,
                ChatSettingActivity.buildIntent(RuntimeEnvironment.getApplication(), "104", null))
            assertTrue(TestHost.waitFor { a.binding.voiceName.text.toString().let { it == voice || voice == null && it.isNotEmpty() } })
            return a
        }

        /** The plain bodies of the requests to [path] that the app logged before encrypting them. */
        fun sent(path: String): List<String> =
            ShadowLog.getLogsForTag("RequestCurl").map { it.msg }.filter { it.contains(path) }
    }

    @Test
    fun musicSwitchTurnsOnAndTellsTheServer() {
        val a = open()
        assertFalse(a.binding.switchMusic.isSelected)
        a.binding.switchMusic.performClick()
        assertTrue(a.binding.switchMusic.isSelected)
        assertTrue(SpUtil.getBoolean(a, "chat_setting_music"))
        assertTrue(TestHost.waitFor { sent("ai/chat/settings/update").any { it.contains("\"backgroundMusicEnabled\":true") } })
        // opened again, the switch is on as the server keeps it
        val again = open()
        assertTrue(TestHost.waitFor { again.binding.switchMusic.isSelected })
    }

    @Test
    fun aVoiceIsHeardThenPickedAfterTheUnlock() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val a = open()
        a.binding.rowVoice.performClick()
        var voices: SelectVoiceDialog? = null
        assertTrue(TestHost.unlockUntil {
            voices = ShadowDialog.getShownDialogs().filterIsInstance<SelectVoiceDialog>().lastOrNull { it.isShowing }
            voices != null
        })
        val list = voices!!.findViewById<RecyclerView>(R.id.rv_voice_list)!!
        val demo = { rowOf(list, 1).findViewById<TextView>(R.id.tv_demo).text.toString() }
        rowOf(list, 1).findViewById<TextView>(R.id.tv_demo).performClick()
        // the demo's audio arrives as base64 and plays
        assertTrue(TestHost.waitFor { demo() == "停止" })
        rowOf(list, 1).performClick()
        assertFalse(voices!!.isShowing)
        assertEquals("阳光男声", a.binding.voiceName.text.toString())
        assertTrue(TestHost.waitFor { sent("ai/chat/settings/update").any { it.contains("\"voiceType\":\"VOICE_2\"") } })
        // opened again, the picked voice is the role's
        open("阳光男声")
    }
}
