/*
 * Follows the group photo page through two entries. From a role's chat, a chosen template and an
 * uploaded photo produce a generated picture, which opens on the preview screen. From the harem
 * picker, the chosen roles fill the page and the add button returns them to the picker. Templates,
 * locks and role pictures come from the test server. Both locked templates and generation pass
 * through an ad unlock, and TestHost.beforeAd spaces the ad taps.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.ImagePreviewActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGroupPhotoSelectActivity
import com.pelvivio.islettale.ui.activity.square.rowOf
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GroupPhotoActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Both helpers return the visibility constant of a mark in the row, so callers compare against
     * VISIBLE or GONE rather than a boolean.
     */
    private fun lock(list: RecyclerView, position: Int) = rowOf(list, position).findViewById<View>(R.id.lock).visibility
    private fun selected(list: RecyclerView, position: Int) = rowOf(list, position).findViewById<View>(R.id.select).visibility

    @Test
    fun aPhotoWithTheRoleIsGeneratedFromATemplateAndAnUploadThenPreviewed() {
        TestHost.signIn()
        val app = RuntimeEnvironment.getApplication()
        // as the role's chat opens it
        val a = TestHost.launch(GroupPhotoActivity::class.java,
            Intent(app, GroupPhotoActivity::class.java).putExtra("extra_ai_role_id", 104))
        val b = a.binding
        // Waits for the three templates; until one is chosen, the generate button only shows a
        // toast.
        assertTrue(TestHost.waitFor { (b.recyclerView.adapter?.itemCount ?: 0) == 3 })
        // templates by weight: two locked ones, then the free one
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), (0..2).map { lock(b.recyclerView, it) })
        b.button.performClick()
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "请先选择合拍风格" })

        // Tapping the first, locked template starts an ad unlock; beforeAd spaces this ad from any
        // earlier one.
        rowOf(b.recyclerView, 0).performClick()
        TestHost.beforeAd()
        assertTrue(TestHost.unlockUntil { lock(b.recyclerView, 0) == View.GONE })
        // a tap on a locked template unlocks it without choosing it; a tap on a free one shows it chosen
        assertEquals(View.GONE, selected(b.recyclerView, 0))
        // Chooses the free third template, after which the button fails on the missing photo
        // instead.
        rowOf(b.recyclerView, 2).performClick()
        assertTrue(TestHost.waitFor { selected(b.recyclerView, 2) == View.VISIBLE })
        b.button.performClick()
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "请先上传照片" })

        b.photoImg2.performClick()
        // The photo slot starts a content picker for a result; the test answers it with a 64 by 64
        // PNG written to the cache directory and returned as a file URI.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val png = File(app.cacheDir, "me.png")
        png.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // The loading dialog closing marks the end of the upload.
        assertTrue(TestHost.waitFor { !a.loadingDialog.isShowing })
        while (TestHost.nextStarted() != null) Unit // the picker, answered above

        b.button.performClick()
        TestHost.beforeAd()
        var next: Intent? = null
        // Generation also needs an unlock; next keeps the first started intent, which must be the
        // preview flagged as still generating.
        assertTrue(TestHost.unlockUntil { next = TestHost.nextStarted(); next != null })
        assertEquals(ImagePreviewActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getBooleanExtra("generating", false))
        val preview = TestHost.launch(ImagePreviewActivity::class.java, next!!)
        // The preview's image becomes visible once the generated picture arrives.
        assertTrue(TestHost.waitFor(15_000) { preview.binding.img.visibility == View.VISIBLE })
        // The logged request must carry the chosen template's id 1, role 104 and an uploaded image
        // path.
        assertTrue(ChatSettingActivityTest.sent("ai/photo-together/generate").any { it.contains("\"templateId\":1") && it.contains("\"aiRoleId\":104") && it.contains("/img/") })
    }

    @Test
    fun pickedHaremRolesTakeTheServersPicturesAndGoBackToThePicker() {
        // The picker lists six roles; the first two are tapped, and confirming starts the group
        // photo page with them.
        val select = TestHost.launch(HaremGroupPhotoSelectActivity::class.java)
        val roles = select.findViewById<RecyclerView>(R.id.rvRoles)
        assertTrue(TestHost.waitFor { roles.childCount == 6 })
        roles.getChildAt(0).performClick()
        roles.getChildAt(1).performClick()
        select.findViewById<TextView>(R.id.tvConfirm).performClick()
        val a = TestHost.launch(GroupPhotoActivity::class.java, TestHost.nextStarted()!!)
        val b = a.binding
        // When entered with harem roles, the page shows the role strip above the templates.
        assertEquals(View.VISIBLE, b.layoutHaremRoles.visibility)
        assertTrue(TestHost.waitFor { (b.recyclerView.adapter?.itemCount ?: 0) == 3 })
        TestHost.settle(500) // the roles' answer, asked together with the templates
        // The add button finishes the page with RESULT_OK, returning ids 101 and 102 and an avatar
        // path for each that contains "_big".
        b.ivHaremAdd.performClick()
        assertTrue(a.isFinishing)
        val back = shadowOf(a).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(listOf(101, 102), back.getIntegerArrayListExtra("extra_result_ids"))
        assertTrue(back.getStringArrayListExtra("extra_result_avatars")!!.all { it.contains("_big") })
    }
}
