/*
 * Passes the feedback dialog's three answers to the activity's view model: people goes to aiTask,
 * scene to interactiveScene and hall-of-fame to chatCelebrity. Closing sends nothing.
 */
package com.pelvivio.islettale.ui.activity.role

import com.pelvivio.islettale.ui.dialog.FeedbackDialog

class RoleCenterFeedbackListener(private val activity: RoleCenterActivity) : FeedbackDialog.TipListener{

    override fun sure(peopleStr: String, sceneStr: String, halloffameStr: String) {
        activity.viewModel.submitUserFeedback(
            aiTask = peopleStr.toString(),
            interactiveScene = sceneStr.toString(),
            chatCelebrity = halloffameStr.toString()
        )
    }

    override fun close() {

    }

}
