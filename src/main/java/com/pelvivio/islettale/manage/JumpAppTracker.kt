/*
 * Records behaviour events for a cross-app promotion entry when it is shown, clicked, closed and
 * used to jump. Each call passes a scene constant and a referer to BehaviorTracker.track, along
 * with an action label and a detail string made of the scene and the outcome. For click and jump
 * the detail also holds the app name and package, and a null in either is written as empty.
 */
package com.pelvivio.islettale.manage

import android.content.Context
import com.pelvivio.islettale.common.utils.JumpAppUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger

object JumpAppTracker {

    const val SCENE_RETAIN_DIALOG = "全局挽留弹窗"
    const val SCENE_PLOT_END = "剧情结束页"
    const val SCENE_JUMP_DIALOG = "换个玩法弹窗"
    const val SCENE_MINE_EXPLORE = "我的页探索更多"

    fun show(scene: String, referer: String) {
        BehaviorTracker.track(BehaviorTrigger.AI_JUMP_APP_SHOW, "userInto", scene, "$scene-展示", referer)
    }

    fun click(scene: String, referer: String, appName: String?, packageName: String?) {
        BehaviorTracker.track(BehaviorTrigger.AI_JUMP_APP_CLICK, "userClick", scene, "$scene-点击-${appName.orEmpty()}-${packageName.orEmpty()}", referer)
    }

    fun close(scene: String, referer: String) {
        BehaviorTracker.track(BehaviorTrigger.AI_JUMP_APP_CLOSE, "userClose", scene, "$scene-关闭", referer)
    }

    /**
     * Opens the target through JumpAppUtil first, then logs success or failure. With a null name
     * and package, the detail ends in two empty segments separated by dashes.
     */
    fun jump(context: Context?, scene: String, referer: String, appName: String?, packageName: String?, downloadUrl: String?): Boolean {
        val success = JumpAppUtil.openApp(context, packageName, downloadUrl)
        val status = if (success) "跳转成功" else "跳转失败"
        BehaviorTracker.track(
            if (success) BehaviorTrigger.AI_JUMP_APP_JUMP_SUCCESS else BehaviorTrigger.AI_JUMP_APP_JUMP_FAIL,
            "other",
            scene,
            "$scene-$status-${appName.orEmpty()}-${packageName.orEmpty()}",
            referer
        )
        // Returns the open result unchanged, so callers can react to a failed jump.
        return success
    }
}
