/*
 * Robolectric tests for the post page. Each test signs in, launches PostActivity against the
 * server that TestHost starts once per class, and waits until the tag list has items before
 * acting. The tests then drive the banner's copy text, the poster save-and-share path and the
 * upload button. They read the results from views, the system clipboard, the latest toast and the
 * intents TestHost records as started.
 */
package com.pelvivio.islettale.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostActivityTest {

    /**
     * Runs once before any test in the class, so all three tests share one server.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** Opens the seed plan as the mine tab does. */
    private fun open(): PostActivity {
        TestHost.signIn()
        val page = TestHost.launch(PostActivity::class.java)
        // A filled tag list shows that the page's data has arrived. Each test relies on this wait
        // so its clicks act on loaded content.
        assertTrue(TestHost.waitFor { (page.binding.tagLayout.adapter?.itemCount ?: 0) > 0 })
        return page
    }

    private fun started(): Intent? {
        var next: Intent? = null
        // Polls for up to 15 000 ms until an intent has been started. If none appears it returns
        // null, and the caller's assertion on its action or component fails.
        TestHost.waitFor(15_000) { next = TestHost.nextStarted(); next != null }
        return next
    }

    @Test
    fun homeShowsBannerAndCopyCopiesAndCycles() {
        val page = open()
        assertTrue(TestHost.waitFor { page.binding.bannerView.visibility == View.VISIBLE })
        assertEquals("这个App里的TA太懂我了！", page.binding.tvCopyText.text.toString())
        // Copy must put the shown text, unchanged, into the clipboard's first item.
        page.binding.btnCopy.performClick()
        val clip = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("这个App里的TA太懂我了！", clip.primaryClip!!.getItemAt(0).text.toString())
        // Refresh steps through the copy lines and wraps around: one tap shows the second line,
        // and a second tap brings back the first, so the lines cycle every two taps here.
        page.binding.btnRefresh.performClick()
        assertEquals("每天睡前都想和TA聊两句。", page.binding.tvCopyText.text.toString())
        page.binding.btnRefresh.performClick()
        assertEquals("这个App里的TA太懂我了！", page.binding.tvCopyText.text.toString())
    }

    @Test
    fun posterSavesAndSharesWithTheCopy() {
        val page = open()
        page.binding.btnSavePoster.performClick()
        // Saving the poster is asynchronous, so the test waits up to 15 s for the saved-to-album
        // toast.
        assertTrue(TestHost.waitFor(15_000) { TestHost.toast() == "海报已保存到相册" })

        // The device has an app that takes shares (not 小红书).
        val share = android.content.ComponentName("com.example.share", "com.example.share.ShareActivity")
        shadowOf(page.packageManager).apply {
            addActivityIfNotPresent(share)
            addIntentFilterForActivity(share, IntentFilter(Intent.ACTION_SEND).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataType("image/*")
            })
        }
        page.binding.btnPublishXhs.performClick()
        // The toast says the preferred target app is missing. The share still goes ahead through a
        // system chooser.
        assertTrue(TestHost.waitFor(10_000) { TestHost.toast() == "未安装小红书，请先安装后再分享" })
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        // The chooser wraps the real share intent in EXTRA_INTENT. That inner intent must carry
        // the current copy text and a stream extra for the poster image.
        val inner = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("这个App里的TA太懂我了！", inner.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(inner.hasExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun uploadOpensThePublishPage() {
        val page = open()
        assertTrue(TestHost.waitFor { page.binding.btnUpload.isEnabled })
        assertEquals("上传审核", page.binding.btnUpload.text.toString())
        page.binding.btnUpload.performClick()
        val next = started()
        assertEquals(NewTaskPublishActivity::class.java.name, next?.component?.className)
        // The 0 default makes a missing dailySubmitLimit extra fail this check, since the expected
        // value is 1.
        assertEquals(1, next!!.getIntExtra("dailySubmitLimit", 0))
    }
}
