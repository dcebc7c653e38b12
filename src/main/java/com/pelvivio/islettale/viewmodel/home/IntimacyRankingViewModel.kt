/*
 * Loads the intimacy ranking, intimacy lists, user details, ad configuration and unlock status,
 * and reports ad clicks, intimacy gains and user behavior. Each call goes through one of five
 * lazily built repositories. Every public method passes a block to the inherited launchRequest,
 * which calls one repository method and assigns the result to a matching MutableLiveData for the
 * screen to observe. A failure in any call is written to the shared errorState instead, so an
 * observer of errorState cannot tell which request failed. The methods do not depend on each
 * other, and each result field keeps only its latest value.
 */
package com.pelvivio.islettale.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyAddData
import com.pelvivio.islettale.data.model.remote.chat.UserInfoDetailsData
import com.pelvivio.islettale.data.model.remote.ranking.IntimacyRankingData
import com.pelvivio.islettale.data.model.remote.user.AIConfigData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SceneRepository
import com.pelvivio.islettale.data.repository.UserRepository

/**
 * The only state is the repositories and the result fields, so calling a method again overwrites
 * the previous value in the field it fills.
 */
class IntimacyRankingViewModel : BaseViewModel() {

    /**
     * Each repository is built on first use, so a screen that only calls ranking never creates the
     * other four.
     */
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val sceneRepository by lazy { SceneRepository() }
    private val chatRepository by lazy { ChatRepository() }
    private val userRepository by lazy { UserRepository() }
    //排行榜
    val rankingResult = MutableLiveData<IntimacyRankingData>()

    /**
     * Holds the string that behaviorRepository.behaviorAdd returned for the most recent report.
     */
    val behaviorAddResult = MutableLiveData<String>()
    /**
     * Filled by contentAiAdUnlockDetailIsUnlocked, but the value carries no id, so two overlapping
     * queries for different ids cannot be told apart here.
     */
    val aiAdUnlockDetailIsUnlockedResult = MutableLiveData<Boolean>()
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()

    //亲密度
    val intimacyListResult = MutableLiveData<List<AIDetailsData>>()
    /**
     * Receives the AIDetailsData that chatRepository.getAiAdConfig returns for the aiId passed to
     * getAiAdConfig.
     */
    val getAiAdConfigResult = MutableLiveData<AIDetailsData>()
    val userInfoUpdateResult = MutableLiveData<Boolean>()
    val aiIntimacyAddResult = MutableLiveData<IntimacyAddData>()
    val userInfoDetailResult = MutableLiveData<UserInfoDetailsData>()

    //广告配置与点击上报
    val contentAiAdConfigPageResult = MutableLiveData<AIConfigData>()
    /**
     * Set to the Boolean from the click report, and only when the repository call returns without
     * an error.
     */
    val contentAiAdClickStatAddResult = MutableLiveData<Boolean>()


    //广告点击次数上报
    fun contentAiAdClickStatAdd(aiAdConfigId:String,type:String) {
        // If the repository call fails, the assignment below is skipped, so
        // contentAiAdClickStatAddResult keeps its old value while errorState gets the error.
        launchRequest(
            requestBlock = {
                val result = behaviorRepository.contentAiAdClickStatAdd(aiAdConfigId,type)
                contentAiAdClickStatAddResult.value = result
            },
            onError = { errorState.value = it }
        )
    }

    //广告配置获取
    fun contentAiAdConfigPage(current: Int, size: Int, gender: Int, type: String) {
        // current and size are passed through as paging values without checks, so zero or negative
        // numbers reach the repository as given.
        launchRequest(
            requestBlock = {
                val result = contentRepository.contentAiAdConfigPage(current, size, gender, type)
                contentAiAdConfigPageResult.value = result
            },
            onError = { errorState.value = it }
        )
    }


//亲密度

    //获取最新用户信息
    fun userInfoDetail() {
        // Nothing here refreshes userInfoDetailResult on its own, so this must be called again
        // after userInfoUpdate to see the new nickname.
        launchRequest(
            requestBlock = {
                val result = userRepository.userInfoDetail()
                userInfoDetailResult.value = result
            },
            onError = { errorState.value = it }
        )

    }

    //增加亲密度
    fun aiIntimacyAdd(aiId: String, intimacyType: String) {
        // The returned IntimacyAddData is posted as is, and the view model keeps no running
        // intimacy total of its own.
        launchRequest(
            requestBlock = {
                val result = chatRepository.aiIntimacyAdd(aiId, intimacyType)
                aiIntimacyAddResult.value = result
            },
            onError = { errorState.value = it }
        )
    }

    //改用户名
    fun userInfoUpdate(userNickname: String?) {
        // A null nickname is handed to the repository unchanged.
        launchRequest(
            requestBlock = {
                val result = userRepository.userInfoUpdate(userNickname)
                userInfoUpdateResult.value = result
            },
            onError = { errorState.value = it }
        )

    }


    //获取广告配置
    fun getAiAdConfig(aiId: String) {
        launchRequest(
            requestBlock = {
                val result = chatRepository.getAiAdConfig(aiId)
                getAiAdConfigResult.value = result
            },
            onError = { errorState.value = it }
        )

    }




    //亲密度列表
    fun intimacyList(celebrity:String,gender:Int){
        // The whole returned list replaces the previous one in intimacyListResult rather than
        // being appended to it.
        launchRequest(
            requestBlock = {
                val result = sceneRepository.intimacyList(celebrity,gender)
                intimacyListResult.value = result
            },
            onError = { errorState.value = it }
        )

    }

    //排行榜
    fun ranking(aiId:String,gender:Int){
        launchRequest(
            requestBlock = {
                val result = contentRepository.ranking(aiId,gender)
                rankingResult.value = result
            },
            onError = { errorState.value = it }
        )
    }

    //用户行为上报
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
    ){
        // The nine strings are forwarded in their declared order, so swapping two arguments would
        // still compile but send each value under the wrong field.
        launchRequest(
            requestBlock = {
                val result = behaviorRepository.behaviorAdd(
                    triggerPoint,
                    behaviorModule,
                    behaviorType,
                    behaviorTarget,
                    behaviorTargetType,
                    contentName,
                    contentDetail,
                    referer,
                    behaviorDetail,
                )
                behaviorAddResult.value = result
            },
            onError = { errorState.value = it }
        )
    }

    //查询是否已解锁
    fun contentAiAdUnlockDetailIsUnlocked(id: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.contentAiAdUnlockDetailIsUnlocked(id)
                aiAdUnlockDetailIsUnlockedResult.value = result
            },
            onError = { errorState.value = it }
        )
    }

    //添加解锁记录
    fun contentAiAdUnlockDetailAdd(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String
    ) {
        // Adding an unlock record does not touch aiAdUnlockDetailIsUnlockedResult, so the unlock
        // check must be repeated to see the new state.
        launchRequest(
            requestBlock = {
                val result = contentRepository.contentAiAdUnlockDetailAdd(
                    aiAdConfigId,
                    unlockType,
                    groupId,
                    unlockScene
                )
                contentAiAdUnlockDetailAddResult.value = result
            },
            onError = { errorState.value = it }
        )
    }
}
