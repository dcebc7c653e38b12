/*
 * Maps an announcement's jump-type string to an in-app destination and starts it from the given
 * activity. Each known type launches one activity, except POPULARITY and HAREM, which switch tabs
 * directly when the caller is already MainActivity and otherwise launch MainActivity with a
 * boolean extra. Any other value, including null and the pending types, shows a not-yet-open
 * toast.
 */
package com.pelvivio.islettale.manage

import android.app.Activity
import android.content.Intent
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.ui.activity.AdventureActivity
import com.pelvivio.islettale.ui.activity.ChatRecordActivity
import com.pelvivio.islettale.ui.activity.CurrencyActivity
import com.pelvivio.islettale.ui.activity.InviteActivity
import com.pelvivio.islettale.ui.activity.LuckyWheelActivity
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.PostActivity
import com.pelvivio.islettale.ui.activity.SearchActivity
import com.pelvivio.islettale.ui.activity.TaskActivity
import com.pelvivio.islettale.ui.activity.VideoActivity
import com.pelvivio.islettale.ui.activity.VipNewActivity

/**
 * 公告跳转管理器
 */
object AnnouncementJumpManage {

    /**
     * These lowercase values differ from the uppercase TYPE strings; passed to jump as they are,
     * they match no branch and end in the toast.
     */
    const val BANNER_POSITION_POPULARITY = "popularity"
    const val BANNER_POSITION_INVITE = "invite"

    const val BANNER_POSITION_SEARCH = "search"

    const val BANNER_POSITION_MEMBER_RECHARGE = "member_recharge"

    const val BANNER_POSITION_SEED_PLAN = "seed_plan"

    private const val JUMP_PENDING_TIP = "该功能暂未开放"

    /**
     * Matched by exact, case-sensitive string equality in jump.
     */
    private const val TYPE_HAREM = "HAREM"

    private const val TYPE_POPULARITY = "POPULARITY"
    private const val TYPE_MESSAGE = "MESSAGE"
    private const val TYPE_SEARCH = "SEARCH"
    private const val TYPE_MEMBER_RECHARGE = "MEMBER_RECHARGE"
    private const val TYPE_INVITE = "INVITE"
    private const val TYPE_CLASSROOM = "CLASSROOM"
    private const val TYPE_HEART_TASK = "HEART_TASK"
    private const val TYPE_COIN_RECHARGE = "COIN_RECHARGE"
    private const val TYPE_WHEEL = "WHEEL"
    private const val TYPE_ADVENTURE = "ADVENTURE"
    private const val TYPE_SEED_PLAN = "SEED_PLAN"
    /**
     * Listed in pendingTypes, so it has no destination and only shows the toast.
     */
    private const val TYPE_PERSONA_SELECT = "PERSONA_SELECT"

    /** 暂未开放的跳转类型 */
    private val pendingTypes = setOf(TYPE_PERSONA_SELECT)

    /**
     * A null jumpType matches none of the branches and falls through to else.
     */
    fun jump(activity: Activity, jumpType: String?) {
        LogUtil.d("AnnouncementJumpManage", "jumpType: $jumpType")
        // Branches are tried in order, so the pendingTypes check runs only after every explicit
        // type has failed to match.
        when (jumpType) {
            TYPE_POPULARITY -> {
                // Switches the tab in the existing MainActivity rather than starting another one.
                if (activity is MainActivity) {
                    activity.switchToHomePopularityTab()
                } else {
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java)
                            .putExtra("extra_go_to_home_popularity", true)
                    )
                }
            }

            TYPE_MESSAGE -> {
                activity.startActivity(Intent(activity, ChatRecordActivity::class.java))
            }

            // The source extra marks that the search was opened from an announcement.
            TYPE_SEARCH -> {
                activity.startActivity(
                    Intent(activity, SearchActivity::class.java)
                        .putExtra("source", "announcement")
                )
            }

            TYPE_MEMBER_RECHARGE -> {
                activity.startActivity(Intent(activity, VipNewActivity::class.java))
            }

            TYPE_INVITE -> {
                activity.startActivity(Intent(activity, InviteActivity::class.java))
            }

            // The mapping is fixed here: CLASSROOM opens VideoActivity and SEED_PLAN opens
            // PostActivity, although the names differ.
            TYPE_CLASSROOM -> {
                activity.startActivity(Intent(activity, VideoActivity::class.java))
            }

            TYPE_HEART_TASK -> {
                activity.startActivity(Intent(activity, TaskActivity::class.java))
            }

            TYPE_COIN_RECHARGE -> {
                activity.startActivity(Intent(activity, CurrencyActivity::class.java))
            }

            TYPE_WHEEL -> {
                activity.startActivity(Intent(activity, LuckyWheelActivity::class.java))
            }

            TYPE_ADVENTURE -> {
                activity.startActivity(Intent(activity, AdventureActivity::class.java))
            }

            TYPE_SEED_PLAN -> {
                activity.startActivity(Intent(activity, PostActivity::class.java))
            }

            // Same pattern as POPULARITY, using a different extra key.
            TYPE_HAREM -> {
                if (activity is MainActivity) {
                    activity.switchToHaremFragment()
                } else {
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java)
                            .putExtra("extra_go_to_harem", true)
                    )
                }
            }

            in pendingTypes -> {
                ToastUtil.showMessage(JUMP_PENDING_TIP)
            }

            else -> {
                // Unknown types share the pending message, so an unrecognised value from the
                // server is shown as not yet open.
                ToastUtil.showMessage(JUMP_PENDING_TIP)
            }
        }
    }
}
