/*
 * Tests PersonaSettingActivity both as reached from the chat settings and as launched directly.
 * The first test follows the round trip: the row tap, the unlock, the save, the RESULT_OK fed back
 * into the settings, then a reopening that must show the saved text. The second test checks both
 * ways a save is refused. It reuses ChatSettingActivityTest.open to reach the settings screen, and
 * sent to read the requests the app made.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.app.Activity
import android.content.Intent
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PersonaSettingActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Saving a new persona must finish with RESULT_OK and reach the server's persona-mask save
     * call. It must mark the settings row as applied once the result arrives, and the next open
     * must be in edit mode with both fields filled.
     */
    @Test
    fun aPersonaSavedFromTheSettingsShowsThereAsApplied() {
        val setting = ChatSettingActivityTest.open()
        setting.binding.rowPersona.performClick()
        var next: Intent? = null
        // The persona row is unlock-gated, so unlockUntil runs until an activity start is
        // recorded, and the intent is kept in next.
        assertTrue(TestHost.unlockUntil { next = TestHost.nextStarted(); next != null })
        assertEquals(PersonaSettingActivity::class.java.name, next!!.component!!.className)
        // Robolectric only records a started intent, so the persona screen is launched by hand
        // from it.
        val persona = TestHost.launch(PersonaSettingActivity::class.java, next!!)
        assertEquals("新建人设", persona.binding.title.text.toString())
        persona.binding.etDescription.setText("刚毕业的插画师，怕黑")
        persona.binding.etPreference.setText("慢热")
        persona.binding.btnSave.performClick()
        assertTrue(TestHost.waitFor { persona.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(persona).resultCode)
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "保存成功" })
        assertTrue(ChatSettingActivityTest.sent("ai/persona-mask/save").any { it.contains("刚毕业的插画师，怕黑") })
        // The result is handed back to the settings screen by hand, with the same intent it
        // started.
        shadowOf(setting).receiveResult(next, Activity.RESULT_OK, null)
        assertTrue(TestHost.waitFor { setting.binding.tvPersona.text.toString() == "已应用" })
        // the persona opened next is the one typed
        setting.binding.rowPersona.performClick()
        var edit: Intent? = null
        assertTrue(TestHost.unlockUntil { edit = TestHost.nextStarted(); edit != null })
        val again = TestHost.launch(PersonaSettingActivity::class.java, edit!!)
        assertEquals("编辑人设", again.binding.title.text.toString())
        assertEquals("刚毕业的插画师，怕黑", again.binding.etDescription.text.toString())
        assertEquals("慢热", again.binding.etPreference.text.toString())
    }

    /**
     * Without aiAdConfigId, a save is refused for the missing role even when a description is
     * filled. With the id and a description extra, the screen opens in edit mode, and a
     * description of only spaces is refused. Both screens stay open.
     */
    @Test
    fun theDescriptionAndTheRoleAreRequiredAndAKnownPersonaIsEdited() {
        val app = RuntimeEnvironment.getApplication()
        val blank = TestHost.launch(PersonaSettingActivity::class.java, Intent(app, PersonaSettingActivity::class.java))
        blank.binding.etDescription.setText("爱喝咖啡")
        blank.binding.btnSave.performClick()
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "角色信息缺失，请返回重试" })
        val edit = TestHost.launch(PersonaSettingActivity::class.java, Intent(app, PersonaSettingActivity::class.java)
            .putExtra("aiAdConfigId", "104").putExtra("personaDescription", "爱喝咖啡"))
        assertEquals("编辑人设", edit.binding.title.text.toString())
        assertEquals("爱喝咖啡", edit.binding.etDescription.text.toString())
        // Two spaces are expected to count as no description.
        edit.binding.etDescription.setText("  ")
        edit.binding.btnSave.performClick()
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "请填写人设描述" })
        assertFalse(edit.isFinishing)
        assertFalse(blank.isFinishing)
    }
}
