/*
 * Handles the buttons of the vest prompt dialog shown from the chat activity. Left and close only
 * dismiss it, while the right button dismisses it, records a VIP-click behavior event and opens
 * the VIP screen for a result.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent

import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.VestPromptDialog

class VestLimitGuideTipListener(
    private val dialog: VestPromptDialog,
    private val activity: MainChatActivity
) : VestPromptDialog.TipListener {

    override fun leftClick() {
        dialog.dismiss()
    }

    override fun close() {
        dialog.dismiss()
    }

    override fun rightClick() {
        dialog.dismiss()
        BehaviorTracker.track(
            BehaviorTrigger.AI_CHAT_GUIDE_VIP_CLICK,
            "userClick",
            "聊天页",
            ""
        )
        // The VIP screen's result comes back to the chat activity with request code 1002.
        activity.startActivityForResult(
            Intent(activity, VipNewActivity::class.java),
            1002
        )
    }
}
