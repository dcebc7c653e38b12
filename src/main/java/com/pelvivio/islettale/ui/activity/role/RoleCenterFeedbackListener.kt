package com.pelvivio.islettale.ui.activity.role

import com.pelvivio.islettale.ui.dialog.FeedbackDialog

class RoleCenterFeedbackListener(private val activity: RoleCenterActivity) : FeedbackDialog.TipListener{

    /**
     * A null input reaches the request as the text "null", since toString is called on a nullable.
     */
    override fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?) {
        activity.viewModel.submitUserFeedback(
            userFeedbackRequest = peopleStr.toString(),
            functionalityRequest = sceneStr.toString(),
            userExperienceRequest = halloffameStr.toString()
        )
    }

    /**
     * Closing sends no feedback.
     */
    override fun close() {

    }

}
