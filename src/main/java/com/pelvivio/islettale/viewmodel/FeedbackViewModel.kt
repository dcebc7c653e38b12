/*
 * Submits three feedback strings through SystemRepository and publishes the Boolean it returns, or
 * the failure through errorState.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.repository.SystemRepository

class FeedbackViewModel : BaseViewModel() {

    private val systemRepository by lazy { SystemRepository() }


    /**
     * submit user feedback
     */
    val submitUserFeedbackResult = MutableLiveData<Boolean>()
    fun submitUserFeedback(
        aiTask: String, interactiveScene: String, chatCelebrity: String
    ) {
        // Arguments reach the repository in the same order; a throwing call leaves
        // submitUserFeedbackResult at its earlier value.
        launchRequest(
            { submitUserFeedbackResult.value = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity) },
            { errorState.value = it })
    }

}
