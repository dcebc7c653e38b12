/*
 * Opens the classroom list with a minimum watch time, filters it by category, taps the second
 * video of one category, and then launches the player on the intent the list started. The server's
 * detail for that video, fetched with ask, is the reference: the intent's address, title and watch
 * time, and the player's loaded item, must all agree with it.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import com.pelvivio.islettale.ChatTestViews
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.MineAreaViews.withText
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The classroom: categories and videos, a video's detail opening the player on its address. */
@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun aVideoOfTheListOpensThePlayerOnItsDetail() {
        // as the task page opens it for the classroom task
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java).putExtra("min_watch_seconds", 10)
        val a = TestHost.launch(VideoActivity::class.java, intent)
        val list = a.binding.recyclerView
        // The default category lists five videos; waiting on childCount as well makes sure rows
        // are laid out before their texts are read.
        assertTrue(TestHost.waitFor { list.adapter!!.itemCount == 5 && list.childCount > 0 })
        assertEquals("全部\n恋爱技巧\n聊天话术\n", TestHost.texts(a.binding.categoryRv))
        // the categories lie on the screen above the videos
        assertTrue(ChatTestViews.insideVisibleArea(a.binding.root, a.binding.categoryRv) && a.binding.categoryRv.height > 0)
        assertTrue(TestHost.texts(list.getChildAt(0)).contains("第1课\n课堂视频1\n100人在学"))

        // each category lists its own videos; the one tapped is the one opened
        withText(a.binding.categoryRv, "恋爱技巧")!!.performClick()
        // Switching categories narrows the list, here to 3 videos and then to 2.
        assertTrue(TestHost.waitFor { list.adapter!!.itemCount == 3 && list.childCount > 0 })
        withText(a.binding.categoryRv, "聊天话术")!!.performClick()
        assertTrue(TestHost.waitFor { list.adapter!!.itemCount == 2 && TestHost.texts(list).contains("第4课") })
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the list is
        // scrolled first and the holder is then polled.
        list.scrollToPosition(1)
        var row: android.view.View? = null
        assertTrue(TestHost.waitFor { row = list.findViewHolderForAdapterPosition(1)?.itemView; row != null })
        assertTrue(TestHost.texts(row).contains("第5课"))
        row!!.performClick()
        var play: Intent? = null
        assertTrue(TestHost.waitFor { play = TestHost.nextStarted(); play != null })
        // Video 5's detail is what the player intent and the player itself are compared against.
        val detail = ask("activity/classroom/video/detail", body = """{"id":5}""").getAsJsonObject("data")
        assertEquals(VideoPlayActivity::class.java.name, play!!.component!!.className)
        assertEquals(detail.get("videoUrl").asString, play!!.getStringExtra("video_url"))
        assertTrue(detail.get("videoUrl").asString.endsWith("/class5.mp4"))
        assertEquals("第5课", play!!.getStringExtra("video_title"))
        assertEquals(10, play!!.getIntExtra("min_watch_seconds", 0))

        val p = TestHost.launch(VideoPlayActivity::class.java, play!!)
        assertEquals("第5课", p.binding.tvTitle.text.toString())
        assertEquals("课堂视频5", p.binding.tvDesc.text.toString())
        // orientation 1 is a landscape video
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, p.requestedOrientation)
        // The player must hold the detail's exact URL as its current item and be set to start
        // playing as soon as it is ready.
        val player = p.binding.videoPlayerView.player!!
        assertEquals(detail.get("videoUrl").asString, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
    }
}
