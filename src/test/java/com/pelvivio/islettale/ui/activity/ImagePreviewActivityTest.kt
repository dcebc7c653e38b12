/*
 * Tests the image preview screen in two modes. In the waiting mode it shows a generating state
 * until the group-photo task finishes, then shows the image and saves it after a long press and a
 * confirm. In the plain mode a picked image shown by url has no save action.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.view.View
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.manager.PhotoTogetherTaskManager
import com.pelvivio.islettale.data.api.PhotoTogetherGenerateRequest
import com.pelvivio.islettale.ui.dialog.TipDialog3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ImagePreviewActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun waitsOnTheGroupPhotoTaskThenShowsAndSavesTheImage() {
        // As the group-photo screen does: submit the task, then open the preview in its waiting state.
        val request = PhotoTogetherGenerateRequest(
            requestId = "req-preview", templateId = 1L, aiRoleId = 101,
            userImageUrl = "", resourceId = "1"
        )
        TestHost.signIn()
        val app = RuntimeEnvironment.getApplication()
        val preview = TestHost.launch(
            ImagePreviewActivity::class.java,
            Intent(app, ImagePreviewActivity::class.java).putExtra("generating", true).putExtra("enable_save", true)
        )
        // The waiting state is shown before any task exists.
        assertEquals(View.VISIBLE, preview.binding.llGenerating.visibility)
        // submit returns true when the task is accepted.
        assertTrue(PhotoTogetherTaskManager.submit(request, "SINGLE"))
        // The finished task makes the image visible and hides the waiting state.
        assertTrue(TestHost.waitFor(15_000) { preview.binding.img.visibility == View.VISIBLE })
        assertEquals(View.GONE, preview.binding.llGenerating.visibility)

        // A long press opens TipDialog3, whose confirm button saves the image.
        preview.binding.img.performLongClick()
        val confirm = ShadowDialog.getLatestDialog() as TipDialog3
        confirm.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(TestHost.waitFor(15_000) { TestHost.toast() == "图片已保存到相册" })
    }

    @Test
    fun viewsAPickedImageWithoutSaving() {
        val app = RuntimeEnvironment.getApplication()
        val preview = TestHost.launch(
            ImagePreviewActivity::class.java,
            Intent(app, ImagePreviewActivity::class.java).putExtra("url", "file:///sdcard/picked.jpg")
        )
        // A url extra shows the image at once, with no waiting state.
        assertEquals(View.VISIBLE, preview.binding.img.visibility)
        // performLongClick is false when no long-click listener handled the press, so without
        // enable_save there is no save action.
        assertTrue(!preview.binding.img.performLongClick())
        preview.binding.back.performClick()
        // The back button finishes the screen.
        assertTrue(preview.isFinishing)
    }
}
