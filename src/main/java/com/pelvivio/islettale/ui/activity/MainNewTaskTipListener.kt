/*
 * Forwards NewTaskDialog callbacks to MainActivity: ad completions go to the view model's
 * adCompletion, confirmations go to newTaskButtonEvent along with this dialog, and close does
 * nothing.
 */
package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.ui.dialog.NewTaskDialog

class MainNewTaskTipListener(
    private val activity: MainActivity,
    private val dialog: NewTaskDialog
) : NewTaskDialog.TipListener {

    override fun adComplet(eventId: String) {
        activity.viewModel.adCompletion(eventId)
    }

    override fun sure(type: Int, taskStatus: String) {
        activity.newTaskButtonEvent(type, taskStatus, dialog)
    }

    override fun close() {

    }
}
