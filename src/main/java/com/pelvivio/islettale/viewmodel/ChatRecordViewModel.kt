/*
 * Exposes chat-screen server calls to the UI as LiveData results. The intimacy, last-message and
 * feedback calls go through the base class's launchRequest, with a success block that stores the
 * repository result and an error block that writes the message to errorState. Behavior logging
 * instead runs on GlobalScope with the IO dispatcher and drops any exception. Repositories are
 * created lazily on first use.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.chat.IntimacyAddData
import com.pelvivio.islettale.data.model.remote.chat.LastRecordData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChatRecordViewModel : BaseViewModel() {
    /**
     * Each repository is built on first access and then reused for the view model's lifetime.
     */
    private val chatRepository by lazy { ChatRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val behaviorRepository: BehaviorRepository by lazy { BehaviorRepository() }
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()   // 广告解锁增加
    val behaviorAddResult = MutableLiveData<String>()
    val lastMessagePageResult = MutableLiveData<LastRecordData>()   // 请求最后展示数据
    val submitUserFeedbackResult = MutableLiveData<Boolean>()   // 提交用户意见
    val aiIntimacyAddResult = MutableLiveData<IntimacyAddData>()   // ai亲密关系加分
    /**
     * ai亲密关系加分
     */
    fun aiIntimacyAdd(aiId: String, intimacyType: String){
        // The result is assigned through value, and LiveData requires this to happen on the main
        // thread.
        launchRequest({
            aiIntimacyAddResult.value = chatRepository.aiIntimacyAdd(aiId, intimacyType)
        },{ errorMessage ->
            errorState.value = errorMessage
        })
    }

    /**
     * 请求最后展示数据
     */
    fun lastMessagePage(pageNum:Int,pageSize:Int){
       // pageNum and pageSize are passed through unchanged, and each loaded page replaces the
       // previous value, so observers see only the latest page.
       launchRequest({
            lastMessagePageResult.value = chatRepository.lastMessagePage(pageNum,pageSize)
        },{ errorMessage ->
            errorState.value = errorMessage
        })
    }

    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String){
        launchRequest({
            submitUserFeedbackResult.value = systemRepository.submitUserFeedback(aiTask,  interactiveScene , chatCelebrity)
        },{ errorMessage ->
            errorState.value = errorMessage
        })
    }



    /**
     * 增加行为记录
     */
    fun behaviorAdd(
        triggerPoint: String, behaviorModule: String,
        behaviorType: String, behaviorTarget: String,
        behaviorTargetType: String, contentName: String,
        contentDetail: String, referer: String, behaviorDetail: String
    ) {


        // GlobalScope is not bound to this view model, so the request keeps running after the view
        // model is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // postValue is needed because this runs on an IO thread. On failure the exception
                // is ignored, errorState is not touched, and behaviorAddResult keeps its previous
                // value.
                behaviorAddResult.postValue(
                    behaviorRepository.behaviorAdd(
                        triggerPoint,
                        behaviorModule,
                        behaviorType,
                        behaviorTarget,
                        behaviorTargetType,
                        contentName,
                        contentDetail,
                        referer,
                        behaviorDetail
                    )
                )
            } catch (_: Exception) {
            }
        }
    }
}
