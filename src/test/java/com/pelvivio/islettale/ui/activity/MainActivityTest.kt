package com.pelvivio.islettale.ui.activity

import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.ui.dialog.CheckInDialog
import com.pelvivio.islettale.ui.dialog.NewTaskAttentionDialog
import com.pelvivio.islettale.ui.dialog.NewTaskDialog
import com.pelvivio.islettale.ui.dialog.NewUserGiftDialog
import com.pelvivio.islettale.ui.fragment.harem.HaremFragment
import com.pelvivio.islettale.ui.fragment.home.HomeFragment
import com.pelvivio.islettale.ui.fragment.message.MessageFragment
import com.pelvivio.islettale.ui.fragment.mine.MineFragment
import com.pelvivio.islettale.ui.fragment.role.CreateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import android.content.Intent
import com.pelvivio.islettale.ui.dialog.UpdataDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** A returning user (guide done): the splash signs in and opens the main screen. */
    private fun openMain(): MainActivity {
        SpUtil.putInt(RuntimeEnvironment.getApplication(), "GUIDANCE", 1)
        TestHost.launch(SplashActivity::class.java)
        var next: android.content.Intent? = null
        assertTrue(TestHost.waitFor { next = TestHost.nextStarted(); next != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        return TestHost.launch(MainActivity::class.java, next!!)
    }

    private fun <T : Dialog> showing(type: Class<T>): T? =
        ShadowDialog.getShownDialogs().lastOrNull { type.isInstance(it) && it.isShowing }?.let { type.cast(it) }

    private fun showingCount() = ShadowDialog.getShownDialogs().count {
        it.isShowing && (it is CheckInDialog || it is NewUserGiftDialog || it is NewTaskDialog)
    }

    private fun touch(view: View, action: Int, dx: Float) {
        val t = SystemClock.uptimeMillis()
        val e = MotionEvent.obtain(t, t, action, 10f + dx, 10f, 0)
        view.dispatchTouchEvent(e)
        e.recycle()
    }

    @Test
    fun tabsShowTheirFragments() {
        val main = openMain()
        val tabs = listOf(
            main.binding.tabHarem to HaremFragment::class.java,
            main.binding.tabCreate to CreateFragment::class.java,
            main.binding.tabMessage to MessageFragment::class.java,
            main.binding.tabMine to MineFragment::class.java,
            main.binding.tabHome to HomeFragment::class.java,
        )
        for ((tab, type) in tabs) {
            tab.performClick()
            TestHost.settle(500)
            val shown = main.currentFragment!!
            assertEquals(type, shown.javaClass)
            assertTrue(tab.isSelected)
            assertTrue(shown.isAdded && !shown.isHidden)
            assertEquals(1, main.supportFragmentManager.fragments.count { it.isAdded && !it.isHidden })
        }
    }

    @Test
    fun aStartWithAnExtraReachesTheRunningMainScreenWhichSwitchesItsTab() {
        val main = openMain()
        val again = TestHost.launch(MainActivity::class.java,
            Intent(main, MainActivity::class.java).putExtra(MainActivity.EXTRA_GO_TO_HAREM, true))
        assertTrue(again === main)
        assertTrue(TestHost.waitFor(2_000) { main.currentFragment is HaremFragment })
        assertTrue(main.binding.tabHarem.isSelected)
    }

    @Test
    fun startupDialogsComeOneAtATimeFromCheckIn() {
        val main = openMain()
        assertTrue(TestHost.waitFor { showing(CheckInDialog::class.java) != null })
        assertEquals(1, showingCount())
        showing(CheckInDialog::class.java)!!.findViewById<View>(R.id.btn_sign).performClick()
        assertEquals(TaskActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)

        assertTrue(TestHost.waitFor { showing(NewUserGiftDialog::class.java) != null })
        assertEquals(1, showingCount())
        showing(NewUserGiftDialog::class.java)!!.findViewById<View>(R.id.back).performClick()

        assertTrue(TestHost.waitFor { showing(NewTaskDialog::class.java) != null })
        assertEquals(1, showingCount())
        assertTrue(SpUtil.getLong(main, "key_new_task_dialog_show_time", 0L) > 0L)
    }

    @Test
    fun taskButtonOpensTheFourTasks() {
        val app = RuntimeEnvironment.getApplication()
        // The gift and the daily task dialog were already shown: only check-in comes up by itself.
        SpUtil.putBoolean(app, "key_new_user_gift_shown", true)
        SpUtil.putLong(app, "key_new_task_dialog_show_time", System.currentTimeMillis())
        val main = openMain()
        assertTrue(TestHost.waitFor { showing(CheckInDialog::class.java) != null })
        showing(CheckInDialog::class.java)!!.findViewById<View>(R.id.btn_close).performClick()

        val button = main.binding.newTask
        // A tap opens the four tasks.
        touch(button, MotionEvent.ACTION_DOWN, 0f)
        touch(button, MotionEvent.ACTION_UP, 0f)
        assertTrue(TestHost.waitFor { showing(NewTaskDialog::class.java) != null })
        val tasks = showing(NewTaskDialog::class.java)!!
        val adButton = tasks.findViewById<TextView>(R.id.taskButton1)
        val watched = adButton.text.toString().substringBefore("/").toIntOrNull() ?: 0

        // The ad task: one reward ad counts one more watched.
        adButton.performClick()
        val expected = if (watched + 1 >= 3) "待领取" else "${watched + 1}/3"
        assertTrue(TestHost.waitFor { adButton.text.toString() == expected })

        // The follow task asks for the screenshot; comment and note open their screens.
        while (TestHost.nextStarted() != null) Unit
        tasks.findViewById<View>(R.id.taskButton2).performClick()
        assertTrue(showing(NewTaskAttentionDialog::class.java) != null)
        showing(NewTaskAttentionDialog::class.java)!!.dismiss()
        tasks.findViewById<View>(R.id.taskButton3).performClick()
        assertEquals(NewTaskEvaluateActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        tasks.findViewById<View>(R.id.taskButton4).performClick()
        assertEquals(NewTaskPublishActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }

    @Test
    fun firstBackAsksForASecond() {
        val main = openMain()
        main.onBackPressedDispatcher.onBackPressed()
        TestHost.settle(800)
        assertFalse(main.isFinishing)
        assertTrue(TestHost.texts(main.window.decorView).contains("再按一次退出应用"))
    }

    @Test
    fun aNewerVersionFromTheVersionCheckOpensTheDownloadAndItsForcedCancelClosesTheApp() {
        // the stand-in offers version 2 to an app that sends a lower version code
        System.setProperty("islettale.latestVersion", "2")
        try {
            val main = openMain()
            var dialog: UpdataDialog? = null
            assertTrue(TestHost.waitFor { dialog = showing(UpdataDialog::class.java); dialog != null })
            // the version check sent the manifest's version
            assertTrue(ShadowLog.getLogsForTag("RequestCurl").any {
                "/api/system/versionUpdate" in it.msg && "\"versionCode\":\"1\"" in it.msg && "\"versionNumber\":\"1.0.0\"" in it.msg
            })
            assertTrue("新版本已发布" in TestHost.texts(dialog!!.window!!.decorView))
            while (TestHost.nextStarted() != null) Unit

            dialog!!.findViewById<View>(R.id.sure).performClick()
            val download = TestHost.nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, download.action)
            assertTrue(download.dataString!!.endsWith("/download/islettale-2.apk"))
            // Still older than the latest: the dialog stays until closed.
            assertTrue(dialog!!.isShowing)

            // A forced update: closing it closes the app.
            dialog!!.findViewById<View>(R.id.cancel).performClick()
            assertTrue(main.isFinishing)
            assertTrue(TestHost.waitFor { main.viewModel.closeVersionUpdateResult.value == true })
        } finally {
            System.clearProperty("islettale.latestVersion")
        }
    }

    @Test
    fun secondBackWithinTheWindowReportsTheCloseAndEndsTheProcess() {
        val main = openMain()
        val before = System.getSecurityManager()
        var exitStatus: Int? = null
        // The app ends its process; the test host keeps its own JVM and notes the status instead.
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkPermission(perm: java.security.Permission, context: Any?) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit $status")
            }
        })
        try {
            main.onBackPressedDispatcher.onBackPressed()
            TestHost.settle(300)
            main.onBackPressedDispatcher.onBackPressed()
            try {
                TestHost.waitFor { exitStatus != null }
            } catch (e: SecurityException) {
            }
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(before)
        }
        assertEquals(0, exitStatus)
        assertTrue(main.isFinishing)
        assertTrue(TestHost.waitFor { main.viewModel.closeAppResult.value == "ok" })
    }
}
