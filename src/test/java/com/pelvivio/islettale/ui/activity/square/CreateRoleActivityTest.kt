/*
 * Exercises the own-role form for both creating and editing. The fill helper drives the form as a
 * user would: a generated 64x64 PNG returned as the gallery result, three texts, and the voice in
 * row 1 of the voice picker. serverCustomRoles counts the user's roles straight from the HTTP
 * endpoint, so a save can be compared before and after. The tests cover creating through the
 * unlock, prefilling and saving an edit with its grant, the uploaded image and the voice demo, the
 * free first role, blank-field refusals, and an edit opened without its grant.
 */
package com.pelvivio.islettale.ui.activity.square

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.chat.ChatSettingActivity
import com.pelvivio.islettale.ui.dialog.square.SelectVoiceDialog
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class CreateRoleActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** Fills the form as a person would: a picture from the gallery, the texts, a voice. */
    private fun fill(a: CreateRoleActivity) {
        val b = a.binding
        b.addImg.performClick()
        // The picture button must start a GET_CONTENT pick for result. The PNG written to the
        // cache then comes back as if the user chose it, and the card shows once the upload's
        // loading dialog has gone.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "face.png")
        png.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertTrue(TestHost.waitFor { b.imgCard.visibility == View.VISIBLE && !a.loadingDialog.isShowing })
        b.name.setText("阿月")
        b.character.setText("温柔的邻家姐姐")
        b.welcome.setText("你来啦")
        b.voiceLayout.performClick()
        var voices: SelectVoiceDialog? = null
        // Among all dialogs shown so far, the last SelectVoiceDialog that is still showing is
        // taken, so a picker closed earlier in the same test is skipped.
        assertTrue(TestHost.unlockUntil { voices = ShadowDialog.getShownDialogs().filterIsInstance<SelectVoiceDialog>().lastOrNull { it.isShowing }; voices != null })
        val row = rowOf(voices!!.findViewById<RecyclerView>(R.id.rv_voice_list)!!, 1)
        // Row 1 is the voice that later reads back from the server as VOICE_2 and shows under the
        // name asserted next.
        row.performClick()
        assertEquals("阳光男声", b.voiceName.text.toString())
    }

    /** How many roles of the user's own the server stand-in holds. */
    private fun serverCustomRoles(): Int {
        // The URL is the islettale.baseUrl system property plus the list path. It is posted with
        // an empty JSON object, and the count is the size of the data array.
        val c = java.net.URL(System.getProperty("islettale.baseUrl") + "content/customRole/list").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("{}".toByteArray()) }
        return org.json.JSONObject(c.inputStream.bufferedReader().readText()).getJSONArray("data").length()
    }

    @Test
    fun aFilledFormCreatesTheRoleThroughTheCreateGate() {
        TestHost.signIn()
        val a = TestHost.launch(CreateRoleActivity::class.java)
        a.binding.button.performClick()
        // Saving an empty form is refused first for the missing picture, ahead of the equally
        // empty texts.
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "请先上传形象图" })
        fill(a)
        val before = serverCustomRoles()
        a.binding.button.performClick()
        // Creation passes an unlock before the page finishes, and the count then grows by exactly
        // one.
        assertTrue(TestHost.unlockUntil { a.isFinishing })
        assertEquals(before + 1, serverCustomRoles())
        // the role keeps the typed texts and the uploaded picture: its edit page shows them
        val made = JSONObject(TestHost.ask("content/customRole/list")).getJSONArray("data").let { it.getJSONObject(it.length() - 1) }
        assertEquals(a.viewModel.bgImageUrl.value, made.getString("bgImgUrl"))
        assertEquals("VOICE_2", made.getString("voiceType"))
        // Opening the page with only the role id prefills the saved texts and shows the picture
        // card.
        val edit = TestHost.launch(CreateRoleActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CreateRoleActivity::class.java).putExtra(CreateRoleActivity.EXTRA_ROLE_ID, made.getString("id")))
        assertTrue(TestHost.waitFor { edit.binding.name.text.toString() == "阿月" })
        assertEquals("温柔的邻家姐姐", edit.binding.character.text.toString())
        assertEquals(View.VISIBLE, edit.binding.imgCard.visibility)
    }

    @Test
    fun editPrefillsTheRoleAndSavesItBackToItsPage() {
        TestHost.signIn()
        // a role of the user's own, opened as the role page opens it after the edit unlock
        val role = org.json.JSONObject(TestHost.ask("content/customRole/createV5", body = """{"bgImgUrl":"","roleName":"阿月",
            "gender":2,"roleSetting":"温柔的邻家姐姐","openingLine":"你来啦","operationId":"op-0","resourceId":"0"}""")).getJSONObject("data")
        val id = role.get("id").toString()
        // the role's chat settings, read before the edit and after it, give its voice as it is then
        fun settingsVoice(shown: String) = TestHost.launch(ChatSettingActivity::class.java,
            ChatSettingActivity.buildIntent(RuntimeEnvironment.getApplication(), id, null)).binding.voiceName.let { TestHost.waitFor { it.text.toString() == shown } }
        assertTrue(settingsVoice("温柔女声"))
        // The edit grant is the operation id op-1 plus the role id as resource id. Without them,
        // saving is refused, as the last test shows.
        val intent = Intent(RuntimeEnvironment.getApplication(), CreateRoleActivity::class.java)
            .putExtra(CreateRoleActivity.EXTRA_ROLE_ID, id)
            .putExtra(CreateRoleActivity.EXTRA_OPERATION_ID, "op-1")
            .putExtra(CreateRoleActivity.EXTRA_RESOURCE_ID, id)
        val a = TestHost.launch(CreateRoleActivity::class.java, intent)
        val b = a.binding
        assertEquals("保存", b.button.text.toString())
        assertTrue(TestHost.waitFor { b.name.text.toString() == role.getString("roleName") })
        assertEquals(View.VISIBLE, b.imgCard.visibility)
        assertEquals("已设置", b.voiceName.text.toString())
        b.name.setText("阿星")
        b.voiceLayout.performClick()
        var voices: SelectVoiceDialog? = null
        assertTrue(TestHost.unlockUntil { voices = ShadowDialog.getShownDialogs().filterIsInstance<SelectVoiceDialog>().lastOrNull { it.isShowing }; voices != null })
        rowOf(voices!!.findViewById<RecyclerView>(R.id.rv_voice_list)!!, 1).performClick()
        // Saving returns RESULT_OK with the new name as an extra, and afterwards the server detail
        // holds that name. The settings then show the same voice name that row 1 gives in fill.
        b.button.performClick()
        assertTrue(TestHost.waitFor { a.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("阿星", shadowOf(a).resultIntent.getStringExtra(CreateRoleActivity.EXTRA_UPDATED_ROLE_NAME))
        // the new name is the one the role keeps
        assertTrue(TestHost.ask("content/customRole/detailV5/$id", "GET").contains("\"roleName\":\"阿星\""))
        assertTrue(settingsVoice("阳光男声"))
    }

    @Test
    fun thePickedImageIsKeptByTheServerAndAVoiceDemoPlaysUntilStopped() {
        TestHost.signIn()
        // the host's media player knows no codec: it is told the demo's length
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val a = TestHost.launch(CreateRoleActivity::class.java)
        fill(a)
        val url = a.viewModel.bgImageUrl.value!!
        // The picture URL is served from the base URL minus its api/ suffix. For example, a base
        // ending in /api/ gives image URLs at the server root.
        assertTrue(url.startsWith(System.getProperty("islettale.baseUrl")!!.removeSuffix("api/")))
        val served = java.net.URL(url).readBytes()
        // the server serves the very file the app prepared and sent
        assertTrue(a.cacheDir.walk().any { it.isFile && !it.path.contains("image_manager") && it.readBytes().contentEquals(served) })

        TestHost.settle(300) // the chosen voice's sheet closes
        a.binding.voiceLayout.performClick()
        var voices: SelectVoiceDialog? = null
        assertTrue(TestHost.unlockUntil { voices = ShadowDialog.getShownDialogs().filterIsInstance<SelectVoiceDialog>().lastOrNull { it.isShowing }; voices != null })
        val list = voices!!.findViewById<RecyclerView>(R.id.rv_voice_list)!!
        // The row is fetched again on every use, because rowOf may hand back a freshly bound view
        // when no holder is laid out.
        val demo = { rowOf(list, 0).findViewById<TextView>(R.id.tv_demo) }
        assertEquals("试听", demo().text.toString())
        demo().performClick()
        assertTrue(TestHost.waitFor { demo().text.toString() == "停止" })
        demo().performClick()
        assertTrue(TestHost.waitFor(2_000) { demo().text.toString() == "试听" })
        // the demo leaves the chosen voice as it was
        assertEquals("阳光男声", a.binding.voiceName.text.toString())
    }

    @Test
    fun theFirstOwnRoleIsFreeAndTheNextGoesThroughTheCreateUnlock() {
        TestHost.signIn()
        // the stand-in starts without roles of the user's own
        val mine = JSONObject(TestHost.ask("content/customRole/list")).getJSONArray("data")
        // Every existing own role is deleted first, so the next save is the user's first.
        for (i in 0 until mine.length()) TestHost.ask("content/customRole/deleteV5/" + mine.getJSONObject(i).get("id"))
        val first = TestHost.launch(CreateRoleActivity::class.java)
        fill(first)
        val beforeFirst = V5UnlockManager.lastOperationId
        first.binding.button.performClick()
        assertTrue(TestHost.waitFor { first.isFinishing })
        // no unlock was asked for it
        assertEquals(beforeFirst, V5UnlockManager.lastOperationId)
        assertEquals(1, serverCustomRoles())

        val second = TestHost.launch(CreateRoleActivity::class.java)
        fill(second)
        val beforeSecond = V5UnlockManager.lastOperationId
        second.binding.button.performClick()
        assertTrue(TestHost.unlockUntil { second.isFinishing })
        assertNotEquals(beforeSecond, V5UnlockManager.lastOperationId)
        assertTrue(V5UnlockManager.lastOperationId.isNotEmpty())
        assertEquals(2, serverCustomRoles())
    }

    @Test
    fun eachMissingFieldIsAskedForAndAnEditWithoutItsGrantIsRefused() {
        TestHost.signIn()
        val a = TestHost.launch(CreateRoleActivity::class.java)
        fill(a)
        val before = serverCustomRoles()
        val b = a.binding
        // Each field alone is blanked to two spaces, so the toast names that one field, and a text
        // of only spaces counts as missing. The field is restored before the next one is tried.
        for ((field, asked) in listOf(b.name to "请输入角色名称", b.character to "请输入角色设定", b.welcome to "请输入开场白")) {
            val kept = field.text.toString()
            field.setText("  ")
            b.button.performClick()
            assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == asked })
            field.setText(kept)
        }
        TestHost.settle(500)
        assertTrue(!a.isFinishing)
        assertEquals(before, serverCustomRoles())

        // an edit opened without the grant of its unlock
        val edit = TestHost.launch(CreateRoleActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CreateRoleActivity::class.java).putExtra(CreateRoleActivity.EXTRA_ROLE_ID, "101"))
        assertTrue(TestHost.waitFor { edit.binding.name.text.toString() == "林晚" })
        edit.binding.button.performClick()
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "编辑资格已失效，请返回重试" })
        TestHost.settle(500)
        assertTrue(!edit.isFinishing)
    }
}
