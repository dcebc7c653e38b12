/*
 * Loads AI scene lists and intimacy lists, submits user feedback and reports user behavior,
 * publishing each result through its own LiveData. The three request methods run through the
 * inherited launchRequest and send any error message to the shared errorState. Behavior reporting
 * takes a separate path on an IO coroutine and ignores failures, so it never touches errorState.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.scene.SceneListData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.SceneRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SceneListViewModel : BaseViewModel() {

    /**
     * Each repository is built on first use, so a screen that never calls a given method never
     * creates its repository.
     */
    private val behaviorRepository: BehaviorRepository by lazy { BehaviorRepository() }
    private val sceneRepository: SceneRepository by lazy { SceneRepository() }
    private val systemRepository: SystemRepository by lazy { SystemRepository() }

    val behaviorAddResult = MutableLiveData<String>()
    val aiSceneListResult = MutableLiveData<SceneListData>()
    val intimacyListResult = MutableLiveData<List<AIDetailsData>>()

    val submitUserFeedbackResult = MutableLiveData<Boolean>()

    fun behaviorAdd(triggerPoint: String, behaviorModule: String, behaviorType: String, behaviorTarget: String, behaviorTargetType: String, contentName: String, contentDetail: String, referer: String, behaviorDetail: String) {
        // GlobalScope is not tied to this ViewModel, so a report already launched keeps running
        // after the screen is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = behaviorRepository.behaviorAdd(triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType, contentName, contentDetail, referer, behaviorDetail)
                // postValue is needed here because this runs on an IO thread, and LiveData accepts
                // setValue only on the main thread.
                behaviorAddResult.postValue(result)
            } catch (e: Exception) {
                // Behavior reporting failures are silently ignored
            }
        }
    }

    fun aiSceneList(current: Int, size: Int, sceneType: String, gender: Int) {
        // Results are assigned with value, which LiveData allows only on the main thread.
        launchRequest({
            val response = sceneRepository.aiSceneList(current, size, sceneType, gender)
            aiSceneListResult.value = response
        }, { errorMessage -> errorState.value = errorMessage })
    }

    fun intimacyList(celebrity: String, gender: Int) {
        launchRequest({
            val response = sceneRepository.intimacyList(celebrity, gender)
            intimacyListResult.value = response
        }, { errorMessage -> errorState.value = errorMessage })
    }

    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        launchRequest({
            val response = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity)
            submitUserFeedbackResult.value = response
        }, { errorMessage -> errorState.value = errorMessage })
    }

}
