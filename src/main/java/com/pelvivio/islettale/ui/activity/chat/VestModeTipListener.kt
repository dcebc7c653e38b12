/*
 * Handles the vest chat mode dialog: a locked choice closes it and shows the VIP guide dialog,
 * while save stores the chosen mode, shows a toast and closes the activity's mode dialog if it is
 * showing.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.manage.VestChatModeManager
import com.pelvivio.islettale.ui.dialog.chat.VestChatModeDialog

class VestModeTipListener(
    private val dialog: VestChatModeDialog,
    private val activity: MainChatActivity
) : VestChatModeDialog.TipListener {

    override fun vipLocked() {
        dialog.dismiss()
        activity.showVestLimitGuideDialog()
    }

    override fun save(mode: Int) {
        VestChatModeManager.saveSelectedMode(activity, mode)
        ToastUtil.showMessage("模式更换成功")
        activity.vestChatModeDialog?.let { if (it.isShowing) it.dismiss() }
    }
}
