/*
 * Checks that PhotoTogetherTaskManager admits one generation at a time, with its busy state kept
 * as a start time stored through SpUtil under KEY. submit returns false while isRunning is true,
 * and the flag clears once generateResult holds a photo. A start time left by an earlier run
 * blocks new tasks until it is old enough. Reading isRunning then also resets the stored value to
 * 0.
 */
package com.pelvivio.islettale.common.manager

import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.api.PhotoTogetherGenerateRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhotoTogetherTaskManagerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()

        private const val KEY = "photo_together_generating_at"
    }

    private fun request(id: String) = PhotoTogetherGenerateRequest(
        requestId = id, templateId = 1L, aiRoleIds = listOf(101, 102),
        userImageUrl = System.getProperty("islettale.baseUrl") + "img/user_avatar.png", resourceId = "1"
    )

    @Test
    fun oneTaskAtATimeUntilItsPhotoArrives() {
        TestHost.device()
        assertTrue(PhotoTogetherTaskManager.submit(request("r1"), "PALACE_GROUP"))
        assertTrue(PhotoTogetherTaskManager.isRunning)
        assertFalse(PhotoTogetherTaskManager.submit(request("r2"), "PALACE_GROUP"))
        assertTrue(TestHost.waitFor { PhotoTogetherTaskManager.generateResult.value != null })
        assertTrue(PhotoTogetherTaskManager.generateResult.value!!.imageUrl!!.contains("/img/photo"))
        assertFalse(PhotoTogetherTaskManager.isRunning)
        assertTrue(PhotoTogetherTaskManager.submit(request("r3"), "PALACE_GROUP"))
        // Waits for r3 to end so no running task is carried into the next test; the wait's result
        // is not checked.
        TestHost.waitFor { !PhotoTogetherTaskManager.isRunning }
    }

    @Test
    fun aTaskLeftFromAnEarlierRunHoldsTheLockUntilItGoesStale() {
        val app = RuntimeEnvironment.getApplication()
        // A start 30 seconds ago still counts as running and one 3 minutes ago as stale, so the
        // cut-off lies between the two.
        SpUtil.putLong(app, KEY, System.currentTimeMillis() - 30_000)
        assertTrue(PhotoTogetherTaskManager.isRunning)
        assertFalse(PhotoTogetherTaskManager.submit(request("r4"), "DUO"))
        SpUtil.putLong(app, KEY, System.currentTimeMillis() - 3 * 60_000)
        assertFalse(PhotoTogetherTaskManager.isRunning)
        assertEquals(0L, SpUtil.getLong(app, KEY, 0L))
    }
}
