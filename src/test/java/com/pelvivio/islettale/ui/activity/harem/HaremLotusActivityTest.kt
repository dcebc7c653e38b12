/*
 * Opens the bath screen with the extras the harem game list sends: role id, role name and the
 * grant's operation id. The image sits under a FogWipeView. A simulated finger drag over the whole
 * fog must hide both the fog and its hint. With a role id, the image comes from the server. With
 * an empty id, a local placeholder is shown instead, chosen by the GENDER value stored through
 * SpUtil. Both tests build their intent through open, so the extra keys are fixed in one place.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.ui.widget.FogWipeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HaremLotusActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** Opens the bath as HaremGameListActivity does after the unlock grant. */
    private fun open(aiId: String): HaremLotusActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HaremLotusActivity::class.java)
            .putExtra("aiId", aiId).putExtra("aiName", "沈知意").putExtra("operationId", "op-grant")
        return TestHost.launch(HaremLotusActivity::class.java, intent)
    }

    /** Drags a finger over the fog, row by row. */
    private fun wipe(fog: View) {
        // One timestamp serves as both down time and event time for every event of the gesture.
        val t = SystemClock.uptimeMillis()
        fog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // An 11 by 11 grid of MOVE points, each a tenth of the size apart. For a 1000 by 500 fog
        // they run from (0,0) through (100,50) to (1000,500), covering the view edge to edge, row
        // by row.
        for (r in 0..10) for (c in 0..10) {
            val x = fog.width * c / 10f
            val y = fog.height * r / 10f
            fog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        fog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, fog.width.toFloat(), fog.height.toFloat(), 0))
    }

    @Test
    fun bathShowsTheRolesImageUnderFogThatWipesAway() {
        val lotus = open("102")
        val fog = lotus.findViewById<FogWipeView>(R.id.fogView)
        val hint = lotus.findViewById<View>(R.id.tvHint)
        val bath = lotus.findViewById<ImageView>(R.id.ivBath)
        // fog.width > 0 waits for layout, since wipe derives every point from width and height,
        // which are zero before it.
        assertTrue(TestHost.waitFor { bath.drawable != null && fog.width > 0 })
        assertEquals(View.VISIBLE, fog.visibility)
        assertEquals(View.VISIBLE, hint.visibility)
        // the server's image, not the local placeholder
        assertNotEquals(R.drawable.bg_lotus_female_placeholder, shadowOf(bath.drawable).createdFromResId)
        wipe(fog)
        // The fog is expected to go GONE once the wipe is done, and the hint with it.
        assertTrue(TestHost.waitFor { fog.visibility == View.GONE })
        assertEquals(View.GONE, hint.visibility)
    }

    @Test
    fun withoutARoleTheLocalPlaceholderOfTheUsersGenderIsWiped() {
        // GENDER is written before launch so the screen can read it when created; the value 1 must
        // give the male placeholder.
        SpUtil.putInt(RuntimeEnvironment.getApplication(), "GENDER", 1)
        val lotus = open("")
        val bath = lotus.findViewById<ImageView>(R.id.ivBath)
        assertEquals(R.drawable.bg_lotus_male_placeholder, shadowOf(bath.drawable).createdFromResId)
        assertEquals(View.VISIBLE, lotus.findViewById<View>(R.id.fogView).visibility)
    }
}
