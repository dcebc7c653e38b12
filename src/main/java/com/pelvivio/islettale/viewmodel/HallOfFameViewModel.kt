/*
 * Exposes four remote calls to the UI through LiveData fields: behavior reporting, a paged
 * hall-of-fame query, user feedback and ad unlock details. Each call passes its arguments to a
 * lazily created repository and publishes the return value in its own LiveData. The last three go
 * through launchRequest and put failures into errorState, while behavior reporting runs on
 * GlobalScope and drops failures. No call depends on another, so they may be made in any order.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.ranking.HallOfFameData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HallOfFameViewModel : BaseViewModel() {
    /**
     * Repositories are built only on first use, so a screen that never calls one never creates it.
     */
    private val behaviorRepository by lazy { BehaviorRepository() }

    private val contentRepository by lazy { ContentRepository() }
    private val systemRepository by lazy { SystemRepository() }

    val behaviorAddResult = MutableLiveData<String?>()
    val celebrityHallResult = MutableLiveData<HallOfFameData>()

    val submitUserFeedbackResult = MutableLiveData<Boolean>()

    val contentAiAdUnlockDetailAddResult=MutableLiveData<Boolean?>()

    fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        // GlobalScope ties this coroutine to no ViewModel lifecycle, so clearing the ViewModel
        // does not cancel a report already in flight.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = behaviorRepository.behaviorAdd(
                    triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType
                    , contentName, contentDetail, referer, behaviorDetail
                )
                // postValue is needed because this runs on an IO thread, where setting value
                // directly would throw; on failure behaviorAddResult keeps its old value.
                behaviorAddResult.postValue(result)
            } catch (e: Exception) {
                // Behavior reporting failures are ignored
            }
        }
    }


    fun celebrityHall(
        current: Int,
        size: Int,
        gender: Int,
        aiName: String
    ) {
        launchRequest({
            val result = contentRepository.celebrityHall(current, size, gender, aiName)
            // Setting value directly is allowed only on the main thread.
            celebrityHallResult.value = result
        }, { error ->
            errorState.value = error
        })
    }

    // 用户反馈提交
    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        launchRequest({
            val result = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity)
            submitUserFeedbackResult.value = result
        }, { error ->
            errorState.value = error
        })
    }


    // 广告明细添加
    fun contentAiAdUnlockDetailAdd(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) {
        launchRequest({
            val result = contentRepository.contentAiAdUnlockDetailAdd(aiAdConfigId, unlockType, groupId, unlockScene)
            contentAiAdUnlockDetailAddResult.value = result
        }, { error ->
            errorState.value = error
        })
    }
}
