/*
 * Counts ad failures per calendar day in shared preferences and, once three accumulate, shows a
 * guidance dialog at most once per day on the current activity. Both public methods first call
 * resetCountIfDayChanged, so a count from an earlier day is cleared before it is read or
 * incremented.
 */
package com.pelvivio.islettale.manage

import android.content.Context
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.ui.dialog.RestrictingDrainageDialog
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

object AdFailGuideManager {

    private const val TAG = "AdFailGuideManager"
    /**
     * Third failure of a day qualifies; with a count of 2 nothing is shown.
     */
    private const val FAIL_COUNT_THRESHOLD = 3

    private const val DIALOG_TITLE = "想不受限制和角色尽情互动？"
    private const val DIALOG_CONTENT = "来网赚赚取金币，给喜欢的角色\n充值解锁，畅想无拘束聊天体验"

    private val appContext: Context
        get() = App.instance.applicationContext

    /**
     * 累计一次失败。tryShow 默认 true：若达到阈值且今天未弹，立即展示。
     */
    fun onAdFailed(tryShow: Boolean = true) {
        resetCountIfDayChanged()
        val current = SpUtil.getInt(appContext, "ad_fail_count")
        val next = current + 1
        SpUtil.putInt(appContext, "ad_fail_count", next)
        // Rewritten on every failure; resetCountIfDayChanged compares this stamp's date with
        // today, so a failure yesterday followed by one today yields count 1, not an increment of
        // yesterday's total.
        SpUtil.putLong(appContext, "ad_fail_timestamp", System.currentTimeMillis())
        LogUtil.d(TAG, "onAdFailed -> count: $next, tryShow: $tryShow")
        if (tryShow) {
            tryShowDialogIfNeeded()
        }
    }

    /**
     * 尝试弹出引导弹窗。仅当：满 3 次 / 今天未弹过 / 当前有 activity 时弹。
     * 否则静默跳过。
     */
    fun tryShowDialogIfNeeded() {
        resetCountIfDayChanged()
        val count = SpUtil.getInt(appContext, "ad_fail_count")
        // The count is not cleared after showing, so failures 4, 5 and later that day pass here
        // and stop at the shown-today check.
        if (count < FAIL_COUNT_THRESHOLD) return
        if (isDialogShownToday()) {
            return
        }
        val activity = App.getCurrentActivity()
        // The shown date is written only past this check, so if no live activity exists the dialog
        // can still appear on a later call the same day.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        SpUtil.putString(appContext, "ad_fail_dialog_shown_date", todayDate())
        LogUtil.d(TAG, "tryShowDialogIfNeeded -> show dialog, count: $count")
        RestrictingDrainageDialog(activity, DIALOG_TITLE, DIALOG_CONTENT).show()
    }

    private fun resetCountIfDayChanged() {
        val ts = SpUtil.getLong(appContext, "ad_fail_timestamp")
        // Zero means no failure has been recorded since the last reset.
        if (ts <= 0L) return
        val lastDate = Instant.ofEpochMilli(ts).atZone(ZoneId.systemDefault()).toLocalDate()
        if (lastDate == LocalDate.now()) return
        SpUtil.putInt(appContext, "ad_fail_count", 0)
        SpUtil.putLong(appContext, "ad_fail_timestamp", 0L)
    }

    /**
     * A blank stored date becomes null, which never equals today's ISO string.
     */
    private fun isDialogShownToday(): Boolean =
        SpUtil.getString(appContext, "ad_fail_dialog_shown_date", "")
            ?.takeIf { it.isNotBlank() } == todayDate()

    private fun todayDate(): String = LocalDate.now().toString()
}
